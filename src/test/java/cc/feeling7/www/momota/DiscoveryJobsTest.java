/*
 * Robolectric tests for the discovery screens: the home wall of user tiles in two columns with its
 * banner pager and paging, the city picker, the filter, the keyword search and a user's profile.
 * Tests change the AppServer's data, by api or by reflection on its fields under its lock, then
 * drive screens and wait with settle so delayed main-looper posts run. HomeFragment and
 * WaterfallScrollView keep static state across tests, so freshStart sets it back before each one.
 * Some tests point ActionBase.BASE_URL at a dead port or at the recording relay in front, then
 * restore it; stopFront stops the relay.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.belvevex.sdk.base.ActionBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import cc.feeling7.www.momota.liu.feeling.activitys.SendInviteActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhang.activitys.LocationActivity;
import cc.feeling7.www.momota.zhang.activitys.SearchActivity;
import cc.feeling7.www.momota.zhang.activitys.SearchResultActivity;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.activitys.VideoPlayActivity;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhang.activitys.ZoomImgActivity;
import cc.feeling7.www.momota.zhang.fragments.HomeFragment;
import cc.feeling7.www.momota.zhang.views.WaterfallScrollView;
import momota.server.AppServer;

/** J6–J9: the home wall, the filter, the keyword search and a user's profile. */
public class DiscoveryJobsTest extends AppTestBase {
    /**
     * The relay from recordSearches, null unless a test started it.
     */
    private HttpServer front;

    @Before
    public void freshStart() {
        // statics start as in a new process
        HomeFragment.type = 1;
        // With no city, the wall is not limited to one region.
        HomeFragment.city = null;
        // Starts true again so a list that ran out in a past test does not stop paging here.
        WaterfallScrollView.isHasData = true;
    }

    @After
    public void stopFront() {
        // Only a test that called recordSearches has a relay; stop(0) closes it without waiting
        // for open exchanges.
        if (front != null) {
            front.stop(0);
        }
    }

    // ------------------------------------------------------------------ J6 home wall

    @Test
    public void homeWallShowsBannersUsersTheNextPageAndTabs() {
        // 20 extra users on top of the seed's 6 make two pages: 20 then 6.
        register(20);
        MainActivity main = login("13800000002", "123456");
        settle(() -> tiles(main) == 20);
        // The wall shows exactly as many users as the server's own first page.
        JSONObject index = api("main/index", "pageSize", "20").getJSONObject("result");
        assertEquals(index.getJSONArray("userList").size(), tiles(main));

        JSONArray banners = index.getJSONArray("bannerList");
        // The banner pager is the first child of its container.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_cycle_viewpager_content)).getChildAt(0);
        // The adapter holds two pages more than there are banners, one at each end, so the pager
        // can wrap.
        assertEquals(banners.size() + 2, pager.getAdapter().getCount());
        int shown = pager.getCurrentItem();
        // Only the child whose left edge equals the scroll offset is the page on screen, so just
        // that banner is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        // Page p shows banner (p - 1 + n) % n: with n = 3, page 0 is banner 2 and page 1 is banner
        // 0.
        String link = banners.getJSONObject((shown - 1 + banners.size()) % banners.size()).getString("link");
        assertEquals(link, next(main, WebActivity.class).getIntent().getStringExtra("url"));
        ((ViewGroup) main.findViewById(R.id.first_column)).getChildAt(0).performClick();
        // The first tile of the left column is user 1.
        assertEquals(1, next(main, UserinfoActivity.class).getIntent().getIntExtra("userId", 0));

        scrollToBottom(main.findViewById(R.id.sv_home));
        // Page 2 adds the 6 left over: 20 + 6 = 26.
        settle(() -> tiles(main) == 26);
        assertEquals(6, api("main/getUserLsByType", "type", "1", "currentPage", "2", "pageSize", "20")
                .getJSONArray("result").size());
        // With page 2 shorter than 20, the wall reports there is no more.
        waitForToast("没有更多数据啦");

        assertEquals("高颜值", text(main, R.id.tv_button_2));
        main.findViewById(R.id.tv_button_2).performClick();
        // The second tab swaps the whole wall for its own 3 users.
        settle(() -> tiles(main) == 3);
        assertEquals(3, api("main/getUserLsByType", "type", "2", "pageSize", "20").getJSONArray("result").size());
    }

    /** The wall's first reply, come after its screen was closed, is dropped; a new screen fills. */
    @Test
    public void wallReplyAfterTheScreenClosedIsDropped() {
        // The login screen is closed before the test opens screens of its own.
        login("13800000002", "123456").finish();
        // This screen is destroyed before its wall reply can arrive; that late reply must change
        // nothing.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no registrations the wall holds the seed's 6.
        settle(() -> tiles(main) == 6);
    }

    /** A wall without banners still shows its users, and a page that broke off is asked for again. */
    @Test
    public void wallWithoutBannersPagesOnAfterABrokenRequest() throws Exception {
        Field seed = AppServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        // The server's handler thread reads the seed too, so it is changed under the server's
        // lock.
        synchronized (server) {
            ((JSONObject) seed.get(server)).getJSONArray("banners").clear();
        }
        register(20);
        MainActivity main = login("13800000002", "123456");
        settle(() -> tiles(main) == 20);
        String base = ActionBase.BASE_URL;
        // Page 2 must fail, so the app is pointed at a port with nothing behind it.
        ActionBase.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        scrollToBottom(main.findViewById(R.id.sv_home));
        // The loading toast proves the request for page 2 went out.
        settle(() -> "正在加载...".equals(toast()));
        // Once the request breaks off, the flag is back to true, so the next pull may ask again.
        settle(() -> WaterfallScrollView.isHasData);
        ActionBase.BASE_URL = base;
        // With the real server back, the same pull now loads page 2.
        scrollToBottom(main.findViewById(R.id.sv_home));
        settle(() -> tiles(main) == 26);
    }

    @Test
    public void vipPicksACityAndTheWallShowsItsUsers() {
        register(20);
        MainActivity main = login("13800000002", "123456");
        settle(() -> tiles(main) == 20);
        scrollToBottom(main.findViewById(R.id.sv_home));
        settle(() -> tiles(main) == 26);
        // The wall has run out before the city changes; picking a city must allow paging again.
        waitForToast("没有更多数据啦");
        main.findViewById(R.id.ll_location).performClick();
        LocationActivity location = next(main, LocationActivity.class);
        ListView cities = (ListView) location.findViewById(R.id.location_list);
        // Row 2 of the city list is 上海.
        assertEquals("上海", cities.getAdapter().getItem(2));
        cities.performItemClick(null, 2, 2);
        // Picking a city finishes the location screen, and the wall reloads for that city.
        assertTrue(location.isFinishing());
        settle(() -> tiles(main) == 20);
        assertEquals("上海", text(main, R.id.tv_location));
        // the city's wall pages again after the list before it ran out
        scrollToBottom(main.findViewById(R.id.sv_home));
        // 22 = 20 on page 1 + the 2 the server gives for page 2 in 上海.
        settle(() -> tiles(main) == 22);
        assertEquals(2, api("main/getUserLsByType", "type", "1", "region", "上海", "currentPage", "2", "pageSize", "20")
                .getJSONArray("result").size());
    }

    @Test
    public void nonVipIsOfferedVipForTheCityAndTheAdvancedFilter() {
        // User 3 is not a VIP.
        MainActivity main = login("13800000003", "123456");
        main.findViewById(R.id.ll_location).performClick();
        assertEquals("开通会员才能选择其他城市", dialogText());
        // Confirming the dialog starts the VIP screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.iv_saixuan).performClick();
        SearchActivity filter = next(main, SearchActivity.class);
        // The toolbar's right button opens the advanced filter for a VIP only; here it gives a
        // dialog and the section stays hidden.
        filter.findViewById(R.id.toolbar_rightButton).performClick();
        assertEquals("高级筛选需要Vip哦!", dialogText());
        assertEquals(View.GONE, filter.findViewById(R.id.search_gaoji).getVisibility());
    }

    // ------------------------------------------------------------------ J7 filter

    @Test
    public void filterShowsTheMatchingUsers() {
        MainActivity main = login("13800000002", "123456");
        settle(() -> tiles(main) == 6);
        main.findViewById(R.id.iv_saixuan).performClick();
        SearchActivity filter = next(main, SearchActivity.class);
        // Commit with nothing chosen gives a toast and keeps the screen open.
        filter.findViewById(R.id.search_commit).performClick();
        waitForToast("请选择筛选内容");
        assertFalse(filter.isFinishing());

        filter.findViewById(R.id.search_women).performClick();
        // For user 2, a VIP, the toolbar button shows the advanced section.
        filter.findViewById(R.id.toolbar_rightButton).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.search_gaoji).getVisibility());
        pick(filter, R.id.search_zhaobei_grid, 2); // C
        filter.findViewById(R.id.search_commit).performClick();
        // Commit closes the filter, and the wall reloads with the result.
        assertTrue(filter.isFinishing());
        settle(() -> tiles(main) == 1);
        JSONArray found = api("user/findBySearch", "type", "1", "sex", "1", "cups", "C", "pageSize", "20")
                .getJSONArray("result");
        assertEquals(1, found.size());
        // the column heights of the page before still count (left as they are), so the tile is in either column
        ViewGroup column = (ViewGroup) main.findViewById(R.id.first_column);
        (column.getChildCount() > 0 ? column : (ViewGroup) main.findViewById(R.id.second_column)).getChildAt(0).performClick();
        // The single tile opens the profile of the one user the server found.
        assertEquals(found.getJSONObject(0).getIntValue("userId"),
                next(main, UserinfoActivity.class).getIntent().getIntExtra("userId", 0));
    }

    /** S2: the next page of a filtered wall asks for the very filter of page 1, and a tab's for none. */
    @Test
    public void filteredNextPageKeepsTheFilterOfPageOne() throws Exception {
        register(20);
        MainActivity main = login("13800000002", "123456");
        settle(() -> tiles(main) == 20);
        // The relay goes in before the filter is used, so both filtered pages pass through it.
        List<Map<String, String>> searches = recordSearches();
        main.findViewById(R.id.iv_saixuan).performClick();
        SearchActivity filter = next(main, SearchActivity.class);
        filter.findViewById(R.id.search_weihun).performClick();
        // The tile count stays 20 before and after the filter, so the wait watches for the first
        // tile to be replaced instead.
        View before = ((ViewGroup) main.findViewById(R.id.first_column)).getChildAt(0);
        filter.findViewById(R.id.search_commit).performClick();
        settle(() -> ((ViewGroup) main.findViewById(R.id.first_column)).getChildAt(0) != before);
        assertEquals(20, tiles(main));
        scrollToBottom(main.findViewById(R.id.sv_home));
        // Page 2 of the filtered list adds 5: 20 + 5 = 25.
        settle(() -> tiles(main) == 25);
        Map<String, String> second = searches.get(1);
        // Page 1's request carries no currentPage key, so once page 2's "2" is removed the two
        // maps must match key for key.
        assertEquals("2", second.remove("currentPage"));
        assertEquals(searches.get(0), second);
        assertEquals("1", second.get("marriage"));

        // a tab drops the filter: its next page is the tab's own, as the server gives it
        main.findViewById(R.id.tv_button_3).performClick();
        // The third tab reloads the wall with its own first page of 20.
        settle(() -> tiles(main) == 20);
        scrollToBottom(main.findViewById(R.id.sv_home));
        // The tab's page 2 size comes from the server, so the expected total follows whatever it
        // holds.
        int more = api("main/getUserLsByType", "type", "3", "currentPage", "2", "pageSize", "20")
                .getJSONArray("result").size();
        settle(() -> tiles(main) == 20 + more);
        // Still two searches: the tab's paging does not go through findBySearch.
        assertEquals(2, searches.size());
    }

    // ------------------------------------------------------------------ J8 keyword search

    @Test
    public void keywordSearchListsUsersWithVipColouredNames() {
        MainActivity main = login("13800000003", "123456");
        main.findViewById(R.id.et_search).performClick();
        SearchResultActivity search = next(main, SearchResultActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search_result_search);
        box.setText("没有这个人");
        // The search runs on the keyboard's search action, not on a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForToast("没有数据哦!");

        box.setText("先生");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.search_result_list);
        // The list fills from the server's reply, so the wait runs until it holds both matches.
        settle(() -> list.getAdapter().getCount() == 2);
        JSONArray found = api("user/findUserLike", "lk", "先生").getJSONArray("result");
        assertEquals(2, found.size());
        // Rows are built straight from the adapter, so their content is read without waiting for
        // layout.
        View row = list.getAdapter().getView(0, null, list);
        TextView name = (TextView) row.findViewById(R.id.search_result_name);
        assertEquals(found.getJSONObject(0).getString("nickName"), name.getText().toString());
        assertEquals(Color.parseColor("#ad6ce0"), name.getCurrentTextColor()); // VIP2
        TextView plain = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.search_result_name);
        // The second match is drawn in the plain colour.
        assertEquals(Color.parseColor("#333333"), plain.getCurrentTextColor());
        row.findViewById(R.id.search_main_lin).performClick();
        // The row's main area opens that user's profile.
        assertEquals(2, next(search, UserinfoActivity.class).getIntent().getIntExtra("userId", 0));
    }

    // ------------------------------------------------------------------ J9 a user's profile

    @Test
    public void profileShowsInfoPhotosVideoShareAndInvite() throws Exception {
        // Gives user 1 a video so the profile offers one.
        setVideo(1);
        MainActivity main = login("13800000002", "123456");
        settle(() -> tiles(main) == 6);
        ((ViewGroup) main.findViewById(R.id.first_column)).getChildAt(0).performClick();
        UserinfoActivity info = next(main, UserinfoActivity.class);
        settle(() -> "小雨".equals(text(info, R.id.tv_name)));
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.ftl_tagfriend)).getChildCount()); // impressions
        assertEquals(3, ((ViewGroup) info.findViewById(R.id.ftl_dating)).getChildCount()); // intentions
        assertEquals(2, ((ViewGroup) info.findViewById(R.id.ll_auth_layout)).getChildCount()); // badges
        // The visit is stored for user 1 as a type-3 message with taskId 2, the viewer's id.
        JSONObject visit = api("user/findMessType", "userId", "1", "type", "3").getJSONArray("result").getJSONObject(0);
        assertEquals(2, visit.getIntValue("taskId"));

        AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.gv_user_photo);
        // The second label loads the public album, page 1 of at most 24.
        info.findViewById(R.id.rl_label2).performClick();
        int normal = api("user/findAlbumByUserId", "userId", "1", "type", "0", "currentPage", "1", "pageSize", "24")
                .getIntValue("count");
        settle(() -> grid.getAdapter().getCount() == normal);
        assertEquals("共" + normal + "张", text(info, R.id.tv_photo_num));
        // Tapping photo 1 opens the zoom pager on the same photo, holding the whole album.
        grid.performItemClick(null, 1, 1);
        ZoomImgActivity zoom = next(info, ZoomImgActivity.class);
        ViewPager photos = (ViewPager) zoom.findViewById(R.id.zoom_img_pager);
        assertEquals(normal, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        // The third label shows the private album to user 2, a VIP.
        info.findViewById(R.id.rl_label3).performClick();
        int hidden = api("user/findAlbumByUserId", "userId", "1", "type", "1", "currentPage", "1", "pageSize", "24")
                .getIntValue("count");
        settle(() -> "私密照片".equals(text(info, R.id.tv_album_name)) && grid.getAdapter().getCount() == hidden);

        info.findViewById(R.id.tv_video_auth).performClick();
        VideoPlayActivity video = next(info, VideoPlayActivity.class);
        // The player gets the video path joined onto PIC_BASE_URL.
        assertEquals(ActionBase.PIC_BASE_URL + "seed/v1.mp4", video.getIntent().getStringExtra("url"));

        info.findViewById(R.id.toolbar_rightButton).performClick();
        // Sharing starts a chooser, and the text to share is in the intent it wraps.
        Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("我是小雨"));
        // The link in the shared text is fetched from the server, and its page must name the user.
        String card = read(shared.substring(shared.indexOf("http")));
        assertTrue(card.contains("小雨"));

        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_dating).getVisibility());
        info.findViewById(R.id.tv_dating).performClick();
        // Another user's profile offers the invite, which opens the invite screen for that user.
        Intent invite = shadowOf(info).getNextStartedActivity();
        assertEquals(SendInviteActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals(1, invite.getIntExtra("invitedId", 0));
    }

    /** The voice intro is prepared off the screen's thread and ends with the screen. */
    @Test
    public void voiceIntroPlaysWithoutHoldingTheScreenAndEndsWithIt() throws Exception {
        // The server reads its users on its own thread, so the voice path is set under its lock.
        synchronized (server) {
            for (JSONObject u : table("users")) {
                if (u.getIntValue("userId") == 1) {
                    u.put("voiceIntroduce", "seed/voice1.amr");
                }
            }
        }
        // a slow network: the clip takes 3 s to prepare
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ActionBase.PIC_BASE_URL + "seed/voice1.amr"),
                new MediaInfo(10000, 3000));
        login("13800000002", "123456");
        // The controller is kept to drive the screen through pause, stop and destroy at the end.
        ActivityController<UserinfoActivity> screen = Robolectric.buildActivity(UserinfoActivity.class,
                new Intent().putExtra("userId", 1)).setup();
        UserinfoActivity info = screen.get();
        View voice = info.findViewById(R.id.iv_user_info_voice);
        // The voice icon shows only once the profile with its voice path has loaded.
        settle(() -> voice.getVisibility() == View.VISIBLE);
        // The player is a private field, read to check its state directly.
        Field f = UserinfoActivity.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        MediaPlayer player = (MediaPlayer) f.get(info);
        // The clock must not move during the tap: preparing is not waited on inside the click.
        long before = SystemClock.uptimeMillis();
        voice.performClick();
        assertEquals(before, SystemClock.uptimeMillis()); // the tap returns at once
        // Three virtual seconds cover the 3000 ms the clip takes to prepare, after which it plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(player.isPlaying());
        screen.pause().stop().destroy();
        // Destroying the screen releases the player, which ends in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void nonVipViewerIsOfferedVipForPrivatePhotosAndVideo() {
        setVideo(1);
        // User 4 is not a VIP.
        login("13800000004", "123456");
        UserinfoActivity info = profile(1);
        settle(() -> "小雨".equals(text(info, R.id.tv_name)));
        info.findViewById(R.id.rl_label3).performClick();
        assertEquals("开通会员才能查看隐私素颜照片", dialogText());
        // The dialog leaves the public profile in view.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_user_info).getVisibility());
        info.findViewById(R.id.tv_video_auth).performClick();
        assertEquals("千万富豪级以上才能查看视频", dialogText());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(VIPActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Confirm started the VIP screen and nothing else.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void ownProfileShowsPrivatePhotosAndVideoWithoutVipAndNoInvite() {
        setVideo(3);
        synchronized (server) {
            // A passed private photo for user 3, as if reviewed.
            table("albums").add(JSONObject.parseObject("{userId:3,type:1,state:1,imgUrl:'seed/h1.png'}"));
        }
        login("13800000003", "123456");
        UserinfoActivity info = profile(3);
        settle(() -> "晓晓".equals(text(info, R.id.tv_name)));
        // There is no invite on one's own profile.
        assertEquals(View.GONE, info.findViewById(R.id.tv_dating).getVisibility());
        info.findViewById(R.id.rl_label3).performClick();
        AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.gv_user_photo);
        // One's own private album shows without VIP.
        settle(() -> grid.getAdapter().getCount() == 1);
        assertEquals("私密照片", text(info, R.id.tv_album_name));
        info.findViewById(R.id.tv_video_auth).performClick();
        // One's own video opens the player without VIP.
        next(info, VideoPlayActivity.class);
    }

    @Test
    public void profileWithoutUserIdSaysDataError() {
        login("13800000002", "123456");
        // Without a userId extra the screen has no one to load and says so.
        Robolectric.buildActivity(UserinfoActivity.class, new Intent()).setup();
        waitForToast("数据错误");
    }

    /** S10: after a page request breaks off, the next pull at the bottom asks for that page again. */
    @Test
    public void photoPagingResumesAfterABrokenRequest() {
        synchronized (server) {
            // 30 photos make two pages at 24 per page: 24 then 6.
            for (int i = 0; i < 30; i++) {
                table("albums").add(JSONObject.parseObject("{userId:6,type:0,state:1,imgUrl:'seed/m" + i + ".png'}"));
            }
        }
        login("13800000002", "123456");
        UserinfoActivity info = profile(6);
        settle(() -> "丽莎".equals(text(info, R.id.tv_name)));
        info.findViewById(R.id.rl_label2).performClick();
        AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.gv_user_photo);
        settle(() -> grid.getAdapter().getCount() == 24);
        // While more pages may follow, the footer invites a pull.
        assertEquals("上拉加载", text(info, R.id.tv_scroll_loading));
        String base = ActionBase.BASE_URL;
        // The next page request must fail, so the app is pointed at a dead port.
        ActionBase.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        scrollToBottom(info.findViewById(R.id.sv_photos));
        // The failed page gives a toast and is asked for again on the next pull.
        waitForToast("信息加载失败，请稍后再试");
        ActionBase.BASE_URL = base;
        scrollToBottom(info.findViewById(R.id.sv_photos));
        // Page 2 loads, and being short, the footer says there are no more photos.
        settle(() -> "没有更多照片啦".equals(text(info, R.id.tv_scroll_loading)));
        assertEquals(30, grid.getAdapter().getCount()); // page 2, the one that broke off
    }

    // ------------------------------------------------------------------ helpers

    /** Like waitFor, but also lets the app's delayed posts run. */
    private void settle(Callable<Boolean> condition) {
        // Each poll moves the main looper's clock 150 ms, then checks the condition on the same
        // thread, so views read in it reflect that step.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return condition.call();
        });
    }

    private static int tiles(Activity main) {
        // A tile sits in one of the two columns, so the wall's count is their sum.
        return ((ViewGroup) main.findViewById(R.id.first_column)).getChildCount()
                + ((ViewGroup) main.findViewById(R.id.second_column)).getChildCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Asserting it is showing keeps a dismissed older dialog from being read by mistake.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.simple_message)).getText().toString();
    }

    /** The finger lifts with the view scrolled to its end. */
    private void scrollToBottom(View view) {
        // 300 ms of looper time lets pending layout and posts run first. 1000000 is past any
        // content here, so the view stops at its end, and the lifting finger is what starts the
        // load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        view.scrollTo(0, 1000000);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void pick(Activity a, int gridId, int position) {
        AdapterView<?> grid = (AdapterView<?>) a.findViewById(gridId);
        // A real row view from the adapter is passed, so the click handler gets the view it would
        // on screen.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private UserinfoActivity profile(int userId) {
        // Opens a profile directly with only the user id, as a tile tap does.
        return Robolectric.buildActivity(UserinfoActivity.class, new Intent().putExtra("userId", userId)).setup().get();
    }

    /** n more 高净值 women in 上海, single, registered with user 1's invite code. */
    private void register(int n) {
        // Each pass signs up a new phone number through user/login: i = 0 gives "13900000010", and
        // i = 19 gives "13900000029".
        for (int i = 0; i < n; i++) {
            int id = api("user/login", "code", "139000000" + (10 + i), "pwd", "e10adc3949ba59abbe56e057f20f883e",
                    "type", "1", "sex", "1", "inviteMan", "ABC123").getIntValue("result");
            // Each new user is then marked single and placed in 上海.
            api("user/upUserInfo", "userId", "" + id, "marriage", "1", "region", "上海·上海");
        }
    }

    /** The server replacement has no review desk: a table of it, to pass media as its staff would. */
    @SuppressWarnings("unchecked")
    private List<JSONObject> table(String name) {
        try {
            // The field is read by name; callers hold the server's lock while they change the
            // list.
            Field f = AppServer.class.getDeclaredField(name);
            f.setAccessible(true);
            return (List<JSONObject>) f.get(server);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of returning null.
            throw new AssertionError(e);
        }
    }

    private void setVideo(int userId) {
        // The server thread reads the same rows, so the change is made under its lock.
        synchronized (server) {
            for (JSONObject u : table("users")) {
                if (u.getIntValue("userId") == userId) {
                    u.put("authenVideo", "seed/v1.mp4");
                }
            }
        }
    }

    /** Puts a relay before the server that keeps the parameters of each /user/findBySearch. */
    private List<Map<String, String>> recordSearches() throws Exception {
        // The real address is kept so the relay can pass each request on to it.
        final String real = ActionBase.BASE_URL;
        // The relay's handler thread adds while the test thread reads, hence a list safe for that.
        final List<Map<String, String>> searches = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back below.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", ex -> {
            // The form comes from the body, or from the query when the body is empty.
            String form = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            if (form.isEmpty() && ex.getRequestURI().getRawQuery() != null) {
                form = ex.getRequestURI().getRawQuery();
            }
            // Leading slashes are stripped so the path matches the API path as the app names it.
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            if (path.equals("user/findBySearch")) {
                Map<String, String> p = new HashMap<>();
                // Keys stay as sent, and a pair with no "=" is kept with an empty value.
                for (String kv : form.split("&")) {
                    String[] two = kv.split("=", 2);
                    p.put(two[0], URLDecoder.decode(two.length > 1 ? two[1] : "", "UTF-8"));
                }
                searches.add(p);
            }
            // Every request goes on to the real server as a GET with the form as its query, and
            // the reply is sent back with status 200.
            byte[] out = read(real + path + "?" + form).getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        front.start();
        // From here on the app talks to the relay; the relay is stopped after the test.
        ActionBase.BASE_URL = "http://127.0.0.1:" + front.getAddress().getPort() + "/";
        return searches;
    }

    private static String read(String url) throws IOException {
        // The whole reply is read as UTF-8, and the stream is closed on every path.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
