/*
 * Robolectric tests that walk the date flow end to end. It covers sending an invitation from a
 * profile, paying at the cashier desk, the user's date list and its settings, agreeing or refusing
 * on the details screen, and evaluating after a date. Each test seeds orders straight through api
 * calls, drives the screens with clicks and waits with waitFor until replies land. It then checks
 * both the screen and the server's order state: 9 paid and waiting, 1 agreed, 8 refused, 4 gift
 * confirmed, 5 evaluated. The invite helpers chain inviteFromProfile, then sendInvite, then
 * waitNext to the desk, and the desk must pass waitForBalance before any balance payment.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.pingplusplus.android.PaymentActivity;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import cc.feeling7.www.momota.liu.feeling.activitys.CashierDeskActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.PersonalDateActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.SendInviteActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.WebHelperActivity;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhang.activitys.DatingSettingActivity;
import cc.feeling7.www.momota.zhang.activitys.UserinfoActivity;
import cc.feeling7.www.momota.zhong.activity.Datedetails;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.Impressionevaluation;
import cc.feeling7.www.momota.zhong.activity.RechargeActivity;

/** J10–J13: inviting and paying, my dates, date details, evaluation. */
public class DateJobsTest extends AppTestBase {

    // ------------------------------------------------------------ helpers

    private static String at(int minutesFromNow) {
        // Formats now plus an offset in minutes in the minute-precision form the order API takes.
        // The 60000L keeps the product in long, so 60 * 24 gives 86,400,000 ms, a day ahead.
        // Negative offsets give past times, used for dates already running or already over.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + minutesFromNow * 60000L);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens a profile as the home list does and taps its invite button. */
    private SendInviteActivity inviteFromProfile(int userId) {
        // setup runs the profile through create, start and resume, so its request for the user
        // goes out here.
        final UserinfoActivity profile = Robolectric.buildActivity(UserinfoActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        final View dating = profile.findViewById(R.id.tv_dating);
        // The invite button only gets its listener once the profile's reply arrives; clicking
        // before that would start nothing and next would find no screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dating.hasOnClickListeners();
            }
        });
        dating.performClick();
        final SendInviteActivity invite = next(profile, SendInviteActivity.class);
        // The gift list fills from a later reply, and tapGift needs laid-out children, so this
        // waits until the recycler holds at least one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((RecyclerView) invite.findViewById(R.id.sendInviteGiftRecycler)).getChildCount() > 0;
            }
        });
        return invite;
    }

    /** Picks a time through the screen's date-and-time dialog. */
    private void pickTime(Activity a, int field, int minutesFromNow) {
        // Tapping the field opens the screen's own picker dialog, so the latest dialog is that
        // picker.
        a.findViewById(field).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The target moment is built from the present so the picked value lands minutesFromNow
        // ahead; the pickers carry no seconds, so it is at most a minute early.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) picker.findViewById(R.id.time_picker);
        time.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(c.get(Calendar.MINUTE));
        // The positive button writes the picked value into the field; idling the main looper lets
        // posted work finish so the field holds it before the next step.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the gift at position i of the shown tag. */
    private void tapGift(Activity a, int i) {
        // Idling first lets the recycler lay out its rows. getChildAt(i) is the i-th laid-out
        // child, which matches adapter position i only while the list is unscrolled.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView gifts = (RecyclerView) a.findViewById(R.id.sendInviteGiftRecycler);
        gifts.getChildAt(i).findViewById(R.id.giftIconLayout).performClick();
    }

    /** Fills a whole invitation with gift i of the first tag and sends it. */
    private CashierDeskActivity sendInvite(SendInviteActivity invite, int gift) {
        // Start a day ahead and end 26 hours ahead: two hours long, so both the 10-minutes-ahead
        // and the one-hour-length checks pass.
        tapGift(invite, gift);
        pickTime(invite, R.id.sendInviteStartTime, 60 * 24);
        pickTime(invite, R.id.sendInviteEndTime, 60 * 26);
        ((TextView) invite.findViewById(R.id.personalAddress)).setText("国贸咖啡馆");
        ((CheckBox) invite.findViewById(R.id.personalCheckBox)).setChecked(true);
        // Commit goes to the server first, so the desk opens only after a reply, hence waitNext
        // rather than next.
        invite.findViewById(R.id.sendInviteCommit).performClick();
        return waitNext(invite, CashierDeskActivity.class);
    }

    private <T extends Activity> T waitNext(final Activity from, Class<T> cls) {
        // peekNextStartedActivity does not consume the record, so next can still take it after the
        // wait succeeds.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from, cls);
    }

    /** The desk reads the balance when it shows; the user pays once it is there. */
    private void waitForBalance(final CashierDeskActivity desk) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // currentMoney is private and filled only when the balance reply comes back.
                // Waiting for a value above zero means this helper suits only users whose balance
                // is above zero.
                Field f = CashierDeskActivity.class.getDeclaredField("currentMoney");
                f.setAccessible(true);
                return f.getDouble(desk) > 0;
            }
        });
    }

    private void tapDialogButton(int id) {
        // The ids belong to the app's own dialog layout, such as dialog_ok and dialog_cancel,
        // looked up inside whichever dialog showed last.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simple_message)).getText().toString();
    }

    private JSONObject order(int userId, int orderId) {
        // Asks the server for the order as that user sees it and returns its result object.
        return api("order/findOrderDetail", "userId", "" + userId, "orderId", "" + orderId).getJSONObject("result");
    }

    private double balance(int userId) {
        // The balance is read under the key "banlance", as the server reply names it.
        return api("user/findUserBalance", "userId", "" + userId).getJSONObject("result").getDoubleValue("banlance");
    }

    /** An order made and paid on the server, as another phone would (state 9). */
    private int paidOrder(int inviter, int invitee, int intention, int gift, int begin, int end) {
        // Creates the order and pays it by balance through the API alone, leaving it in state 9
        // without any screen. The status assert stops the test here if payment failed, rather than
        // later with a confusing mismatch.
        int id = api("order/createOrder", "inviteId", "" + inviter, "inviteById", "" + invitee,
                "intentionId", "" + intention, "goodId", "" + gift, "appoinBeginTime", at(begin),
                "appoinEndTime", at(end), "appoinAddress", "三里屯").getIntValue("result");
        assertEquals(1, api("pay/payByBalance", "userId", "" + inviter, "orderId", "" + id).getIntValue("status"));
        return id;
    }

    /** Opens the cashier desk as the invite screen does for an unpaid order. */
    private CashierDeskActivity desk(int inviter, int invitee, int intention, int gift, double money) {
        // The order is left unpaid. The money extra is passed apart from the gift, and the desk
        // shows that amount. The balance option is chosen and its reply awaited, so a caller can
        // press commit at once.
        int id = api("order/createOrder", "inviteId", "" + inviter, "inviteById", "" + invitee,
                "intentionId", "" + intention, "goodId", "" + gift, "appoinBeginTime", at(60 * 24),
                "appoinEndTime", at(60 * 26), "appoinAddress", "三里屯").getIntValue("result");
        CashierDeskActivity desk = Robolectric.buildActivity(CashierDeskActivity.class,
                new Intent().putExtra("money", money).putExtra("orderId", id)).setup().get();
        desk.findViewById(R.id.cashierDeskBalance).performClick();
        waitForBalance(desk);
        return desk;
    }

    /** Me tab → 约会. */
    private PersonalDateActivity myDates(MainActivity main) {
        // Opens the me tab, then its date entry.
        main.findViewById(R.id.main_tab_me).performClick();
        main.findViewById(R.id.mainMeYuehui).performClick();
        final PersonalDateActivity dates = next(main, PersonalDateActivity.class);
        // The list has rows or the placeholder text is set, so this wait works for users with and
        // without dates.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) dates.findViewById(R.id.personalDateListView)).getAdapter().getCount() > 0
                        || text(dates, R.id.occupying_text).length() > 0;
            }
        });
        return dates;
    }

    private Datedetails details(int orderId) {
        // Opens the details screen directly with only the order id, as the list does, and waits
        // until it is filled.
        return shown(Robolectric.buildActivity(Datedetails.class, new Intent().putExtra("orderId", orderId)).setup().get());
    }

    /** Waits for the date's reply to fill the screen. */
    private Datedetails shown(final Datedetails d) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The name field fills from the same reply as the rest of the screen, so its text
                // marks the reply as in.
                return text(d, R.id.datedetails_name).length() > 0;
            }
        });
        return d;
    }

    private void waitForStatus(final Activity d, final String status) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Status text changes only after the server answers a tap, so tests wait on the
                // exact label instead of reading it at once.
                return text(d, R.id.datedetails_status).equals(status);
            }
        });
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // ------------------------------------------------------------ J10

    @Test
    public void inviteFromProfileAndPayByBalanceOpensTheDate() {
        // The phone number logs in as user 2, whose balance starts at 5000, as the final asserts
        // show.
        login("13800000002", "123456");
        SendInviteActivity invite = inviteFromProfile(1);
        // Commit before the agreement box is ticked gives only a toast. The check is by start and
        // end, so the agreement's title in the middle is left free.
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertTrue(toast().startsWith("请先同意《") && toast().endsWith("支付协议》"));

        // Gift 1 of the first tag costs 199, which the desk shows and the balance later loses.
        CashierDeskActivity desk = sendInvite(invite, 1);
        assertEquals("199", text(desk, R.id.cashierDeskMoney));
        desk.findViewById(R.id.cashierDeskBalance).performClick();
        waitForBalance(desk);
        // Commit with balance chosen asks for the pay password in a dialog with an edit field.
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simple_simpleEdit)).setText("123456");
        tapDialogButton(R.id.dialog_ok);
        // A right password pays, opens the details screen and finishes both the desk and the
        // invite screen behind it.
        Datedetails details = waitNext(desk, Datedetails.class);
        waitForToast("邀约成功");
        assertTrue(desk.isFinishing());
        assertTrue(invite.isFinishing());
        JSONObject o = order(2, details.getIntent().getIntExtra("orderId", -1));
        // State 9 is the same state paidOrder produces; the details screen shows it to the inviter
        // as waiting for agreement.
        assertEquals(9, o.getIntValue("state"));
        assertEquals("口红", o.getString("name"));
        assertEquals("国贸咖啡馆", o.getString("appoinAddress"));
        // 5000 - 199 = 4801.
        assertEquals(5000 - 199, balance(2), 0.001);
        waitForStatus(details, "等待同意");
        assertEquals("小雨", text(details, R.id.datedetails_name));
    }

    /** The checks run in order: gift, the other user's date, 10 minutes ahead, 1 hour long, place. */
    @Test
    public void inviteRefusesEachMistakeBeforeCreatingTheOrder() {
        // User 6 holds a paid date with user 1 from 60 minutes ago to 8 minutes ahead. A start 1
        // minute ahead falls inside it, while 9 minutes is past its end yet under the 10-minute
        // margin, so each check below fires in turn.
        paidOrder(6, 1, 1, 1, -60, 8);
        login("13800000002", "123456");
        SendInviteActivity invite = inviteFromProfile(1);
        invite.findViewById(R.id.jiaoyouxieyi).performClick();
        // The agreement link opens the web helper with type 4.
        assertEquals(4, next(invite, WebHelperActivity.class).getIntent().getIntExtra("type", -1));
        ((CheckBox) invite.findViewById(R.id.personalCheckBox)).setChecked(true);
        // The agreement box is ticked now, so the first failing check is the missing gift, shown
        // as a dialog rather than a toast.
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertEquals("您还没有选择礼物", dialogMessage());
        tapDialogButton(R.id.dialog_ok);
        // a new tag shows its own gifts and drops the gift chosen before
        tapGift(invite, 0);
        ((ViewGroup) invite.findViewById(R.id.sendInviteFlowTag)).getChildAt(1).performClick();
        // Switching tag dropped the gift tapped before, so the same dialog comes back.
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertEquals("您还没有选择礼物", dialogMessage());
        tapDialogButton(R.id.dialog_ok);
        tapGift(invite, 1);
        pickTime(invite, R.id.sendInviteStartTime, 1);
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertEquals("开始时间在对方其它约会期间内", toast());
        pickTime(invite, R.id.sendInviteStartTime, 9);
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertEquals("邀约开始时间要大于当前时间10分钟", toast());
        pickTime(invite, R.id.sendInviteStartTime, 60 * 24);
        // End is 59 minutes after start, one short of the hour required.
        pickTime(invite, R.id.sendInviteEndTime, 60 * 24 + 59);
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertEquals("邀约结束时间要大于邀约开始时间1小时", toast());
        // Exactly 60 minutes after start passes the length check.
        pickTime(invite, R.id.sendInviteEndTime, 60 * 25);
        invite.findViewById(R.id.sendInviteCommit).performClick();
        assertEquals("请填写约会地点", toast());
        ((TextView) invite.findViewById(R.id.personalAddress)).setText("电影院");
        invite.findViewById(R.id.sendInviteCommit).performClick();
        CashierDeskActivity desk = waitNext(invite, CashierDeskActivity.class);
        // Gift 1 of the second tag costs 100.
        assertEquals("100", text(desk, R.id.cashierDeskMoney));
    }

    /** No server: the invite screen drops its loading dialog and says so. */
    @Test
    public void inviteThatCannotLoadItsTagsSaysSo() {
        login("13800000002", "123456");
        // Stopping the server before the screen opens makes its first tag request fail.
        server.stop();
        Robolectric.buildActivity(SendInviteActivity.class, new Intent().putExtra("invitedId", 1)).setup();
        // Right after setup the latest dialog is the loading one; it is kept so the wait can watch
        // it go.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // The failure toast shows once the loading dialog is gone.
        assertEquals("网络不给力哦~", toast());
    }

    @Test
    public void balancePaymentRefusesLowBalanceAndWrongOrMissingPayPassword() {
        // User 6 has 2000 in balance, as the later assert shows.
        login("13800000006", "123456");
        // 2999 is above the 2000 balance, so commit opens the recharge screen instead of the
        // password dialog.
        CashierDeskActivity desk = desk(6, 3, 4, 9, 2999.0);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        next(desk, RechargeActivity.class);
        // 888 fits in the balance, so this time the password dialog opens.
        desk = desk(6, 3, 4, 8, 888.0);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simple_simpleEdit)).setText("654321");
        tapDialogButton(R.id.dialog_ok);
        // A wrong password gives a toast, starts nothing and leaves the balance at 2000.
        assertEquals("支付密码错误", toast());
        assertNull(shadowOf(desk).getNextStartedActivity());
        assertEquals(2000, balance(6), 0.001);

        // For user 4, commit opens FindpasswordActivity with type 1 instead of the password
        // dialog, and the balance stays at 100.
        login("13800000004", "123456");
        desk = desk(4, 3, 1, 1, 52.0);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        assertEquals(1, next(desk, FindpasswordActivity.class).getIntent().getIntExtra("type", -1));
        assertEquals(100, balance(4), 0.001);
    }

    @Test
    public void wechatPaymentThatComesBackUnpaidShowsTheFailure() {
        login("13800000002", "123456");
        CashierDeskActivity desk = desk(2, 1, 1, 3, 520.0);
        // Chooses the second payment channel before commit.
        desk.findViewById(R.id.cashierDeskWechat).performClick();
        // getNextStartedActivityForResult consumes one record per call, so the empty loop drains
        // them all until null.
        while (shadowOf(desk).getNextStartedActivityForResult() != null) {
            // drop the screens started before (the record is app-wide)
        }
        // Commit now asks the server for a charge, and the screen for the charge starts from that
        // reply, hence the wait below.
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        final CashierDeskActivity d = desk;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(d).peekNextStartedActivityForResult() != null;
            }
        });
        // The charge intent targets the app's WXPayEntryActivity by class name under its own
        // package.
        Intent charge = shadowOf(desk).getNextStartedActivityForResult().intent;
        assertEquals(desk.getPackageName() + ".wxapi.WXPayEntryActivity", charge.getComponent().getClassName());
        // The payment screen is built from the very charge intent, and its result code and data
        // are fed back to the desk as the real round trip would.
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(desk).receiveResult(charge, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("支付失败", toast());
        // After the failure the commit button is enabled again, so the user can retry.
        assertTrue(desk.findViewById(R.id.cashierDeskCommit).isEnabled());
        // The newest bill records the try: state 0, payStyle 1 for this channel, 520.
        JSONObject bill = api("user/findBillByUserId", "userId", "2").getJSONArray("result").getJSONObject(0);
        assertEquals(0, bill.getIntValue("state"));
        assertEquals(1, bill.getIntValue("payStyle"));
        assertEquals(520, bill.getDoubleValue("money"), 0.001);
        // User 2's dates as inviter stay empty and the balance stays at 5000.
        assertEquals(0, api("order/findByUserId", "userId", "2", "userType", "1").getJSONArray("result").size());
        assertEquals(5000, balance(2), 0.001);
    }

    /** Paid as the payment service says, but the server never confirms it: asked 5 times, then left. */
    @Test
    public void unconfirmedPaymentIsAskedAboutFiveTimes() throws Exception {
        login("13800000002", "123456");
        final CashierDeskActivity desk = desk(2, 1, 1, 3, 520.0);
        desk.findViewById(R.id.cashierDeskWechat).performClick();
        while (shadowOf(desk).getNextStartedActivityForResult() != null) {
            // drop the screens started before (the record is app-wide)
        }
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(desk).peekNextStartedActivityForResult() != null;
            }
        });
        // Only toasts shown after the result count; earlier ones from login and the desk are left
        // out.
        final int shown = ShadowToast.shownToastCount();
        // The result says the payment succeeded, so the desk starts asking the server to confirm
        // it.
        shadowOf(desk).receiveResult(shadowOf(desk).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("pay_result", "success"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the main looper a second, so the desk's delayed retries run;
                // each try shows one toast.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return ShadowToast.shownToastCount() - shown >= 5;
            }
        });
        // no sixth try: give one more the time it would take
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(5, ShadowToast.shownToastCount() - shown);
        assertEquals("支付尚未完成", toast());
    }

    @Test
    public void backOnInviteAndDeskAsksBeforeGivingUp() {
        login("13800000002", "123456");
        // Both screens guard the back key with the same dialog; the desk comes from the desk
        // helper with its balance loaded.
        Activity[] screens = {
                Robolectric.buildActivity(SendInviteActivity.class, new Intent().putExtra("invitedId", 1)).setup().get(),
                desk(2, 1, 1, 1, 52.0)};
        for (Activity a : screens) {
            // A full key press, down then up, as the back key sends it.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            // Back does not finish the screen at once; it asks first.
            assertEquals("邀约尚未完成，是否确定放弃?", dialogMessage());
            assertFalse(a.isFinishing());
            // Cancel keeps the screen open.
            tapDialogButton(R.id.dialog_cancel);
            assertFalse(a.isFinishing());
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Confirm finishes the screen.
            tapDialogButton(R.id.dialog_ok);
            assertTrue(a.isFinishing());
        }
    }

    // ------------------------------------------------------------ J11

    @Test
    public void myDatesListOpensARowAndSwipeDeletesIt() {
        // A paid order with user 2 as inviter, intention 2 and gift 5, a day ahead.
        int id = paidOrder(2, 1, 2, 5, 60 * 24, 60 * 26);
        PersonalDateActivity dates = myDates(login("13800000002", "123456"));
        final ListView list = (ListView) dates.findViewById(R.id.personalDateListView);
        assertEquals(1, list.getAdapter().getCount());
        // Idle lets the list lay out its rows so getChildAt(0) is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        assertEquals("小雨", ((TextView) row.findViewById(R.id.personalDateName)).getText().toString());
        assertEquals("约会意向：看电影", ((TextView) row.findViewById(R.id.personalDateContent)).getText().toString());
        // A row click opens the details of that row's order.
        list.performItemClick(row, 0, 0);
        assertEquals(id, next(dates, Datedetails.class).getIntent().getIntExtra("orderId", -1));

        // the swipe menu's only item deletes the row; the last one leaves the placeholder
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        // The delete is sent to the server, and its success toast is awaited before any check.
        waitForToast("删除成功");
        assertTrue(dates.findViewById(R.id.occupying_text).isShown());
        assertEquals("你还没有约会，赶紧去约会吧", text(dates, R.id.occupying_text));
        // Deleting removes the order from the inviter's list (userType 1) only; the invitee's list
        // (userType 0) still holds it.
        assertEquals(0, api("order/findByUserId", "userId", "2", "userType", "1").getJSONArray("result").size());
        assertEquals(1, api("order/findByUserId", "userId", "1", "userType", "0").getJSONArray("result").size());
    }

    @Test
    public void emptyDatesThenSettingsSaveTheUsersOwnIntentions() {
        // User 1 has no dates of her own as inviter, so the placeholder shows.
        PersonalDateActivity dates = myDates(login("13800000001", "123456"));
        assertEquals("你还没有约会，赶紧去约会吧", text(dates, R.id.occupying_text));
        // The toolbar's right button opens the intention settings.
        dates.findViewById(R.id.toolbar_rightButton).performClick();
        final DatingSettingActivity setting = next(dates, DatingSettingActivity.class);
        final ListView list = (ListView) setting.findViewById(R.id.dating_setting_list);
        // All 5 intentions load from the server before any check state means anything.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 5;
            }
        });
        // User 1 starts with item 2 ticked and item 4 not.
        assertTrue(list.isItemChecked(2));
        assertFalse(list.isItemChecked(4));
        // Each item click toggles its row: 2 is unticked and 4 ticked.
        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 4, 4);
        // Save sends the ticked items and finishes the settings screen.
        setting.findViewById(R.id.toolbar_rightButton).performClick();
        waitForToast("保存成功");
        assertTrue(setting.isFinishing());
        JSONArray mine = api("order/findUserIntention", "userId", "1").getJSONArray("result");
        assertEquals(3, mine.size());
        // The third saved intention is the one at row 4.
        assertEquals("喝咖啡", mine.getJSONObject(2).getString("name"));
    }

    // ------------------------------------------------------------ J12, J22

    @Test
    public void inviteeAgreesFromHerDatesAndCanChatOrOpenTheProfile() {
        // User 2 invites user 1, gift 2, a day ahead; the test views it from user 1's side.
        int id = paidOrder(2, 1, 1, 2, 60 * 24, 60 * 26);
        PersonalDateActivity dates = myDates(login("13800000001", "123456"));
        ((ListView) dates.findViewById(R.id.personalDateListView)).performItemClick(null, 0, 0);
        Datedetails d = shown(next(dates, Datedetails.class));
        assertEquals("等待同意", text(d, R.id.datedetails_status));
        // While waiting for agreement, the invitee sees both buttons.
        assertTrue(visible(d, R.id.tongyi) && visible(d, R.id.jujue));

        // The toolbar's right button opens the chat with the inviter, whose chat id is the
        // inviter's phone number.
        d.findViewById(R.id.toolbar_rightButton).performClick();
        assertEquals("13800000002", next(d, ChatActivity.class).getIntent().getStringExtra("userId"));
        // The avatar opens the inviter's profile.
        d.findViewById(R.id.datedetails_img).performClick();
        assertEquals(2, next(d, UserinfoActivity.class).getIntent().getIntExtra("userId", -1));

        d.findViewById(R.id.tongyi).performClick();
        // Agreeing first shows what the invitee will earn for this gift.
        assertEquals("同意并完成此次约会后，你将收到价值159的等值么币", dialogMessage());
        tapDialogButton(R.id.dialog_ok);
        waitForStatus(d, "已同意");
        // After agreeing, both buttons hide and the order moves to state 1.
        assertFalse(visible(d, R.id.tongyi) || visible(d, R.id.jujue));
        assertEquals(1, order(1, id).getIntValue("state"));
    }

    @Test
    public void inviteeRefusesAfterConfirmingAndTheInviterIsRefunded() {
        // An ended date set to state 1 shows to the invitee as a successful date with no buttons.
        int ended = paidOrder(2, 1, 1, 1, -120, -60);
        api("order/upOrderState", "state", "1", "orderId", "" + ended);
        // A future date with gift 3 for the refusal.
        int id = paidOrder(2, 1, 1, 3, 60 * 24, 60 * 26);
        login("13800000001", "123456");
        // the invitee's side of an ended date: no buttons
        Datedetails past = details(ended);
        assertEquals("约会成功", text(past, R.id.datedetails_status));
        assertFalse(visible(past, R.id.tongyi) || visible(past, R.id.jujue));

        Datedetails d = details(id);
        // A second screen on the same order keeps its first reply and so goes stale once the other
        // screen acts.
        Datedetails stale = details(id);
        d.findViewById(R.id.jujue).performClick();
        assertEquals("你拒绝一次你的魅力值将会减少，你确定要狠心拒绝吗？", dialogMessage());
        // Cancel on the warning leaves the order at state 9.
        tapDialogButton(R.id.dialog_cancel);
        assertEquals(9, order(1, id).getIntValue("state"));
        d.findViewById(R.id.jujue).performClick();
        tapDialogButton(R.id.dialog_ok);
        waitForStatus(d, "已拒绝");
        assertEquals(8, order(1, id).getIntValue("state"));
        // The ended order's 52 stays spent while gift 3 comes back: 5000 - 52 = 4948.
        assertEquals(5000 - 52, balance(2), 0.001);
        // The refusal lowers user 1's charm to 19.
        assertEquals(19, api("user/findUserInfo", "userId", "1").getJSONObject("result").getIntValue("charm"));

        // a second screen of the same date still offers 同意: the server refuses and it says so
        stale.findViewById(R.id.tongyi).performClick();
        // The stale screen still offers agreement, and the server turns it down.
        tapDialogButton(R.id.dialog_ok);
        waitForToast("当前约会状态不能进行此操作");
        // The failed agreement changes neither the stale screen's status nor the order, still 8.
        assertEquals("等待同意", text(stale, R.id.datedetails_status));
        assertEquals(8, order(1, id).getIntValue("state"));
    }

    // ------------------------------------------------------------ J12 (inviter), J13

    @Test
    public void inviterConfirmsTheGiftThenEvaluatesTheInvitee() {
        // An ended date set to state 1 is what the inviter must act on next.
        int id = paidOrder(2, 1, 1, 2, -120, -60);
        api("order/upOrderState", "state", "1", "orderId", "" + id);
        login("13800000002", "123456");
        Datedetails d = details(id);
        // In this state the inviter sees one button relabelled for confirming the gift and no
        // refuse button.
        assertEquals("等待确认赠送礼物", text(d, R.id.datedetails_status));
        assertEquals("确认赠送礼物", text(d, R.id.tongyi));
        assertFalse(visible(d, R.id.jujue));
        // Confirming the gift moves the order to state 4 and relabels the button for evaluation.
        d.findViewById(R.id.tongyi).performClick();
        waitForStatus(d, "待评价");
        assertEquals("评价", text(d, R.id.tongyi));
        assertEquals(4, order(2, id).getIntValue("state"));
        // User 1's balance goes from 200 to 359.2 with the gift's value.
        assertEquals(200 + 159.2, balance(1), 0.001);

        // In state 4 the same button opens the evaluation screen.
        d.findViewById(R.id.tongyi).performClick();
        final Impressionevaluation e = next(d, Impressionevaluation.class);
        final ViewGroup tags = (ViewGroup) e.findViewById(R.id.impression_flowtag);
        final ImageView avatar = (ImageView) e.findViewById(R.id.impression_img);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen's 8 tags and its avatar come from separate loads; both must be in
                // before the test taps.
                return tags.getChildCount() == 8 && avatar.getDrawable() != null;
            }
        });
        assertEquals("小雨", text(e, R.id.impression_name));
        e.findViewById(R.id.pingjiaCommit).performClick();
        // Commit with no tag and no text gives only a toast.
        assertEquals("请填写印象评价", toast());
        tags.getChildAt(0).performClick();
        ((TextView) e.findViewById(R.id.yingxiangpingjia)).setText("很守时");
        e.findViewById(R.id.pingjiaCommit).performClick();
        // The evaluation is sent to the server, and its screen finishes on success.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return e.isFinishing();
            }
        });
        // The details screen behind shows the evaluated status and hides its button.
        waitForStatus(d, "已评价");
        assertFalse(visible(d, R.id.tongyi));
        assertEquals(5, order(2, id).getIntValue("state"));
        JSONArray said = api("user/findUserInfo", "userId", "1").getJSONObject("result").getJSONArray("userImpression");
        // Both the first tag and the typed text end up among user 1's impressions.
        assertTrue(said.contains("温柔") && said.contains("很守时"));
    }
}
