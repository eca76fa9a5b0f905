/*
 * Drives the wallet, recharge, withdrawal, bill and VIP screens under Robolectric the way a user
 * would, by clicking views and typing into fields. It then checks both what the screens show and
 * what the server recorded. Each test logs in and walks from the main screen to the screen under
 * test through helpers that wait for that screen's first server reply. It acts on the screen, then
 * reads balances and bills back through direct API calls. Failed or unpaid requests are produced
 * by pointing the shared static ActionBase.BASE_URL at a port with no listener or at a local
 * HttpServer. Pay-password dialogs are answered by taking the latest AlertDialog, so each
 * payPassword call has to come right after the click that shows it.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.PaymentActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.belvevex.sdk.base.ActionBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import cc.feeling7.www.momota.liu.feeling.activitys.VIPActivity;
import cc.feeling7.www.momota.liu.feeling.activitys.VIPCashierDeskActivity;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhong.activity.BillActivity;
import cc.feeling7.www.momota.zhong.activity.BillDetail;
import cc.feeling7.www.momota.zhong.activity.Detailmessage;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.RechargeActivity;
import cc.feeling7.www.momota.zhong.activity.Wallet;
import cc.feeling7.www.momota.zhong.activity.WithdrawActivity;

/** J14–J18: wallet balance, recharge, withdrawal, bills and VIP purchase, driven through the screens. */
public class WalletJobsTest extends AppTestBase {

    @Test
    public void walletShowsTheBalanceTheServerKeeps() {
        Wallet wallet = wallet(login("13800000002", "123456"));
        // The displayed balance has two decimals: user 2's 5000 on the server shows as 5000.00.
        assertEquals("5000.00", text(wallet, R.id.wallet_ammount));
        assertEquals(5000.0, balance(2), 0);
        // The wallet toolbar's right button is the entry to BillActivity, the same one the
        // bill-paging tests use.
        wallet.findViewById(R.id.toolbar_rightButton).performClick();
        next(wallet, BillActivity.class);
    }

    @Test
    public void unpaidRechargeShowsTheFailureAndLeavesTheBalance() {
        Wallet wallet = wallet(login("13800000001", "123456"));
        wallet.findViewById(R.id.wallet_alipay).performClick();
        final RechargeActivity recharge = next(wallet, RechargeActivity.class);
        EditText amount = (EditText) recharge.findViewById(R.id.recharge_ammount);
        // An amount of 5 is under the minimum of 10, so the screen only toasts and starts no
        // payment activity.
        amount.setText("5");
        recharge.findViewById(R.id.recharge_commit).performClick();
        assertEquals("充值必须不小于10么币", toast());
        assertNull(shadowOf(recharge).peekNextStartedActivity());

        amount.setText("50");
        // Chooses the other payment channel before committing; the bill read back below records
        // this choice as payStyle 2.
        recharge.findViewById(R.id.recharge_zhifu).performClick();
        recharge.findViewById(R.id.recharge_commit).performClick();
        // The payment request completes off the main thread, so the started activity is polled for
        // rather than read at once.
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(recharge.getPackageName() + ".wxapi.WXPayEntryActivity", pay.getComponent().getClassName());
        // The intent names the app's wxapi.WXPayEntryActivity class, but it is run here as
        // PaymentActivity so that activity's own result code and intent can be fed back to the
        // recharge screen.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        shadowOf(recharge).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("支付失败", toast());
        // A failed payment leaves user 1 at 200 but still stores the recharge bill: type 1, state
        // 0, money 50, payStyle 2.
        assertEquals(200.0, balance(1), 0);
        JSONObject bill = bills(1, null).getJSONObject(0);
        assertEquals(1, bill.getIntValue("type"));
        assertEquals(0, bill.getIntValue("state"));
        assertEquals(50.0, bill.getDoubleValue("money"), 0);
        assertEquals(2, bill.getIntValue("payStyle"));
    }

    @Test
    public void aPaymentLeftUnfinishedCanBeRetriedAndTheConfirmationStopsWithTheScreen() throws Exception {
        Wallet wallet = wallet(login("13800000001", "123456"));
        wallet.findViewById(R.id.wallet_alipay).performClick();
        final RechargeActivity recharge = next(wallet, RechargeActivity.class);
        ((EditText) recharge.findViewById(R.id.recharge_ammount)).setText("50");
        View commit = recharge.findViewById(R.id.recharge_commit);
        commit.performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        shadowOf(recharge).receiveResult(pay, Activity.RESULT_CANCELED, null); // backed out of the payment screen
        // A cancelled payment must re-enable the commit button, otherwise the retry click below
        // would do nothing.
        assertTrue(commit.isEnabled());
        commit.performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        pay = shadowOf(recharge).getNextStartedActivity();

        // paid, but the server has not seen the payment yet: asked again a second later, until the screen closes
        final AtomicInteger asks = new AtomicInteger();
        // Port 0 lets the system pick a free port. Every request, whatever its path, is counted
        // and answered with status 0, so the screen keeps seeing an unpaid order.
        HttpServer unpaid = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unpaid.createContext("/", ex -> {
            asks.incrementAndGet();
            byte[] out = "{\"status\":0}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        unpaid.start();
        // From here on, every request the app makes goes to this local server.
        ActionBase.BASE_URL = "http://127.0.0.1:" + unpaid.getAddress().getPort() + "/";
        shadowOf(recharge).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // Each check advances the main looper by 100 ms of virtual time so the delayed re-ask can
        // fire; two asks show that the check repeats.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return asks.get() >= 2;
        });
        recharge.finish();
        // After finish, five seconds of looper time pass, with short real sleeps so background
        // threads get a chance to send. The count must not grow, which ties the polling to the
        // screen's life.
        int sent = asks.get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertEquals(sent, asks.get());
        unpaid.stop(0);
    }

    @Test
    public void alipayWithdrawalReducesTheBalanceAndItsMessageShowsTheBillInReview() {
        MainActivity main = login("13800000002", "123456");
        WithdrawActivity withdraw = withdraw(wallet(main));
        type(withdraw, R.id.alipay_name, "陈明");
        type(withdraw, R.id.alipay_card, "chen@example.com");
        type(withdraw, R.id.alipay_ammount, "100");
        // Withdrawing 100 from 5000 must leave 4900 both in the static Wallet.ammount and on the
        // server.
        withdraw.findViewById(R.id.alipay_commit).performClick();
        payPassword("123456");
        waitForToast("申请提交成功");
        assertTrue(withdraw.isFinishing());
        assertEquals(4900.0, Wallet.ammount, 0);
        assertEquals(4900.0, balance(2), 0);
        JSONObject bill = bills(2, null).getJSONObject(0);
        // The Alipay route stores type 6, against type 2 for the bank route below. State 0 is what
        // the bill detail later shows as in review, and the remark joins the typed name and
        // account.
        assertEquals(6, bill.getIntValue("type"));
        assertEquals(0, bill.getIntValue("state"));
        assertEquals("真实姓名陈明,支付宝账号chen@example.com", bill.getString("remark"));

        // the wallet message it left opens the bill by its id
        main.findViewById(R.id.main_tab_message).performClick();
        final ListView messages = (ListView) main.findViewById(R.id.message_swipmenu);
        // The message list fills asynchronously, so row looks for the wallet-message entry by its
        // text wherever it lands.
        waitFor(() -> row(messages, "钱包消息") >= 0);
        shadowOf(messages).performItemClick(row(messages, "钱包消息"));
        final Detailmessage detail = next(main, Detailmessage.class);
        final ListView walletMessages = (ListView) detail.findViewById(R.id.detail_pullable);
        waitFor(() -> walletMessages.getCount() > 0);
        // The first wallet message must open this withdrawal's bill, proven by matching its billNo
        // with the bill just read from the server.
        shadowOf(walletMessages).performItemClick(0);
        final BillDetail billDetail = next(detail, BillDetail.class);
        waitFor(() -> text(billDetail, R.id.billItemState).length() > 0);
        assertEquals("审核中", text(billDetail, R.id.billItemState));
        assertEquals("提现到支付宝-支付宝", text(billDetail, R.id.billItemLaiyuan2));
        assertEquals("100.00", text(billDetail, R.id.billItemMoney));
        assertEquals(bill.getString("billNo"), text(billDetail, R.id.bill_number_d));
    }

    @Test
    public void withdrawalsTakeTheAmountAsTyped() {
        Wallet wallet = wallet(login("13800000002", "123456"));
        WithdrawActivity withdraw = withdraw(wallet);
        type(withdraw, R.id.alipay_name, "陈明");
        type(withdraw, R.id.alipay_card, "chen@example.com");
        // A lone dot is refused with the same below-minimum toast as a small amount.
        type(withdraw, R.id.alipay_ammount, ".");
        withdraw.findViewById(R.id.alipay_commit).performClick();
        assertEquals("提现金额不能小于10么币", toast());
        type(withdraw, R.id.alipay_ammount, "10.03");
        withdraw.findViewById(R.id.alipay_commit).performClick();
        payPassword("123456");
        waitForToast("申请提交成功");
        // 10.03 must be stored unrounded; the newest bill is the first one on page 1.
        assertEquals(10.03, bills(2, null).getJSONObject(0).getDoubleValue("money"), 0);

        withdraw = withdraw(wallet);
        // The same checks go through the bank form, which this layout click brings up.
        withdraw.findViewById(R.id.withdrawBankLayout).performClick();
        type(withdraw, R.id.wode_bank, "招商银行");
        type(withdraw, R.id.wode_bank_card, "6225880011112222");
        type(withdraw, R.id.wode_name, "陈明");
        type(withdraw, R.id.mode_ammount, ".");
        withdraw.findViewById(R.id.wode_commit).performClick();
        assertEquals("提现金额不能小于10么币", toast());
        type(withdraw, R.id.mode_ammount, "16.08");
        withdraw.findViewById(R.id.wode_commit).performClick();
        payPassword("123456");
        waitForToast("申请提交成功");
        assertEquals(16.08, bills(2, null).getJSONObject(0).getDoubleValue("money"), 0);
    }

    @Test
    public void bankWithdrawalChecksAmountAndPayPasswordBeforeSending() {
        WithdrawActivity withdraw = withdraw(wallet(login("13800000002", "123456")));
        withdraw.findViewById(R.id.withdrawBankLayout).performClick();
        type(withdraw, R.id.wode_bank, "招商银行");
        type(withdraw, R.id.wode_bank_card, "6225880011112222");
        type(withdraw, R.id.wode_name, "陈明");
        View commit = withdraw.findViewById(R.id.wode_commit);
        // 5000, the whole balance, is refused as insufficient, and 9.5 is refused as under the
        // minimum, each with its own toast.
        type(withdraw, R.id.mode_ammount, "5000");
        commit.performClick();
        assertEquals("账户余额不足,无法提现", toast());
        type(withdraw, R.id.mode_ammount, "9.5");
        commit.performClick();
        assertEquals("提现金额不能小于10么币", toast());
        type(withdraw, R.id.mode_ammount, "4999");
        commit.performClick();
        // A wrong pay password toasts an error and leaves the balance and bill list untouched.
        payPassword("654321");
        assertEquals("支付密码错误", toast());
        assertEquals(5000.0, balance(2), 0);
        assertEquals(0, bills(2, null).size());

        // The password dialog is answered again, now correctly: 4999 from 5000 leaves 1, stored as
        // a type 2 bill whose remark joins bank, card and name.
        payPassword("123456");
        waitForToast("申请提交成功");
        assertEquals(1.0, balance(2), 0);
        JSONObject bill = bills(2, null).getJSONObject(0);
        assertEquals(2, bill.getIntValue("type"));
        assertEquals("银行:招商银行,银行卡号6225880011112222,真实姓名陈明", bill.getString("remark"));
    }

    @Test
    public void bankWithdrawalReportsAFailedRequestAndOutlivesItsScreen() {
        Wallet wallet = wallet(login("13800000002", "123456"));
        wallet.findViewById(R.id.wallet_tixian).performClick();
        // Built through its own ActivityController so the test can later take the screen through
        // pause, stop and destroy.
        ActivityController<WithdrawActivity> screen =
                Robolectric.buildActivity(WithdrawActivity.class, shadowOf(wallet).getNextStartedActivity()).setup();
        WithdrawActivity withdraw = screen.get();
        withdraw.findViewById(R.id.withdrawBankLayout).performClick();
        type(withdraw, R.id.wode_bank, "招商银行");
        type(withdraw, R.id.wode_bank_card, "6225880011112222");
        type(withdraw, R.id.wode_name, "陈明");
        type(withdraw, R.id.mode_ammount, "100");
        String base = ActionBase.BASE_URL;
        ActionBase.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        withdraw.findViewById(R.id.wode_commit).performClick();
        payPassword("123456");
        // A refused connection toasts the network error and keeps the screen open so the request
        // can be sent again.
        waitForToast("网络异常，请重试");
        assertFalse(withdraw.isFinishing());

        // sent again, and the user leaves before the reply arrives
        ActionBase.BASE_URL = base;
        withdraw.findViewById(R.id.wode_commit).performClick();
        payPassword("123456");
        // The screen is destroyed right after the second send. The reply must still toast success
        // and set both Wallet.ammount and the server to 5000 minus 100.
        screen.pause().stop().destroy();
        waitForToast("申请提交成功");
        assertEquals(4900.0, Wallet.ammount, 0);
        assertEquals(4900.0, balance(2), 0);
    }

    @Test
    public void withoutAPayPasswordWithdrawalAndVipPaymentOpenTheSetPayPasswordScreen() {
        // User 4 has no pay password set.
        MainActivity main = login("13800000004", "123456");
        WithdrawActivity withdraw = withdraw(wallet(main));
        type(withdraw, R.id.alipay_name, "林东");
        type(withdraw, R.id.alipay_card, "lin@example.com");
        type(withdraw, R.id.alipay_ammount, "50");
        withdraw.findViewById(R.id.alipay_commit).performClick();
        // Instead of a password dialog, FindpasswordActivity is started with type 1.
        assertEquals(1, next(withdraw, FindpasswordActivity.class).getIntent().getIntExtra("type", 0));

        VIPActivity vip = vip(main);
        priceButton(vip, 0).performClick();
        VIPCashierDeskActivity desk = cashier(vip, 0, 100);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        assertEquals(1, next(desk, FindpasswordActivity.class).getIntent().getIntExtra("type", 0));
        // Nothing is charged: user 4 stays at 100 with no bills.
        assertEquals(100.0, balance(4), 0);
        assertEquals(0, bills(4, null).size());
    }

    @Test
    public void billsPageByMonthRefreshAndOpenTheirDetail() {
        // 21 reloads of 1000 for user 2 make one more bill than the first page of 20 holds.
        for (int i = 0; i < 21; i++) {
            api("pay/reload", "userId", "2", "amount", "1000", "channel", "1");
        }
        Wallet wallet = wallet(login("13800000002", "123456"));
        wallet.findViewById(R.id.toolbar_rightButton).performClick();
        final BillActivity bills = next(wallet, BillActivity.class);
        final ListView list = (ListView) bills.findViewById(R.id.bill_pullable);
        waitFor(() -> list.getCount() == 20);
        View layout = bills.findViewById(R.id.bill_view);
        // With the last row selected, dragging up by 400 px triggers load-more, which must add
        // exactly one row from page 2.
        list.setSelection(19);
        pull(layout, -400);
        waitFor(() -> list.getCount() == 21);
        // the row load-more added opens its own bill
        shadowOf(list).performItemClick(20);
        BillDetail detail = next(bills, BillDetail.class);
        // The added row is the first bill on server page 2; a reload amount of 1000 shows as 10.00
        // and as unpaid.
        assertEquals(bills(2, "2").getJSONObject(0).getString("billNo"), text(detail, R.id.bill_number_d));
        assertEquals("10.00", text(detail, R.id.billItemMoney));
        assertEquals("未支付", text(detail, R.id.billItemState));
        assertEquals("充值余额-微信", text(detail, R.id.billItemLaiyuan2));

        // A second load-more, past row 20, finds nothing and shows the no-more-data text.
        list.setSelection(20);
        pull(layout, -400);
        waitFor(() -> shown(layout, "没有更多数据"));
        list.setSelection(0);
        // Pulling down from the top refreshes back to the first page's 20 rows.
        pull(layout, 400);
        waitFor(() -> list.getCount() == 20 && shown(layout, "刷新成功"));

        bills.findViewById(R.id.toolbar_rightButton).performClick();
        // The month picker is a PopupWindow, and Robolectric keeps the latest one shown.
        PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        months.getContentView().findViewById(R.id.month2).performClick();
        // month2 holds no bills for this user, so the placeholder text is shown and the pull
        // layout is hidden.
        waitFor(() -> "没有账单数据哦!".equals(text(bills, R.id.occupying_text)));
        assertTrue(bills.findViewById(R.id.occupying_text).isShown());
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void aFailedBillRefreshOrLoadMoreEndsAndPagingGoesOnWhereItWas() {
        api("pay/reload", "userId", "2", "amount", "1000", "channel", "1");
        Wallet wallet = wallet(login("13800000002", "123456"));
        wallet.findViewById(R.id.toolbar_rightButton).performClick();
        final BillActivity bills = next(wallet, BillActivity.class);
        final ListView list = (ListView) bills.findViewById(R.id.bill_pullable);
        waitFor(() -> list.getCount() == 1);
        final View layout = bills.findViewById(R.id.bill_view);
        String base = ActionBase.BASE_URL;
        // With no listener, both the refresh and the load-more below fail, each ending with its
        // own failure text.
        ActionBase.BASE_URL = "http://127.0.0.1:1/"; // nothing listens there
        pull(layout, 400);
        waitFor(() -> shown(layout, "刷新失败"));
        pull(layout, -400);
        waitFor(() -> shown(layout, "加载失败"));
        ActionBase.BASE_URL = base;
        // With the URL restored, load-more finds no more data and the list keeps its one row, so
        // the failed attempt did not move paging past any page.
        pull(layout, -400);
        waitFor(() -> shown(layout, "没有更多数据"));
        assertEquals(1, list.getCount());
    }

    @Test
    public void vipUpgradeIsPaidFromTheBalanceAndSetsTheLevel() {
        VIPActivity vip = vip(login("13800000001", "123456"));
        // User 1 already holds the row-0 level, so that row offers renewal and row 1 shows its
        // price of 88.
        assertEquals("续费", text(priceButton(vip, 0)));
        assertEquals("￥88", text(priceButton(vip, 1)));
        priceButton(vip, 1).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Buying a higher level while the current VIP runs asks for confirmation; the desk then
        // opens with type 0 and user 1's balance of 200.
        assertEquals("您的VIP还未到期，确定重新购买更高级VIP吗？", ((TextView) confirm.findViewById(R.id.simple_message)).getText().toString());
        confirm.findViewById(R.id.dialog_ok).performClick();
        VIPCashierDeskActivity desk = cashier(vip, 0, 200);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        payPassword("123456");
        waitForToast("开通成功");
        // 200 minus 88 leaves 112. Both the static ToolUtils.SimpleUserInfo.vip and the server's
        // vipLevel become 2.
        assertEquals(2, ToolUtils.SimpleUserInfo.vip);
        assertTrue(desk.isFinishing());
        assertEquals(112.0, balance(1), 0);
        assertEquals(2, api("user/findUserInfo", "userId", "1").getJSONObject("result").getIntValue("vipLevel"));
        JSONObject bill = bills(1, null).getJSONObject(0);
        // Type 5 with payStyle 4 is what a VIP purchase paid from the balance stores.
        assertEquals(5, bill.getIntValue("type"));
        assertEquals(88.0, bill.getDoubleValue("money"), 0);
        assertEquals(4, bill.getIntValue("payStyle"));
    }

    @Test
    public void vipRenewalIsBilledAsRenewal() {
        VIPActivity vip = vip(login("13800000001", "123456"));
        priceButton(vip, 0).performClick();
        // Renewal opens the desk with type 1; it takes the balance from 200 to 170 and stores a
        // type 7 bill.
        VIPCashierDeskActivity desk = cashier(vip, 1, 200);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        payPassword("123456");
        waitForToast("续费成功");
        assertEquals(170.0, balance(1), 0);
        assertEquals(7, bills(1, null).getJSONObject(0).getIntValue("type"));
    }

    @Test
    public void vipBelowTheCurrentLevelIsRefusedAndTooLittleBalanceOpensRecharge() {
        // Row 0 is below user 6's current level, so it is refused with a toast and no screen
        // starts.
        VIPActivity vip = vip(login("13800000006", "123456"));
        priceButton(vip, 0).performClick();
        assertEquals("请在当前VIP过期后在购买该VIP", toast());
        assertNull(shadowOf(vip).peekNextStartedActivity());

        assertEquals("续费", text(priceButton(vip, 2)));
        priceButton(vip, 2).performClick();
        // Renewing row 2 with 2000 on hand sends the desk to RechargeActivity instead; the balance
        // stays 2000 and vipLevel stays 3.
        VIPCashierDeskActivity desk = cashier(vip, 1, 2000);
        desk.findViewById(R.id.cashierDeskCommit).performClick();
        next(desk, RechargeActivity.class);
        assertEquals(2000.0, balance(6), 0);
        assertEquals(3, api("user/findUserInfo", "userId", "6").getJSONObject("result").getIntValue("vipLevel"));
    }

    // ---------------------------------------------------------------- helpers

    /** Me tab → 钱包, once the balance and pay password have arrived. */
    private Wallet wallet(MainActivity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        // Idling lets the Me tab's click settle before its wallet entry is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mainMeQianbao).performClick();
        final Wallet wallet = next(main, Wallet.class);
        // The expected pay password is read straight from the server for the logged-in user. The
        // wait then also requires the static Wallet.payPwd to match it, so later withdrawals don't
        // race the wallet's own request.
        final String payPwd = api("user/findUserBalance", "userId", ToolUtils.SimpleUserInfo.UserId + "")
                .getJSONObject("result").getString("payPwd");
        waitFor(() -> text(wallet, R.id.wallet_ammount).length() > 0 && payPwd.equals(Wallet.payPwd));
        return wallet;
    }

    private WithdrawActivity withdraw(Wallet wallet) {
        // The withdraw button on the wallet leads here; withdrawalsTakeTheAmountAsTyped calls this
        // twice on one wallet.
        wallet.findViewById(R.id.wallet_tixian).performClick();
        return next(wallet, WithdrawActivity.class);
    }

    /** Me tab → VIP, once the catalogue has arrived. */
    private VIPActivity vip(MainActivity main) {
        main.findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mainMeVip).performClick();
        final VIPActivity vip = next(main, VIPActivity.class);
        final ListView list = (ListView) vip.findViewById(R.id.vipList);
        // Counts child views, so it waits for three laid-out rows, which priceButton then indexes.
        waitFor(() -> list.getChildCount() == 3);
        return vip;
    }

    private View priceButton(VIPActivity vip, int row) {
        // getChildAt takes an index among the rows currently laid out, not an adapter position;
        // with all three rows shown the two coincide.
        return ((ListView) vip.findViewById(R.id.vipList)).getChildAt(row).findViewById(R.id.vipPrice);
    }

    /** The cashier desk the VIP screen opened, once its balance reply has arrived. */
    private VIPCashierDeskActivity cashier(Activity from, int type, final double balance) {
        final VIPCashierDeskActivity desk = next(from, VIPCashierDeskActivity.class);
        // A default of -1 makes a missing type extra fail against both 0 and 1.
        assertEquals(type, desk.getIntent().getIntExtra("type", -1));
        // currentMoney is a private field read by reflection. The comparison is exact, so balance
        // must be given exactly as the server holds it, e.g. 200 for user 1.
        waitFor(() -> (double) ReflectionHelpers.getField(desk, "currentMoney") == balance);
        return desk;
    }

    /** Types the pay password into the dialog just shown and confirms it. */
    private void payPassword(String password) {
        // Takes whichever AlertDialog was shown last, so a second call with no newer dialog
        // answers the same one again, as the bank test does after a wrong password.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.simple_simpleEdit)).setText(password);
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    /** A finger drag on the view by dy pixels, from its middle, once the list has settled. */
    private void pull(View view, int dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the last pull settles
        // Every event shares down time t and moves advance 10 ms each. With dy -400, the fifth
        // move is at y minus 200 and the up lands at y minus 400. Negative dy drags up for
        // load-more; positive pulls down to refresh.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        // The cast is unchecked, so the view must be a TextView or a subclass such as EditText.
        return ((TextView) view).getText().toString();
    }

    /** Whether a TextView inside the group shows the text. */
    private static boolean shown(View view, String text) {
        // A TextView matches only on equal text, a group is searched depth first until the first
        // match, and any other view never matches.
        if (view instanceof TextView) {
            return text.equals(text(view));
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The position of the list row showing the text, or -1. */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text)) {
                // Child indexes count from the first visible row, so that position is added to
                // turn the index into the adapter position performItemClick expects.
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    private double balance(int userId) {
        // Reads the banlance field of the user/findUserBalance result for the given user.
        return api("user/findUserBalance", "userId", "" + userId).getJSONObject("result").getDoubleValue("banlance");
    }

    /** The user's bills the server stored, newest first (page 1, or the page given). */
    private JSONArray bills(int userId, String page) {
        // A null page asks for page 1; the page goes as a string like the other API parameters.
        return api("user/findBillByUserId", "userId", "" + userId, "currentPage", page == null ? "1" : page)
                .getJSONArray("result");
    }
}
