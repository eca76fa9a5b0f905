/*
 * Robolectric tests that drive the app's message, chat, push, settings, invite-code, help and web
 * page, and tag screens, then check what the screens show against what the test server holds
 * through api(...) calls. Helpers at the top open a MainActivity tab by clicking its button and
 * then look up its fragment by tag. They read or tap ListView rows by building each row view from
 * the adapter, and read or press the latest dialog through ShadowDialog. Results that arrive
 * asynchronously are polled with waitFor instead of asserted at once. Several tests change static
 * state that other code reads, such as ToolUtils.SimpleUserInfo, ToolUtils.version,
 * ActionBase.BASE_URL and JpushReciever's fields, and some tests prepare server data through api
 * calls before logging in.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.belvevex.sdk.base.ActionBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import cc.feeling7.www.momota.library.FlowTagLayout;
import cc.feeling7.www.momota.liu.feeling.activitys.AboutMeActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonSettingActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalDateActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.WebHelperActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.YaoqingmaActivity;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.test.Main2Activity;
import cc.feeling7.www.momota.zhang.activitys.HelpQuestActivity;
import cc.feeling7.www.momota.zhang.activitys.JpushReciever;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhong.activity.BillDetail;
import cc.feeling7.www.momota.zhong.activity.Datedetails;
import cc.feeling7.www.momota.zhong.activity.Detailmessage;
import cc.feeling7.www.momota.zhong.activity.LoginActivity;
import cc.feeling7.www.momota.zhong.activity.Messagesetting;
import cc.feeling7.www.momota.zhong.activity.RegisterActivity;
import cc.feeling7.www.momota.zhong.fragment.MessageFragment;
import cc.feeling7.www.momota.zhong.pullableview.PullToRefreshLayout;
import momota.server.AppServer;

/** J21, J22, J25-J28: messages, chat list, push, settings, invite code, help and web pages, the tag screen. */
public class MessageSettingJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ helpers

    private Fragment tab(MainActivity main, int tabId, String tag) {
        // The lookup runs after the click so that a fragment the click adds can be found;
        // findFragmentByTag returns null when no fragment has that tag.
        main.findViewById(tabId).performClick();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Returns the first child fragment of parent, in the child manager's list order, that is an
     * instance of cls; when there is none it fails the test with an AssertionError naming the
     * class, so callers never get null.
     */
    private <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Opens the messages tab and waits until the summary list shows count rows. */
    private ListView messages(MainActivity main, int count) {
        tab(main, R.id.main_tab_message, "message");
        ListView list = (ListView) main.findViewById(R.id.message_swipmenu);
        // The adapter can still be unset while the tab loads, so the null check guards getCount.
        // Waiting for an exact count also rejects an older list: with count 2, the wait goes on
        // while the list still shows 1 row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    private static String text(ListView list, int position, int id) {
        // Builds a fresh row view from the adapter with no convert view instead of reading an
        // on-screen child, so it works even before the list has laid out any rows.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Fires the list's item click listener with the built row and passes position as both the
        // position and the row id, so a listener that reads the id sees the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly instead of simulating a touch; this throws a
        // NullPointerException if the list has no long-click listener set.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
                position, position);
    }

    /** The message of the showing simple dialog, or null. */
    private static String dialogText() {
        // ShadowDialog still returns the most recent dialog after it is dismissed, so isShowing is
        // what tells a cancelled dialog (null result) from a visible one.
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog without an R.id.simple_message view also yields null.
        TextView t = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.simple_message);
        return t == null ? null : t.getText().toString();
    }

    private void waitForDialog(String text) {
        // Waits until the showing dialog carries exactly this message; text must not be null,
        // because equals is called on it.
        waitFor(() -> text.equals(dialogText()));
    }

    private static void press(int buttonId) {
        // Clicks a button of the latest dialog whether or not it still shows; the button must
        // exist in that dialog, or the call throws.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** Taps the summary row with that title and waits for the category's messages. */
    private Detailmessage category(MainActivity main, ListView summaries, String title) {
        // Scans the summary rows by their title view. On the first match it taps the row, builds
        // the started Detailmessage and waits for its list to fill, so a category that matches
        // always comes back with at least one message.
        for (int i = 0; i < summaries.getAdapter().getCount(); i++) {
            if (title.equals(text(summaries, i, R.id.item_message_text1))) {
                tap(summaries, i);
                Detailmessage detail = next(main, Detailmessage.class);
                // Because the wait is for a count above zero, an empty category keeps this waiting
                // instead of returning.
                waitFor(() -> detailList(detail).getAdapter().getCount() > 0);
                return detail;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static ListView detailList(Activity detail) {
        return (ListView) detail.findViewById(R.id.detail_pullable);
    }

    private void waitForStart(Activity from) {
        // peek leaves the started intent in place, so a later next(...) on the same activity can
        // still read it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
    }

    private void waitForText(Activity screen, int id, String text) {
        // Polls because the screens fill these views from server replies; the view must exist and
        // be a TextView, or the cast or call throws.
        waitFor(() -> text.equals(((TextView) screen.findViewById(id)).getText().toString()));
    }

    /** Type-3 (visit) messages the server holds for the user. */
    private JSONArray visits(int userId) {
        // The user id is sent as a string parameter, and the result array comes back as the server
        // sent it, so size() counts the stored notices.
        return api("user/findMessType", "userId", "" + userId, "type", "3").getJSONArray("result");
    }

    /** User 2 invites user 1 and pays from the balance; returns the order id. */
    private int paidInvitation(String day) {
        // The user ids are fixed, and the day is joined with fixed times: "2030-01-01" gives a
        // slot from "2030-01-01 10:00" to "2030-01-01 12:00".
        int orderId = api("order/createOrder", "inviteId", "2", "inviteById", "1", "intentionId", "1", "goodId", "1",
                "appoinBeginTime", day + " 10:00", "appoinEndTime", day + " 12:00", "appoinAddress", "西湖")
                .getIntValue("result");
        // Asserting status 1 right here stops the test on a failed payment instead of going on
        // with an unpaid order.
        assertEquals(1, api("pay/payByBalance", "orderId", "" + orderId, "userId", "2").getIntValue("status"));
        return orderId;
    }

    /** A push as the push SDK hands it to the app's receiver. */
    private static void push(String action, String message, String extras) {
        Intent intent = new Intent(action);
        Bundle b = new Bundle();
        // These bundle keys are the ones the push SDK's intents use for the custom message text
        // and the extras JSON; a null argument is stored as null.
        b.putString("cn.jpush.android.MESSAGE", message);
        b.putString("cn.jpush.android.EXTRA", extras);
        intent.putExtras(b);
        // The receiver is called directly with the application context instead of through a
        // broadcast, so it runs on the test thread before push returns.
        new JpushReciever().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    private static String page(String url) {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token; the stream and the scanner are both closed by try-with-resources.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any failure, including a refused connection or an empty body (where next() throws),
            // fails the test.
            throw new AssertionError(e);
        }
    }

    /** Taps a view of the Me tab (a row, or the toolbar's settings button) and builds the screen it opens. */
    private <T extends Activity> T fromMe(MainActivity main, int viewId, Class<T> cls) {
        // The Me tab is reselected on every call, so this works whichever tab was showing;
        // getView() must not be null, so the tab fragment needs its view.
        tab(main, R.id.main_tab_me, "me").getView().findViewById(viewId).performClick();
        return next(main, cls);
    }

    // ------------------------------------------------------------------ J21 messages

    /** J21 ✓: a long press asks first; cancelling keeps the message, confirming deletes it on the server. */
    @Test
    public void deletingAMessageAsksFirst() {
        MainActivity main = login("13800000001", "123456");
        // The list is awaited at one row, the state this test starts from for user 1.
        ListView list = messages(main, 1);
        assertEquals("系统消息", text(list, 0, R.id.item_message_text1));
        longPress(list, 0);
        // The confirmation must appear as soon as the long press returns, because it is read
        // without waiting.
        assertEquals("是否删除这条消息", dialogText());
        press(R.id.dialog_cancel);
        // After cancel, the latest dialog no longer shows, so dialogText returns null.
        assertNull(dialogText());
        // The server still holds one message for user 1, which shows that cancel sent no delete.
        assertEquals(1, api("user/findMessByUserId", "userId", "1").getJSONArray("result").size());

        longPress(list, 0);
        press(R.id.dialog_ok);
        // The delete runs asynchronously, so the list is polled until it is empty before the
        // placeholder is checked.
        waitFor(() -> list.getAdapter().getCount() == 0);
        // MessageFragment is a child of the fragment tagged "message", so its view is reached
        // through child().
        View tabView = child(main.getSupportFragmentManager().findFragmentByTag("message"), MessageFragment.class).getView();
        assertEquals("你没有收到消息哦!", ((TextView) tabView.findViewById(R.id.occupying_text)).getText().toString());
        assertEquals(0, api("user/findMessByUserId", "userId", "1").getJSONArray("result").size());
    }

    /** J21: deleting the last message of a category says so and closes the category. */
    @Test
    public void deletingTheLastMessageOfACategoryClosesIt() {
        // This call leaves user 1 a visit notice from user 2, as the later assertions show, which
        // gives user 1 a second category and explains messages(main, 2).
        api("user/findUserInfo", "userId", "1", "lookUserId", "2");
        MainActivity main = login("13800000001", "123456");
        Detailmessage detail = category(main, messages(main, 2), "访问通知");
        longPress(detailList(detail), 0);
        assertEquals("是否删除这条消息", dialogText());
        press(R.id.dialog_ok);
        waitForToast("删除成功");
        // Removing the only message of the category finishes the Detailmessage screen.
        assertTrue(detail.isFinishing());
        // The delete reached the server: no type-3 messages are left for user 1.
        assertEquals(0, visits(1).size());
    }

    /** J21: a visit notice records the visit and opens the visitor's profile, which tells the visitor in turn. */
    @Test
    public void visitNoticeOpensTheVisitorsProfile() {
        api("user/findUserInfo", "userId", "1", "lookUserId", "2");
        MainActivity main = login("13800000001", "123456");
        ListView summaries = messages(main, 2);
        assertEquals("访问通知", text(summaries, 0, R.id.item_message_text1));
        assertEquals("陈先生访问了你的主页", text(summaries, 0, R.id.item_message_text3));
        Detailmessage detail = category(main, summaries, "访问通知");
        // Tapping the notice starts UserinfoActivity for the visitor, user 2, and that screen in
        // turn records a visit notice for user 2.
        tap(detailList(detail), 0);
        waitForStart(detail);
        UserinfoActivity profile = next(detail, UserinfoActivity.class);
        assertEquals(2, profile.getIntent().getIntExtra("userId", 0));
        // The record is written asynchronously, so the count is polled.
        waitFor(() -> visits(2).size() == 1);
        assertEquals("小雨访问了你的主页", visits(2).getJSONObject(0).getString("content"));
    }

    /** J21, S3: a refused visit shows the dialog of the user's VIP level, even after the other one was shown. */
    @Test
    public void refusedVisitShowsTheDialogOfTheVipLevel() {
        // As above, this leaves user 3 a visit notice from user 2.
        api("user/findUserInfo", "userId", "3", "lookUserId", "2");
        MainActivity main = login("13800000003", "123456");
        Detailmessage detail = category(main, messages(main, 2), "访问通知");
        // The dialog chosen depends on this static VIP level and not on the server: vip 1 gives
        // the first message below and vip 0 the second.
        ToolUtils.SimpleUserInfo.vip = 1; // the VIP level the app last knew
        tap(detailList(detail), 0);
        waitForDialog("您的本月查看高净值已达上限,是否前去充值vip!");
        // Cancelling must leave the list able to take taps, because the second tap goes to the
        // same list.
        press(R.id.dialog_cancel);

        ToolUtils.SimpleUserInfo.vip = 0;
        tap(detailList(detail), 0);
        waitForDialog("非vip无法查看高净值,是否前去购买vip!");
        // OK on the vip-0 dialog starts VIPActivity.
        press(R.id.dialog_ok);
        next(detail, VIPActivity.class);
        // The list is enabled again, and no visit reached user 2 in either case.
        assertTrue(detailList(detail).isEnabled());
        assertEquals(0, visits(2).size());
    }

    /** S4: when the server refuses to record the visit, the list takes taps again. */
    @Test
    public void refusedVisitRecordLeavesTheListUsable() {
        api("user/findUserInfo", "userId", "1", "lookUserId", "2");
        MainActivity main = login("13800000001", "123456");
        Detailmessage detail = category(main, messages(main, 2), "访问通知");
        // The static id is read when the visit is recorded, so with an id the server does not know
        // the request fails.
        ToolUtils.SimpleUserInfo.UserId = 99; // an account the server does not know
        tap(detailList(detail), 0);
        // After the failure the list must be enabled again, and no screen may have been started.
        waitFor(() -> detailList(detail).isEnabled());
        assertNull(shadowOf(detail).peekNextStartedActivity());
        // Restoring id 1 lets the same tap open the profile, which shows that the failed attempt
        // left no lasting block.
        ToolUtils.SimpleUserInfo.UserId = 1;
        tap(detailList(detail), 0);
        waitForStart(detail);
        next(detail, UserinfoActivity.class);
    }

    /** J21: a pull to refresh whose request fails ends with the failure, not a spinning header. */
    @Test
    public void failedRefreshOfACategoryEndsThePull() {
        MainActivity main = login("13800000001", "123456");
        Detailmessage detail = category(main, messages(main, 1), "系统消息");
        PullToRefreshLayout pull = (PullToRefreshLayout) detail.findViewById(R.id.refresh_view);
        // BASE_URL is static; pointing it at a local port where the test expects no server makes
        // the refresh request fail, and it stays changed for the rest of this test.
        ActionBase.BASE_URL = "http://127.0.0.1:1/";
        // onRefresh is called directly with the layout, as the pull gesture would call it.
        detail.onRefresh(pull);
        // Advancing the main looper by one second lets delayed callbacks run before the header
        // text is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The header is the layout's first child, and its text must change to the failure text
        // instead of staying on a loading state.
        waitFor(() -> "刷新失败".equals(((TextView) pull.getChildAt(0)).getText().toString()));
    }

    /** J21: a wallet message opens its bill, an invitation its date. */
    @Test
    public void walletAndInvitationMessagesOpenTheirDetails() {
        // After user 2 pays for user 1's invitation, both users' message lists are awaited at two
        // categories.
        int orderId = paidInvitation("2030-01-01");
        MainActivity payer = login("13800000002", "123456");
        Detailmessage wallet = category(payer, messages(payer, 2), "钱包消息");
        // The taskId of the first type-2 message is the id the bill screen must receive.
        int billId = api("user/findMessType", "userId", "2", "type", "2").getJSONArray("result")
                .getJSONObject(0).getIntValue("taskId");
        tap(detailList(wallet), 0);
        BillDetail bill = next(wallet, BillDetail.class);
        // BillDetail receives the bill id under the extra named "orderId".
        assertEquals(billId, bill.getIntent().getIntExtra("orderId", 0));
        // Waits until the bill data from the server has filled the amount view.
        waitForText(bill, R.id.billItemMoney, "52.00");
        // The bill number shown must equal the billNo the server returns for that bill.
        assertEquals(api("order/findBillById", "billId", "" + billId).getJSONObject("result").getString("billNo"),
                ((TextView) bill.findViewById(R.id.bill_number_d)).getText().toString());

        // Logging in as user 1 builds a second main screen in the same test.
        MainActivity invitee = login("13800000001", "123456");
        Detailmessage invitation = category(invitee, messages(invitee, 2), "邀请消息");
        tap(detailList(invitation), 0);
        Datedetails date = next(invitation, Datedetails.class);
        assertEquals(orderId, date.getIntent().getIntExtra("orderId", 0));
        // A paid order that the invitee has not answered shows the waiting status.
        waitForText(date, R.id.datedetails_status, "等待同意");
        // The toolbar's right button on the date screen starts ChatActivity with the payer's phone
        // number as the chat user id.
        date.findViewById(R.id.toolbar_rightButton).performClick();
        assertEquals("13800000002", next(date, ChatActivity.class).getIntent().getStringExtra("userId"));
    }

    // ------------------------------------------------------------------ J27 push

    /** J27: message "2" reloads the messages tab; opening its notification opens the messages tab. */
    @Test
    public void newMessagePushReloadsTheTabAndOpensIt() {
        // Starting with the flag false means the pushes below begin from the receiver's default
        // state.
        JpushReciever.flag = false; // the receiver keeps its state in static fields, which outlive a test
        MainActivity main = login("13800000001", "123456");
        ListView list = messages(main, 1);
        api("user/findUserInfo", "userId", "1", "lookUserId", "6");
        // Push message "2" with no extras must make the already open list reload, so the same list
        // is awaited at two rows.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "2", null);
        messages(main, 2);
        // The newest notice is shown first.
        assertEquals("丽莎访问了你的主页", text(list, 0, R.id.item_message_text3));

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null, null);
        // getNextStartedActivity consumes the intent that the receiver started from the
        // application context.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Building MainActivity from that intent shows that the intent alone selects the messages
        // tab.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(again.findViewById(R.id.main_tab_message).isSelected());
    }

    /** J27: message "1" reloads the date list and the open date; opening its notification opens that date. */
    @Test
    public void datePushReloadsTheDatesAndOpensTheDate() {
        // With pushType reset, the notification opened later is routed by this test's own push.
        JpushReciever.pushType = 0; // the receiver keeps its state in static fields, which outlive a test
        // The first order gives the date list one row before any push arrives.
        paidInvitation("2030-01-01");
        MainActivity main = login("13800000001", "123456");
        PersonalDateActivity dates = fromMe(main, R.id.mainMeYuehui, PersonalDateActivity.class);
        ListView list = (ListView) dates.findViewById(R.id.personalDateListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        int orderId = paidInvitation("2030-02-01");
        // Push "1" carries the order id in its extras JSON under task_id, and the open date list
        // must reload to two rows without any user action.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "1", "{\"task_id\":" + orderId + "}");
        waitFor(() -> list.getAdapter().getCount() == 2);

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", null, null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The opened notification targets the order named in the last push's extras.
        assertEquals(orderId, opened.getIntExtra("orderId", 0));
        Datedetails date = Robolectric.buildActivity(Datedetails.class, opened).setup().get();
        waitForText(date, R.id.datedetails_status, "等待同意");
        // The state is changed on the server first; the same push then makes the open date screen
        // reload and show the new status.
        api("order/upOrderState", "orderId", "" + orderId, "state", "1");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "1", "{\"task_id\":" + orderId + "}");
        waitForText(date, R.id.datedetails_status, "已同意");
    }

    // ------------------------------------------------------------------ J22 chat

    /** J22: the chat tab lists the conversations; a tap opens the chat with that user. */
    @Test
    public void chatTabOpensTheConversation() {
        MainActivity main = login("13800000001", "123456");
        // The chat client logs in asynchronously, so its current user is polled before a
        // conversation is created.
        waitFor(() -> "13800000001".equals(EMClient.getInstance().getCurrentUser()));
        // The true argument makes getConversation create the conversation when it is missing, and
        // one message gives the chat list its row.
        EMClient.getInstance().chatManager().getConversation("13800000002", true).appendMessage("你好");
        Fragment blank = tab(main, R.id.main_tab_message, "message");
        // The message_liant button switches the tab from the message list to the chat list.
        blank.getView().findViewById(R.id.message_liant).performClick();
        // Idling runs the pending fragment transaction, so the hidden states read below are final.
        shadowOf(Looper.getMainLooper()).idle();
        EaseConversationListFragment chats = child(blank, EaseConversationListFragment.class);
        assertFalse(chats.isHidden());
        assertTrue(child(blank, MessageFragment.class).isHidden());
        // The conversation ListView is the first child of the chat fragment's root view.
        ListView list = (ListView) ((ViewGroup) chats.getView()).getChildAt(0);
        assertEquals("13800000002", text(list, 0, android.R.id.text1));
        assertEquals("你好", text(list, 0, android.R.id.text2));
        tap(list, 0);
        ChatActivity chat = next(main, ChatActivity.class);
        assertEquals("13800000002", chat.getIntent().getStringExtra("userId"));
    }

    /** J22: a restarted main screen keeps one message list and one chat list in the messages tab. */
    @Test
    public void messagesTabRestartsWithOneOfEachList() {
        login("13800000001", "123456");
        // A second MainActivity is built after login so that it can be recreated.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), R.id.main_tab_message, "message");
        // recreate destroys and rebuilds the activity and restores its fragments from saved state.
        main.recreate();
        Fragment blank = tab(main.get(), R.id.main_tab_message, "message");
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two child fragments means the restore did not add a second copy of either list.
        assertEquals(2, blank.getChildFragmentManager().getFragments().size());
        blank.getView().findViewById(R.id.message_liant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(child(blank, EaseConversationListFragment.class).isHidden());
        assertTrue(child(blank, MessageFragment.class).isHidden());
    }

    // ------------------------------------------------------------------ J25 settings, help, web pages

    /** J25 ✓: the update check says the app is current; clearing the cache asks first and empties it. */
    @Test
    public void settingsCheckForUpdatesAndClearTheCache() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // The file is 2 × 1024 × 1024 + 10 = 2,097,162 bytes; divided by 1,048,576 that is
        // 2.0000095, which the label shows with one decimal as 2.0MB.
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2 * 1024 * 1024 + 10]);
        }
        PersonSettingActivity settings = fromMe(main, R.id.toolbar_rightButton, PersonSettingActivity.class);
        TextView size = (TextView) settings.findViewById(R.id.personalSettingHuancunNum);
        assertEquals("2.0MB", size.getText().toString());

        settings.findViewById(R.id.personalSettingGengxin).performClick();
        // App and server versions match here, so the check only shows a toast.
        waitForToast("当前已是最新版本");
        // The server reports 1.0, so an app set to 0.9 is older and the check must offer the
        // download.
        assertEquals("1.0", api("main/isVersion", "type", "1").getJSONObject("result").getString("versionNum"));
        // ToolUtils.version is static; from here on the app reports 0.9.
        ToolUtils.version.setVersionName("0.9"); // an older app than the server's
        settings.findViewById(R.id.personalSettingGengxin).performClick();
        waitForStart(settings);
        Intent browser = shadowOf(settings).getNextStartedActivity();
        // With no other browser registered, the view intent is aimed explicitly at the stock
        // browser's class.
        assertEquals("com.android.browser.BrowserActivity", browser.getComponent().getClassName());
        // The URL handed to the browser is fetched to check that it serves the download page.
        assertTrue(page(browser.getDataString()).contains("下载最新版本"));

        settings.findViewById(R.id.personalSettingHuancun).performClick();
        assertEquals("是否清除缓存？", dialogText());
        press(R.id.dialog_ok);
        // Clearing deletes the file and resets the label to 0.0MB.
        assertFalse(junk.exists());
        assertEquals("0.0MB", size.getText().toString());
    }

    /** J25: a newer version with a two-digit part is offered, in the browser the phone has. */
    @Test
    public void updateCheckReadsEachVersionPartAndOpensAnyBrowser() throws Exception {
        MainActivity main = login("13800000001", "123456");
        // The server's seed is a private field, so reflection sets its version to 1.10 while the
        // app reports 1.9. Compared part by part, 10 > 9 makes 1.10 newer, whereas a text or
        // decimal comparison would rank 1.9 higher.
        Field seed = AppServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JSONObject) seed.get(server)).getJSONObject("version").put("versionNum", "1.10");
        ToolUtils.version.setVersionName("1.9");
        // another browser, not the stock one
        ComponentName other = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Registers a second activity that handles http view intents, so the stock browser is not
        // the only one.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(other, web);
        // With checkActivities(true), starting an intent that no activity resolves throws, so a
        // successful start below shows that the intent resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PersonSettingActivity settings = fromMe(main, R.id.toolbar_rightButton, PersonSettingActivity.class);
        settings.findViewById(R.id.personalSettingGengxin).performClick();
        waitForStart(settings);
        Intent browser = shadowOf(settings).getNextStartedActivity();
        // A null component means an implicit intent, which the system resolves to any installed
        // browser.
        assertNull(browser.getComponent());
        assertTrue(page(browser.getDataString()).contains("下载最新版本"));
    }

    /** J25: 常见问题, 功能介绍 and 关于 open the server's pages and the version. */
    @Test
    public void settingsOpenTheHelpPagesAndAbout() {
        MainActivity main = login("13800000001", "123456");
        PersonSettingActivity settings = fromMe(main, R.id.toolbar_rightButton, PersonSettingActivity.class);
        // Each entry holds the row's view id as a string, the page path under BASE_URL and a title
        // that the page must contain.
        String[][] pages = {{"" + R.id.personalSettingChangjian, "web/problem", "常见问题"},
                {"" + R.id.personalSettingGongneng, "web/function", "功能介绍"}};
        for (String[] p : pages) {
            settings.findViewById(Integer.parseInt(p[0])).performClick();
            WebHelperActivity web = next(settings, WebHelperActivity.class);
            // The URL is the WebView shadow's last loaded URL, and it is then fetched over the
            // network.
            String url = shadowOf((WebView) web.findViewById(R.id.webHelperView)).getLastLoadedUrl();
            assertEquals(ActionBase.BASE_URL + p[1], url);
            assertTrue(page(url).contains(p[2]));
        }
        settings.findViewById(R.id.personalSettingGuanyu).performClick();
        AboutMeActivity about = next(settings, AboutMeActivity.class);
        // The About screen shows the app's version number.
        assertEquals("版本号V1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    /** J25: logout signs out of chat, closes every screen, forgets the password and opens the login. */
    @Test
    public void logoutClosesEveryScreen() {
        MainActivity main = login("13800000001", "123456");
        PersonSettingActivity settings = fromMe(main, R.id.toolbar_rightButton, PersonSettingActivity.class);
        settings.findViewById(R.id.personalSettingTuichu).performClick();
        // Logout finishes both the main screen and the settings screen.
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertNull(EMClient.getInstance().getCurrentUser());
        // The stored password is overwritten with an empty string and not removed; the null
        // default would reveal a missing key.
        assertEquals("", settings.getSharedPreferences("information", Context.MODE_PRIVATE).getString("pwd", null));
        LoginActivity login = next(settings, LoginActivity.class);
        // The login screen comes back filled with the phone number and an empty password.
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.login_phone)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.login_password)).getText().toString());
    }

    /** J25: the Me tab's help list, the register screen's agreement page, and the message settings screen. */
    @Test
    public void helpAgreementAndMessageSettingsOpen() {
        MainActivity main = login("13800000001", "123456");
        HelpQuestActivity help = fromMe(main, R.id.mainMeWenti, HelpQuestActivity.class);
        ListView questions = (ListView) help.findViewById(R.id.lv_help);
        assertEquals("如何使用该软件？", text(questions, 0, R.id.tv_item_help));
        tap(questions, 0);
        // A tap on a help question only shows a toast.
        assertEquals("help", toast());

        // A separate LoginActivity is built directly to reach the register screen without logging
        // out.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_gaotoregister).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        register.findViewById(R.id.starttoweb).performClick();
        WebActivity web = next(register, WebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.wb)).getLastLoadedUrl();
        // The page the agreement WebView loaded is fetched, and both it and the toolbar carry the
        // agreement title.
        assertTrue(page(url).contains("用户协议"));
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());

        Messagesetting settings = Robolectric.setupActivity(Messagesetting.class);
        // The message settings screen opens and shows its title.
        assertEquals("消息设置", ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
    }

    // ------------------------------------------------------------------ J26 invite code

    /** J26: the invite screen shows whom the user invited and the code, and shares the invite page. */
    @Test
    public void inviteCodeScreenSharesTheInvitePage() {
        // Registering a new account with ABC123 as inviteMan gives user 1 one invitee, because
        // ABC123 is user 1's code, as asserted below.
        api("user/login", "code", "13900000009", "pwd", "e10adc3949ba59abbe56e057f20f883e", "type", "0",
                "inviteMan", "ABC123");
        MainActivity main = login("13800000001", "123456");
        YaoqingmaActivity invite = fromMe(main, R.id.mainMeYaoqingma, YaoqingmaActivity.class);
        // The invite count comes from the server, so it is polled.
        waitForText(invite, R.id.tv_my_invitation_man, "已邀请：1人");
        assertEquals("我的邀请码：ABC123", ((TextView) invite.findViewById(R.id.tv_my_invitation_code)).getText().toString());
        invite.findViewById(R.id.tv_aaaa).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        // Sharing starts a chooser that wraps the send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message, so a failure prints what was shared; the
        // text must end with the invite page URL for user 1.
        assertTrue(text, text.contains("邀请您来约会。 ") && text.endsWith("/web/inviteCode?userId=1"));
        // The URL runs from the first "http" to the end of the text, and it is fetched to check
        // that the page shows the code.
        assertTrue(page(text.substring(text.indexOf("http"))).contains("ABC123"));
    }

    // ------------------------------------------------------------------ J28 tag screen

    /** J28: the tag screen folds its tags to two rows and unfolds them again. */
    @Test
    public void tagScreenFoldsAndUnfolds() {
        Main2Activity screen = Robolectric.setupActivity(Main2Activity.class);
        FlowTagLayout tags = (FlowTagLayout) screen.findViewById(R.id.testZhankai2);
        // Idling 100 ms lets the layout pass run, so the heights below are measured values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int open = tags.getHeight();
        // The full set of tags must be present before folding.
        assertEquals(23, tags.getChildCount());
        screen.findViewById(R.id.testZhankai).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        int folded = tags.getHeight();
        // The message shows both heights when folding did not shrink the layout.
        assertTrue(open + " > " + folded, folded > 0 && folded < open);
        screen.findViewById(R.id.testZhankai).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Unfolding must restore exactly the first height.
        assertEquals(open, tags.getHeight());
    }
}
