/*
 * Drives the Me tab and the screens it opens: profile fields, avatar, the album grids and their
 * pickers, and shipping addresses. Each test logs in and works the views through small helpers
 * that accept an activity, dialog or view. It waits on asynchronous replies with waitFor, then
 * checks both what the screen shows and the record read back from the server through api(). Before
 * each test, a content provider registered under the MediaStore authority serves two cached JPEGs,
 * so the pickers have pictures to list. Results between screens are handed back with returnTo, and
 * backTo pauses and resumes the main screen so it refreshes.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.belvevex.sdk.utils.ActionHelper;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import cc.feeling7.www.momota.city.ScrollerNumberPicker;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonSettingActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalAlbum2Activity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalAlbumActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalDateActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalInformationActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.SelectPictureActivity2;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.XiugaiXinxiActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.YaoqingmaActivity;
import cc.feeling7.www.momota.liu.feeling.fragments.AlbumFragment2;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhang.activitys.AddressActivity;
import cc.feeling7.www.momota.zhang.activitys.AddressEditActivity;
import cc.feeling7.www.momota.zhang.activitys.HelpQuestActivity;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.activitys.ZoomImgActivity;
import cc.feeling7.www.momota.zhang.views.SelectPictureActivity;
import cc.feeling7.www.momota.zhong.activity.Mycertification;
import cc.feeling7.www.momota.zhong.activity.Wallet;

/** The Me tab, J19 my info, J20 album, J24 addresses. */
public class MeJobsTest extends AppTestBase {

    /** The device's pictures, as MediaStore lists them to the pickers. */
    public static class Pictures extends ContentProvider {
        /**
         * Static and shared by every query; device() clears and refills it before each test, so
         * each test sees exactly two pictures.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every query returns a single DATA
            // column with one row per path, in insertion order.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String p : paths) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods below change
         * nothing and report no rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void device() throws Exception {
        // Granted before any screen starts, so the pickers' permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Pictures.paths.clear();
        // One file per color, named by the color's int value; Color.RED is 0xFFFF0000, so its file
        // is "-65536.jpg".
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), color + ".jpg");
            // A solid 60×60 bitmap is written as JPEG at quality 90, giving each file a single
            // known color.
            Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Pictures.paths.add(f.getPath());
        }
        // Registered only after paths is filled, so the first query already sees both files.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    /**
     * Every test account here logs in with the password "123456".
     */
    private MainActivity meTab(String phone) {
        MainActivity main = login(phone, "123456");
        main.findViewById(R.id.main_tab_me).performClick();
        return main;
    }

    /**
     * Dispatches on the runtime type; anything that is neither an Activity nor a Dialog is cast to
     * View and throws ClassCastException if it is not one.
     */
    private static View find(Object from, int id) {
        return from instanceof Activity ? ((Activity) from).findViewById(id)
                : from instanceof Dialog ? ((Dialog) from).findViewById(id) : ((View) from).findViewById(id);
    }

    private static String text(Object from, int id) {
        return ((TextView) find(from, id)).getText().toString();
    }

    private static void type(Object from, int id, String s) {
        ((TextView) find(from, id)).setText(s);
    }

    private static void click(Object from, int id) {
        find(from, id).performClick();
    }

    /**
     * Always the most recently shown dialog, so helpers that call it act on whatever opened last.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types s into the latest edit dialog and confirms. */
    private static void enter(String s) {
        // Typing and confirming both look up the latest dialog, so this must run while the edit
        // dialog is still the newest one.
        type(dialog(), R.id.simple_simpleEdit, s);
        click(dialog(), R.id.dialog_ok);
    }

    /** Taps item i of the latest list dialog. */
    private static void item(int i) {
        ((ViewGroup) dialog().findViewById(R.id.dialog_list_items)).getChildAt(i).performClick();
    }

    /** Turns the city wheel of the latest city dialog to i and confirms. */
    private static void city(int i) {
        ((ScrollerNumberPicker) ((ViewGroup) dialog().findViewById(R.id.citypicker)).getChildAt(1)).setValue(i);
        // Child 1 of the city picker is the wheel turned above; confirming applies that choice.
        click(dialog(), R.id.dialog_ok);
    }

    private JSONObject profile() {
        // Always user 1's record; the tests that call it log in as 13800000001 and compare its
        // fields against the screen.
        return api("user/findUserInfo", "userId", "1").getJSONObject("result");
    }

    private void waitText(Object from, int id, String s) {
        // Polls until the text view shows exactly s.
        waitFor(() -> s.equals(text(from, id)));
    }

    private void waitCount(AdapterView<?> list, int n) {
        // A null adapter counts as not ready, so the check waits until the list has an adapter
        // with exactly n items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
    }

    /** Waits until every request the app has sent so far has been answered. */
    private void settle() throws Exception {
        // Reads the private static EXECUTOR by reflection to count the app's requests.
        Field f = ActionHelper.class.getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        // Only tasks submitted before this snapshot are awaited; a request sent later is not
        // covered.
        long sent = pool.getTaskCount();
        waitFor(() -> pool.getCompletedTaskCount() >= sent);
    }

    /** Hands the result of the finished screen back to the one that started it, as the host does. */
    private static void returnTo(Activity caller, Activity done) {
        // The finished screen must already be finishing, or the result would not be final.
        assertTrue(done.isFinishing());
        // The done screen's own start intent is passed as the request, so the caller's result
        // handling matches it with its request.
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
    }

    /** Closes the screen on top and brings the main screen back to the front. */
    private static void backTo(MainActivity main, Activity top) {
        // Finishing the top screen alone does not resume main in Robolectric; the explicit pause
        // and resume run main's refresh.
        top.finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Runs work posted during the resume, such as a profile reload, before the caller checks
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens my info from the Me tab's header and waits for the profile to load. */
    private PersonalInformationActivity info(MainActivity main) {
        main.findViewById(R.id.mainMeLoginLayout).performClick();
        PersonalInformationActivity info = next(main, PersonalInformationActivity.class);
        // "小雨" is user 1's nickname before any test changes it; waiting for it means the profile
        // reply has arrived.
        waitText(info, R.id.personalInfoName, "小雨");
        return info;
    }

    @Test
    public void meTabShowsTheUserAndOpensEachScreen() {
        // Checks the header against the stored profile, then checks that each row starts its own
        // screen.
        MainActivity main = meTab("13800000001");
        assertEquals(profile().getString("nickName"), text(main, R.id.mainMeName));
        assertEquals("电话号码:13800000001", text(main, R.id.mainMePhone));
        ImageView vip = (ImageView) main.findViewById(R.id.vip_icon);
        // The VIP badge is compared by the resource it was created from.
        assertEquals(R.drawable.icon_vip1, shadowOf(vip.getDrawable()).getCreatedFromResId());
        int[] rows = {R.id.mainMeLoginLayout, R.id.mainMeXiangce, R.id.mainMeRenzheng, R.id.mainMeYuehui,
                R.id.mainMeVip, R.id.mainMeQianbao, R.id.mainMeYaoqingma, R.id.mainMeWenti, R.id.toolbar_rightButton};
        Class<?>[] screens = {PersonalInformationActivity.class, PersonalAlbum2Activity.class,
                Mycertification.class, PersonalDateActivity.class, VIPActivity.class, Wallet.class,
                YaoqingmaActivity.class, HelpQuestActivity.class, PersonSettingActivity.class};
        // getNextStartedActivity consumes each started intent, so the i-th click is matched with
        // the i-th screen.
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            // Compares class names from the started intent; the screens themselves are not
            // created.
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nicknameIsSavedThroughItsDialogAndShownOnTheMeTabAndPreview() {
        MainActivity main = meTab("13800000001");
        PersonalInformationActivity info = info(main);
        click(info, R.id.personalInfoNameLayout);
        // A blank name is rejected locally: a toast appears and the dialog stays open for another
        // try.
        enter("  ");
        assertEquals("请输入昵称", toast());
        assertTrue(dialog().isShowing());
        // The accepted name is confirmed three ways: the toast, the info screen and the stored
        // profile.
        enter("小雪");
        waitForToast("修改成功");
        assertEquals("小雪", text(info, R.id.personalInfoName));
        assertEquals("小雪", profile().getString("nickName"));
        click(info, R.id.toolbar_rightButton);
        UserinfoActivity preview = next(info, UserinfoActivity.class);
        waitText(preview, R.id.tv_name, "小雪");
        // Closing info after the preview brings main back, whose header must now show the new
        // name.
        backTo(main, info);
        assertEquals("小雪", text(main, R.id.mainMeName));
    }

    @Test
    public void fieldsAreCheckedThenSavedThroughTheirDialogsAndPickers() {
        PersonalInformationActivity info = info(meTab("13800000001"));
        // Columns: row to tap, rejected input, its toast, accepted input, text view, shown text,
        // profile key. For example, height "0" is refused with "请输入有效身高", while "170" shows as
        // "170cm" and is stored as "170".
        Object[][] rows = {
                {R.id.personalInfoNianlingLayout, "17", "请输入有效年龄(18~99)", "30", R.id.personalInfoNianling, "30", "age"},
                {R.id.personalInfoHeightLayout, "0", "请输入有效身高", "170", R.id.personalInfoHeight, "170cm", "height"},
                {R.id.personalInfoWeightLayout, "0", "请输入有效体重", "50", R.id.personalInfoWeight, "50kg", "weight"},
                {R.id.personalInfoIncomLayout, "0", "请输入有效年薪", "20", R.id.personalInfoIncom, "20万", "income"},
                {R.id.personalInfoCupLayout, " ", "请输入罩杯", "D", R.id.personalInfoCup, "D", "cups"}};
        // Each row reuses the same edit dialog twice: first the rejected value, then the accepted
        // one.
        for (Object[] r : rows) {
            click(info, (Integer) r[0]);
            enter((String) r[1]);
            assertEquals(r[2], toast());
            enter((String) r[3]);
            waitText(info, (Integer) r[4], (String) r[5]);
            assertEquals(r[3], profile().getString((String) r[6]));
        }
        // "999" passes the dialog's own check, but the toast "请输入正确的数值" comes back asynchronously,
        // so it is awaited.
        click(info, R.id.personalInfoHeightLayout);
        // After the refusal, both the screen and the stored height still hold 170.
        enter("999");
        waitForToast("请输入正确的数值");
        assertEquals("170cm", text(info, R.id.personalInfoHeight));
        assertEquals(170, profile().getIntValue("height"));

        click(info, R.id.personalInfoBWHLayout);
        // Kept in d, so the third field is typed into the same dialog after the first confirm is
        // refused for being incomplete.
        Dialog d = dialog();
        type(d, R.id.xiongwei, "84");
        type(d, R.id.yaowei, "58");
        click(d, R.id.dialog_ok);
        assertEquals("请输入完整三围", toast());
        // With all three fields filled the dialog accepts, and the screen joins them as
        // "84-58-86".
        type(d, R.id.tunwei, "86");
        click(d, R.id.dialog_ok);
        waitText(info, R.id.personalInfoBWH, "84-58-86");
        // The zodiac wheel is set to value 6, which the screen shows as "狮子座".
        click(info, R.id.personalInfoXingzuoLayout);
        ((ScrollerNumberPicker) dialog().findViewById(R.id.simple_xingzuo)).setValue(6);
        click(dialog(), R.id.dialog_ok);
        waitText(info, R.id.personalInfoXingzuo, "狮子座");
        click(info, R.id.personalInfoAreaLayout);
        // City value 3 on this dialog yields "北京·海淀区".
        city(3);
        waitText(info, R.id.personalInfoArea, "北京·海淀区");
        click(info, R.id.personalInfoDegreeLayout);
        // List position 4 shows "硕士" and is stored as education 4, so the position is the stored
        // code.
        item(4);
        waitText(info, R.id.personalInfoDegree, "硕士");
        click(info, R.id.personalInfoMaritalStatusLayout);
        // Likewise marriage position 2 shows "已婚" and is stored as 2.
        item(2);
        waitText(info, R.id.personalInfoMaritalStatus, "已婚");
        JSONObject me = profile();
        assertEquals("84-58-86", me.getString("measure"));
        assertEquals("狮子座", me.getString("constellation"));
        assertEquals("北京·海淀区", me.getString("region"));
        assertEquals(4, me.getIntValue("education"));
        assertEquals(2, me.getIntValue("marriage"));
    }

    @Test
    public void hobbiesAndSignatureAreSavedInTheirEditor() {
        PersonalInformationActivity info = info(meTab("13800000001"));
        // Each pair is the row that opens the editor and the text view that shows the result; keys
        // gives the matching profile field.
        int[][] rows = {{R.id.personalInfoInterestLayout, R.id.personalInfoInterest},
                {R.id.personalInfoAutographLayout, R.id.personalInfoAutograph}};
        String[] keys = {"hobbies", "signature"};
        for (int i = 0; i < rows.length; i++) {
            // Both fields go through the same separate editor screen, not a dialog.
            click(info, rows[i][0]);
            XiugaiXinxiActivity edit = next(info, XiugaiXinxiActivity.class);
            // A blank entry is refused with "请输入内容" and the editor stays open.
            type(edit, R.id.help2EditView, " ");
            click(edit, R.id.toolbar_rightButton);
            assertEquals("请输入内容", toast());
            type(edit, R.id.help2EditView, "游泳" + i);
            click(edit, R.id.toolbar_rightButton);
            // The editor finishes only after the save succeeds, so its result can be handed back.
            waitFor(edit::isFinishing);
            // The info screen shows the new text only once the result reaches it.
            returnTo(info, edit);
            assertEquals("游泳" + i, text(info, rows[i][1]));
            assertEquals("游泳" + i, profile().getString(keys[i]));
        }
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndShownOnTheMeTab() {
        // Two chooser paths, camera then album, both lead to a crop request; only the second crop
        // is answered with a picture.
        MainActivity main = meTab("13800000001");
        PersonalInformationActivity info = info(main);
        ShadowActivity screen = shadowOf(info);
        click(info, R.id.ll_headimg);
        // Chooser item 0 is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data; the crop must use the file the capture was told to
        // write.
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = screen.getNextStartedActivityForResult().intent;
        // The crop reads the EXTRA_OUTPUT uri given to the camera.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

        click(info, R.id.ll_headimg);
        // Chooser item 1 is the album, which asks for content.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // A stand-alone content uri; only its passing into the crop request is checked.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        screen.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop returns a 320×320 red bitmap in the "data" extra, which the screen must show
        // and upload.
        Bitmap cropped = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertRed((ImageView) info.findViewById(R.id.personalInfoImage));
        // The server's headImg changes only once the upload completes, so this waits for its
        // "upload/" prefix.
        waitFor(() -> profile().getString("headImg").startsWith("upload/"));
        backTo(main, info);
        assertRed((ImageView) main.findViewById(R.id.mainMeImage));
    }

    private static void assertRed(ImageView view) {
        // Samples pixel (10,10); the thresholds accept a red that is not exactly 0xFF0000.
        int px = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(Color.red(px) > 200 && Color.green(px) < 60);
    }

    /**
     * Returns the grid in the fragment at index tab of the album screen.
     */
    private static AdapterView<?> grid(PersonalAlbum2Activity album, int tab, int id) {
        return (AdapterView<?>) album.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(id);
    }

    /** The picture of the tile at pos, as the grid shows it. */
    private static View tile(AdapterView<?> grid, int pos) {
        // Idles first so the grid has laid out its children; getChildAt counts only those.
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(pos).findViewById(R.id.imageItem);
    }

    /** The state badge a review slot shows (0: none, the slot is empty). */
    private static int badge(AdapterView<?> grid, int pos) {
        // The badge sits beside the picture in the same tile; a hidden badge returns 0.
        ImageView b = (ImageView) ((View) tile(grid, pos).getParent()).findViewById(R.id.imageItem2);
        return b.getVisibility() == View.VISIBLE ? shadowOf(b.getDrawable()).getCreatedFromResId() : 0;
    }

    /** Picks pictures in the picker the album opened; returns the picker's "type". */
    private int pick(PersonalAlbum2Activity album, Class<? extends SelectPictureActivity> cls, int... which) {
        // Takes the picker the album just started, of the given class.
        SelectPictureActivity picker = next(album, cls);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.select_picture_grid);
        // The picker lists exactly the provider's paths, which is 2 here.
        assertEquals(Pictures.paths.size(), grid.getAdapter().getCount());
        for (int i : which) {
            // Position and id are both i; no view is needed for the click.
            grid.performItemClick(null, i, i);
        }
        // Only the multi-picker needs the toolbar confirm; the single picker returns after one
        // tap.
        if (cls == SelectPictureActivity2.class) {
            click(picker, R.id.toolbar_rightButton);
        }
        returnTo(album, picker);
        // A missing "type" reads as 0.
        return picker.getIntent().getIntExtra("type", 0);
    }

    private JSONObject albums(int userId, int type) {
        // First page of up to 16 entries; the result holds the review slots under "lstop" and the
        // gallery under "lsbottom".
        return api("user/findAlbum", "userId", "" + userId, "type", "" + type, "currentPage", "1",
                "pageSize", "16").getJSONObject("result");
    }

    private PersonalAlbum2Activity album(String phone) {
        MainActivity main = meTab(phone);
        click(main, R.id.mainMeXiangce);
        return next(main, PersonalAlbum2Activity.class);
    }

    @Test
    public void galleryUploadsViewsDeletesAndClosesWhenASlotIsReplaced() {
        // User 1 has approved review photos, so the gallery is open to uploads.
        PersonalAlbum2Activity album = album("13800000001");
        AdapterView<?> top = grid(album, 0, R.id.album2GridView1);
        AdapterView<?> bottom = grid(album, 0, R.id.album2GridView);
        // Three tiles with two stored photos: tile 0 is the add tile, so tiles = stored + 1.
        waitCount(bottom, 3);
        assertEquals("没有更多照片啦", text(album, R.id.album2loading));
        tile(bottom, 0).performClick();
        // Both pictures are added: 5 tiles and 4 stored.
        pick(album, SelectPictureActivity2.class, 0, 1);
        waitCount(bottom, 5);
        JSONArray stored = albums(1, 0).getJSONArray("lsbottom");
        assertEquals(4, stored.size());

        // Tile 2 is the second photo, so the viewer opens at page 1 of the 4 photos.
        tile(bottom, 2).performClick();
        ZoomImgActivity zoom = next(album, ZoomImgActivity.class);
        assertEquals(1, zoom.getIntent().getIntExtra("pageIndex", -1));
        assertEquals(4, ((ViewPager) zoom.findViewById(R.id.zoom_img_pager)).getAdapter().getCount());

        // The first stored photo's id, which the long-press delete below must remove.
        int gone = stored.getJSONObject(0).getIntValue("albumId");
        // Tile 1 is the first photo; menu item 0 deletes it, leaving 4 tiles and 3 stored photos.
        tile(bottom, 1).performLongClick();
        item(0);
        waitCount(bottom, 4);
        stored = albums(1, 0).getJSONArray("lsbottom");
        assertEquals(3, stored.size());
        assertNotEquals(gone, stored.getJSONObject(0).getIntValue("albumId"));

        // Replacing review slot 0 through the single picker (type 3) resets its state to 0 and
        // shows the in-review badge.
        String before = albums(1, 0).getJSONArray("lstop").getJSONObject(0).getString("imgUrl");
        tile(top, 0).performClick();
        assertEquals(3, pick(album, SelectPictureActivity.class, 1));
        waitFor(() -> badge(top, 0) == R.drawable.album_shz);
        JSONObject slot = albums(1, 0).getJSONArray("lstop").getJSONObject(0);
        assertNotEquals(before, slot.getString("imgUrl"));
        assertEquals(0, slot.getIntValue("state"));
        // With a review photo back in review, the gallery's add tile is refused with a toast and
        // starts nothing.
        tile(bottom, 0).performClick();
        assertEquals("审核照片通过后，才可以上传相册哦", toast());
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    /** Pressing a photo long and letting go opens its delete menu only, not the viewer as well. */
    @Test
    public void longPressOnAPhotoOnlyOffersTheDelete() {
        // A real touch sequence, rather than performLongClick, checks that letting go does not
        // also count as a tap.
        PersonalAlbum2Activity album = album("13800000001");
        AdapterView<?> bottom = grid(album, 0, R.id.album2GridView);
        waitCount(bottom, 3);
        View photo = tile(bottom, 1);
        // Down at time 0, then one second of idling so the long-press timeout fires before the up
        // at 1000 ms.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is open, its first item is "删除", and no viewer was started.
        assertTrue(dialog().isShowing());
        assertEquals("删除", ((TextView) ((ViewGroup) dialog().findViewById(R.id.dialog_list_items)).getChildAt(0)).getText().toString());
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void emptyReviewSlotsTakeUploadsInBothTabsAndGateTheGallery() {
        // User 3 starts with one approved review photo in slot 0 and an empty slot 1.
        PersonalAlbum2Activity album = album("13800000003");
        AdapterView<?> top = grid(album, 0, R.id.album2GridView1);
        waitFor(() -> badge(top, 0) == R.drawable.album_ysh);
        // The gallery stays closed for this account even with an approved slot 0.
        tile(grid(album, 0, R.id.album2GridView), 0).performClick();
        assertEquals("审核照片通过后，才可以上传相册哦", toast());
        assertNull(shadowOf(album).getNextStartedActivity());

        // Filling empty slot 1 uses type 1 and stores a second slot in state 0.
        tile(top, 1).performClick();
        assertEquals(1, pick(album, SelectPictureActivity.class, 0));
        waitFor(() -> badge(top, 1) == R.drawable.album_shz);
        JSONArray slots = albums(3, 0).getJSONArray("lstop");
        assertEquals(2, slots.size());
        assertEquals(0, slots.getJSONObject(1).getIntValue("state"));
        // A slot in review refuses taps with "图片审核中,请耐心等待" and opens nothing.
        tile(top, 1).performClick();
        assertEquals("图片审核中,请耐心等待", toast());
        assertNull(shadowOf(album).getNextStartedActivity());

        // Switches to the private tab, whose review slots use type 2 and are stored under album
        // type 1.
        click(album, R.id.album2BtnSmLayout);
        AdapterView<?> privateTop = grid(album, 1, R.id.album2GridView1);
        tile(privateTop, 0).performClick();
        assertEquals(2, pick(album, SelectPictureActivity.class, 0));
        waitFor(() -> badge(privateTop, 0) == R.drawable.album_shz);
        assertEquals(1, albums(3, 1).getJSONArray("lstop").size());
    }

    /** Rebuilt (as on rotation), the album keeps its two pages and shows one; replies to the old ones are dropped. */
    @Test
    public void albumRebuiltShowsOnePage() throws Exception {
        meTab("13800000001");
        List<Fragment> pages;
        // The comment's premise is that holding the server's monitor keeps replies back until
        // after recreate.
        synchronized (server) { // the server answers once the screen is rebuilt
            ActivityController<PersonalAlbum2Activity> screen = Robolectric.buildActivity(PersonalAlbum2Activity.class).setup();
            pages = screen.recreate().get().getSupportFragmentManager().getFragments();
        }
        // Waits for every request to be answered, then idles so the replies reach the main thread
        // before the pages are checked.
        settle();
        shadowOf(Looper.getMainLooper()).idle();
        // pages comes from the recreated screen: two pages, only the first visible.
        assertEquals(2, pages.size());
        assertFalse(pages.get(0).isHidden());
        assertTrue(pages.get(1).isHidden());
    }

    @Test
    public void olderAlbumScreenShowsMyApprovedPhotosWhenStarted() {
        login("13800000001", "123456");
        // Started directly after login, not from the Me tab.
        PersonalAlbumActivity album = Robolectric.setupActivity(PersonalAlbumActivity.class);
        AdapterView<?> grid = (AdapterView<?>) album.findViewById(R.id.albumItemGridView);
        // Six tiles, matching the count the server reports for user 1's type-0 album.
        waitCount(grid, 6);
        assertEquals(6, api("user/findAlbumByUserId", "userId", "1", "type", "0").getIntValue("count"));
    }

    private AddressActivity addresses() {
        PersonalInformationActivity info = info(meTab("13800000001"));
        click(info, R.id.ll_address);
        return next(info, AddressActivity.class);
    }

    /**
     * Idles first so the row exists before getChildAt.
     */
    private static View row(AdapterView<?> list, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(pos);
    }

    /**
     * The addresses come back under the key "User".
     */
    private JSONArray stored() {
        return api("user/getShippingAddress", "userId", "1").getJSONArray("User");
    }

    @Test
    public void addressesAreAddedEditedAndDeletedInTheEditor() {
        AddressActivity list = addresses();
        // An empty list shows this placeholder, and its commit button opens the editor.
        waitText(list, R.id.occupying_text, "添加第一个地址吧~");
        click(list, R.id.occupying_commit);
        AddressEditActivity edit = next(list, AddressEditActivity.class);
        type(edit, R.id.et_address_name, "张三");
        // Ten digits are refused with "手机号码无效哦"; the eleven-digit number below is accepted.
        type(edit, R.id.et_address_phone, "1380000000");
        click(edit, R.id.et_address_area);
        // City value 2 fills the area as "北京朝阳区", with no separator.
        city(2);
        assertEquals("北京朝阳区", text(edit, R.id.et_address_area));
        type(edit, R.id.et_address_detail_address, "建国路1号");
        click(edit, R.id.ll_address_add);
        assertEquals("手机号码无效哦", toast());
        type(edit, R.id.et_address_phone, "13800000009");
        click(edit, R.id.ll_address_add);
        waitFor(edit::isFinishing);
        returnTo(list, edit);
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.smlv_address);
        // A row joins area and detail as "北京朝阳区建国路1号".
        assertEquals("北京朝阳区建国路1号", text(row(rows, 0), R.id.tv_address_content));
        assertEquals("张三", stored().getJSONObject(0).getString("linkman"));

        // After the toolbar's right button, tapping row 0 opens the editor on that address.
        click(list, R.id.toolbar_rightButton);
        rows.performItemClick(null, 0, 0);
        edit = next(list, AddressEditActivity.class);
        // Editing the phone goes through a dialog; the toolbar button saves and closes.
        click(edit, R.id.tv_address_show_phone);
        enter("13900000001");
        click(edit, R.id.toolbar_rightButton);
        returnTo(list, edit);
        // The list shows the new phone grouped 3-4-4 at once, while the server copy is awaited.
        assertEquals("139 0000 0001", text(row(rows, 0), R.id.tv_address_phone));
        waitFor(() -> "13900000001".equals(stored().getJSONObject(0).getString("phone")));

        click(list, R.id.toolbar_rightButton);
        rows.performItemClick(null, 0, 0);
        edit = next(list, AddressEditActivity.class);
        // Deleting empties the list, brings back the placeholder and clears the stored addresses.
        click(edit, R.id.ll_address_delete);
        waitFor(edit::isFinishing);
        returnTo(list, edit);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("添加第一个地址吧~", text(list, R.id.occupying_text));
        assertEquals(0, stored().size());
    }

    @Test
    public void swipeDeletesTheAddRowHidesAtFiveAndTheEditorSendsOnlyWhatChanged() throws Exception {
        // Five addresses are seeded straight through the API before the screen opens.
        for (int i = 0; i < 5; i++) {
            api("user/addShippingAddress", "userId", "1", "linkMan", "李四" + i, "phone", "13700000000",
                    "province", "上海黄浦区", "detailAddress", "南京路" + i);
        }
        AddressActivity list = addresses();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.smlv_address);
        waitCount(rows, 5);
        // At five addresses the add row is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.rl_address_add_new).getVisibility());
        ((ViewGroup) ((ViewGroup) row(rows, 0)).getChildAt(1)).getChildAt(0).performClick();
        // The swipe menu's delete button, child 0 of row child 1, removes the row at once; the add
        // row returns, and the toast follows the server reply.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_address_add_new).getVisibility());
        waitForToast("删除成功");
        assertEquals(4, stored().size());

        // Opens the editor on row 0, then changes that address on the server behind it.
        click(list, R.id.toolbar_rightButton);
        rows.performItemClick(null, 0, 0);
        AddressEditActivity edit = next(list, AddressEditActivity.class);
        // the same address is changed elsewhere meanwhile; an unchanged save must not overwrite it
        api("user/updateShippingAddress", "id", stored().getJSONObject(0).getString("addressId"), "userId", "1",
                "linkMan", "王五", "phone", "13700000000", "province", "上海黄浦区", "detailAddress", "南京路1");
        // The current network is saved so it can be restored after the offline try.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        ShadowConnectivityManager net = shadowOf(cm);
        // With no active network, saving is refused with "网络不给力哦~" and the editor stays open.
        net.setActiveNetworkInfo(null);
        click(edit, R.id.toolbar_rightButton);
        assertEquals("网络不给力哦~", toast());
        assertFalse(edit.isFinishing());
        // Online again, the unchanged save closes the editor at once.
        net.setActiveNetworkInfo(online);
        click(edit, R.id.toolbar_rightButton);
        assertTrue(edit.isFinishing());
        // After all requests finish, the name changed elsewhere, "王五", is still stored.
        settle();
        assertEquals("王五", stored().getJSONObject(0).getString("linkman"));

        // A new address with only a name filled is refused with "内容都需要填写哦".
        click(list, R.id.rl_address_add_new);
        AddressEditActivity add = next(list, AddressEditActivity.class);
        type(add, R.id.et_address_name, "赵六");
        click(add, R.id.ll_address_add);
        assertEquals("内容都需要填写哦", toast());
        // Leaving the editor asks whether to drop the edits.
        click(add, R.id.toolbar_leftButton);
        assertEquals("要放弃对配送信息的编辑吗？", text(dialog(), R.id.simple_message));
        // The dialog's cancel button closes the editor, and nothing is stored: the count stays 4.
        click(dialog(), R.id.dialog_cancel);
        assertTrue(add.isFinishing());
        assertEquals(4, stored().size());
    }
}
