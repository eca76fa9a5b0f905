/*
 * Runs the account journeys end to end under Robolectric: silent login on a later start, login,
 * registration, recovering the login password, and setting or changing passwords from the settings
 * screen. Each test drives real activities by typing into views and clicking them. It then checks
 * toasts, the static ToolUtils.SimpleUserInfo fields, the information preferences and, through
 * api, what the server stored. Tests share that static user, the preferences and
 * ActionBase.BASE_URL, which is why forgetUser clears the user first. getCode reads SMS codes back
 * from the SMSSDK log, so any flow needing a code calls it before commit.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.belvevex.sdk.base.ActionBase;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.xutils.common.util.MD5;

import cc.feeling7.www.momota.liu.feeling.activitys.PersonSettingActivity;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhang.activitys.LauchActivity;
import cc.feeling7.www.momota.zhang.activitys.WebActivity;
import cc.feeling7.www.momota.zhong.activity.FindpasswordActivity;
import cc.feeling7.www.momota.zhong.activity.LoginActivity;
import cc.feeling7.www.momota.zhong.activity.RegTypeActivity;
import cc.feeling7.www.momota.zhong.activity.RegisterActivity;
import cc.feeling7.www.momota.zhong.activity.Wallet;
import cn.smssdk.SMSSDK;

/** J1–J5: auto-login, log in, register, recover and change passwords (issue 4). */
public class AccountJobsTest extends AppTestBase {

    /**
     * Clears the static user fields the assertions read, so a user filled in by an earlier test
     * cannot make a check pass. type, vip and lastTime are not reset here.
     */
    @Before
    public void forgetUser() {
        // Screens of earlier tests are never destroyed, so their SMS handlers would still answer.
        SMSSDK.unregisterAllEventHandler();
        ToolUtils.SimpleUserInfo.UserId = 0;
        ToolUtils.SimpleUserInfo.code = null;
        ToolUtils.SimpleUserInfo.nickName = null;
        ToolUtils.SimpleUserInfo.invitationCode = null;
    }

    // ------------------------------------------------------------------ J1 later starts

    @Test
    public void laterStartWithSavedCredentialsLogsInSilently() {
        // Leaves the state of a past login, so the launcher tries a silent login instead of
        // showing the guide.
        saveLogin("13800000002", "123456");
        LauchActivity launch = Robolectric.setupActivity(LauchActivity.class);
        follow(launch, MainActivity.class);
        assertTrue(launch.isFinishing());
        // The values the server holds for phone 13800000002: user 2, type 1, vip 2.
        assertEquals(2, ToolUtils.SimpleUserInfo.UserId);
        assertEquals(1, ToolUtils.SimpleUserInfo.type);
        assertEquals(2, ToolUtils.SimpleUserInfo.vip);
        assertEquals("陈先生", ToolUtils.SimpleUserInfo.nickName);
        assertEquals("DEF456", ToolUtils.SimpleUserInfo.invitationCode);
        // The same user is also stored as strings in the information preferences.
        SharedPreferences info = prefs("information");
        assertEquals("2", info.getString("UserId", ""));
        assertEquals("1", info.getString("type", ""));
        assertEquals("陈先生", info.getString("nickName", ""));
        assertEquals("DEF456", info.getString("invitationCode", ""));
        // the time the server stamped on this login
        assertEquals(api("user/findUserInfo", "userId", "2").getJSONObject("result").getString("lastTime"),
                ToolUtils.SimpleUserInfo.lastTime);
        // The chat sign-in may not be done when MainActivity starts, so this polls until the chat
        // client reports this phone.
        waitForChat("13800000002");
    }

    /**
     * Two failing starts, both ending on LoginActivity: first a wrong saved password, then the
     * right one against a server that cannot be reached.
     */
    @Test
    public void laterStartOpensLoginWhenTheSavedLoginFails() {
        saveLogin("13800000004", "654321");
        // The login screen is filled with the saved phone, and no user id is set.
        LoginActivity login = follow(Robolectric.setupActivity(LauchActivity.class), LoginActivity.class);
        assertEquals("13800000004", text(login, R.id.login_phone));
        assertEquals(0, ToolUtils.SimpleUserInfo.UserId);

        // The password is now right, so only the address set below can make this start fail.
        saveLogin("13800000004", "123456");
        // Points every request at port 1 on localhost, so the silent login should fail at the
        // connection instead of being refused by the server.
        ActionBase.BASE_URL = "http://127.0.0.1:1/";
        follow(Robolectric.setupActivity(LauchActivity.class), LoginActivity.class);
        assertEquals("登录失败", toast());
    }

    // ------------------------------------------------------------------ J2 log in

    @Test
    public void loginOpensMainFillsTheUserAndSignsIntoChat() {
        // login from AppTestBase returns the MainActivity it reaches, as openSettings relies on.
        login("13800000001", "123456");
        assertEquals("登录成功", toast());
        assertEquals(1, ToolUtils.SimpleUserInfo.UserId);
        assertEquals("13800000001", ToolUtils.SimpleUserInfo.code);
        assertEquals(1, ToolUtils.SimpleUserInfo.vip);
        SharedPreferences info = prefs("information");
        assertEquals("1", info.getString("UserId", ""));
        // The plain password is saved, not its MD5, and saveLogin writes it the same way for a
        // later start.
        assertEquals("123456", info.getString("pwd", ""));
        assertEquals(api("user/findUserInfo", "userId", "1").getJSONObject("result").getString("lastTime"),
                ToolUtils.SimpleUserInfo.lastTime);
        waitForChat("13800000001");
    }

    /**
     * Each attempt changes one input, so each toast belongs to one rule. The order is a 10-digit
     * phone, a 5-character password, a 7-character password the server rejects, then an unknown
     * phone.
     */
    @Test
    public void loginRefusesBadPhoneBadPasswordAndWrongPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_phone, "1380000000");
        type(login, R.id.login_password, "123456");
        // The local checks toast at once, so toast() is read right after the click; the server's
        // answers below need waitForToast.
        click(login, R.id.login_login);
        assertEquals("请输入11位手机号码", toast());
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "12345");
        click(login, R.id.login_login);
        assertEquals("密码位数不对，请重新输入", toast());
        type(login, R.id.login_password, "1234567");
        click(login, R.id.login_login);
        waitForToast("密码错误");
        type(login, R.id.login_phone, "13900000009");
        click(login, R.id.login_login);
        waitForToast("该手机号未注册");
        // None of the four attempts started a screen or set a user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, ToolUtils.SimpleUserInfo.UserId);
    }

    // ------------------------------------------------------------------ J3 register

    @Test
    public void registerFromTheTypeChoiceThenLogIn() {
        RegTypeActivity types = Robolectric.setupActivity(RegTypeActivity.class);
        click(types, R.id.iv_type_gj);
        RegisterActivity reg = next(types, RegisterActivity.class);
        // Reached from the type choice, the yanzhilin row stays hidden;
        // registerChecksTheFormBeforeAnythingIsSent shows it visible when reached from
        // LoginActivity.
        assertEquals(View.GONE, reg.findViewById(R.id.yanzhilin).getVisibility());
        click(reg, R.id.starttoweb);
        WebActivity web = next(reg, WebActivity.class);
        // The agreement link opens WebActivity with a URL built on the current BASE_URL.
        assertEquals(ActionBase.BASE_URL + "web/regAgreement", web.getIntent().getStringExtra("url"));

        // DEF456 is the invitation code of user 2 (see the first test), and the server returns it
        // below as inviteMan.
        fillRegister(reg, "13900000001", "abc123", "DEF456");
        pick(reg, R.id.register_sex, 1);
        click(reg, R.id.register_commit);
        waitForToast("注册成功");
        // Registration starts LoginActivity and then finishes itself; waitFor covers a finish that
        // lands after the toast.
        LoginActivity login = next(reg, LoginActivity.class);
        waitFor(finished(reg));
        // the login screen is filled with what was just registered
        assertEquals("13900000001", text(login, R.id.login_phone));
        assertEquals("abc123", text(login, R.id.login_password));
        click(login, R.id.login_login);
        waitFor(started(login));
        next(login, MainActivity.class);
        // The new account's id is assigned by the server, so it is read after login and used for
        // the server query.
        int id = ToolUtils.SimpleUserInfo.UserId;
        // Picking iv_type_gj gives type 1, both in the local user and on the server.
        assertEquals(1, ToolUtils.SimpleUserInfo.type);
        JSONObject user = api("user/findUserInfo", "userId", "" + id).getJSONObject("result");
        assertEquals("13900000001", user.getString("code"));
        assertEquals(1, user.getIntValue("type"));
        assertEquals(1, user.getIntValue("sex"));
        assertEquals("DEF456", user.getString("inviteMan"));
        // S1: the chat account made at registration is the one both logins use
        waitForChat("13900000001");
    }

    @Test
    public void registerClosesWhenTheChatAccountIsThereAlready() throws Exception {
        // Creates the chat account in advance, with the MD5 of the phone as its password.
        // Registration must then still report success and close.
        EMClient.getInstance().createAccount("13900000005", MD5.md5("13900000005"));
        RegTypeActivity types = Robolectric.setupActivity(RegTypeActivity.class);
        click(types, R.id.iv_type_gy);
        RegisterActivity reg = next(types, RegisterActivity.class);
        fillRegister(reg, "13900000005", "abc123", "ABC123");
        pick(reg, R.id.register_sex, 0);
        click(reg, R.id.register_commit);
        waitForToast("注册成功");
        next(reg, LoginActivity.class);
        waitFor(finished(reg));
    }

    /**
     * Fills a valid form, then breaks one field at a time. commitShows checks the toast, and the
     * next line puts the right value back before the next rule is tried.
     */
    @Test
    public void registerChecksTheFormBeforeAnythingIsSent() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_gaotoregister);
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Reached from LoginActivity, the register screen shows the yanzhilin row and needs a type
        // picked from register_yanzhi.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.yanzhilin).getVisibility());
        fillRegister(reg, "13900000002", "abc123", "ABC123");
        pick(reg, R.id.register_sex, 0);
        // Keeps the real SMS code that getCode typed in, so it can be restored after the wrong
        // ones.
        String code = text(reg, R.id.register_yanzheng);

        // S9: no type picked is refused on the screen
        click(reg, R.id.register_commit);
        assertEquals("请选择类型", toast());
        pick(reg, R.id.register_yanzhi, 0);
        assertEquals("高颜值", text(reg, R.id.register_yanzhi));

        // Three digits fail the length check; a real code has four, as getCode takes the last four
        // characters of the log entry.
        commitShows(reg, R.id.register_yanzheng, "123", "验证码位数错误,请重新输入");
        type(reg, R.id.register_yanzheng, code);
        commitShows(reg, R.id.register_password_sure, "abc124", "前后密码不一致，请重新输入");
        type(reg, R.id.register_password_sure, "abc123");
        commitShows(reg, R.id.register_yangqingma, "ABC12", "请输入6位邀请码");
        type(reg, R.id.register_yangqingma, "ABC123");
        // A phone other than the one the code went to is refused on the screen.
        commitShows(reg, R.id.register_phone, "13900000003", "该手机号尚未验证,请验证手机号");
        type(reg, R.id.register_phone, "13900000002");
        // The first tap on onandoff withdraws agreement and the second restores it.
        click(reg, R.id.onandoff);
        click(reg, R.id.register_commit);
        assertTrue(toast().endsWith("用户协议无法注册"));
        click(reg, R.id.onandoff);
        // a code the SMS service did not send
        type(reg, R.id.register_yanzheng, code.equals("1111") ? "2222" : "1111");
        // The wrong code stops registration, and the direct login below shows that no account was
        // made.
        click(reg, R.id.register_commit);
        waitForToast("请输入有效的验证码哦！");
        // api calls the server directly. Passwords go as their MD5, with type 2, in every such
        // login call here.
        assertEquals("该手机号未注册", api("user/login", "code", "13900000002", "pwd", MD5.md5("abc123"),
                "type", "2").getString("msg"));

        type(reg, R.id.register_yanzheng, code);
        click(reg, R.id.register_commit);
        waitForToast("注册成功");
        JSONObject in = api("user/login", "code", "13900000002", "pwd", MD5.md5("abc123"),
                "type", "2");
        assertEquals(1, in.getIntValue("status"));
        // Type 0 comes from item 0 of register_yanzhi and sex 0 from item 0 of register_sex.
        assertEquals(0, in.getJSONObject("result").getIntValue("type"));
        assertEquals(0, in.getJSONObject("result").getIntValue("sex"));
    }

    /**
     * Refusals that only the server can make: a phone already registered, then an invitation code
     * it does not know. Neither leaves a new account.
     */
    @Test
    public void registerShowsTheServersRefusal() {
        RegTypeActivity types = Robolectric.setupActivity(RegTypeActivity.class);
        click(types, R.id.iv_type_gy);
        RegisterActivity reg = next(types, RegisterActivity.class);
        fillRegister(reg, "13800000003", "abc123", "ABC123");
        pick(reg, R.id.register_sex, 1);
        click(reg, R.id.register_commit);
        waitForToast("该手机号已注册");
        // A new phone needs a new code. getCode moves the clock past the resend wait if the button
        // is still disabled.
        getCode(reg, "13900000004");
        type(reg, R.id.register_yangqingma, "ZZZ999");
        click(reg, R.id.register_commit);
        waitForToast("邀请码无效");
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals("该手机号未注册", api("user/login", "code", "13900000004", "pwd", MD5.md5("abc123"),
                "type", "2").getString("msg"));
    }

    // ------------------------------------------------------------------ J4 recover the login password

    @Test
    public void recoverTheLoginPasswordFromLoginThenLogInWithIt() {
        // Opens recovery from the login screen, tries the rules, sets a new password and then logs
        // in with it.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_gaotofind);
        FindpasswordActivity find = next(login, FindpasswordActivity.class);
        getCode(find, "13800000005");
        String code = text(find, R.id.findpassword_yanzheng);
        // The recovery screen wants exactly four digits.
        commitShows(find, R.id.findpassword_yanzheng, "123", "请输入4位验证码");
        type(find, R.id.findpassword_yanzheng, code);
        setPasswords(find, "newpass1", "newpass2");
        click(find, R.id.findpassword_commit);
        assertEquals("前后密码不一致，请重新输入", toast());
        setPasswords(find, "newpass1", "newpass1");
        click(find, R.id.findpassword_commit);
        waitForToast("密码修改成功");
        assertTrue(find.isFinishing());
        // The new plain password replaces the saved one.
        assertEquals("newpass1", prefs("information").getString("pwd", ""));
        // The old password is now refused by the server.
        assertEquals("密码错误", api("user/login", "code", "13800000005", "pwd", MD5.md5("123456"),
                "type", "2").getString("msg"));
        login("13800000005", "newpass1");
        // Phone 13800000005 is user 5 in the server's data.
        assertEquals(5, ToolUtils.SimpleUserInfo.UserId);
    }

    @Test
    public void recoverTheLoginPasswordOfThePhoneTheCodeWentTo() {
        // Only the phone the code was sent to gets the new password; the edited phone field is not
        // used.
        FindpasswordActivity find = Robolectric.setupActivity(FindpasswordActivity.class);
        getCode(find, "13800000005");
        // the phone field changed after the code was sent
        type(find, R.id.findpassword_phone, "13800000004");
        setPasswords(find, "newpass1", "newpass1");
        click(find, R.id.findpassword_commit);
        waitForToast("密码修改成功");
        assertEquals("13800000005", prefs("information").getString("code", ""));
        assertEquals(1, api("user/login", "code", "13800000005", "pwd", MD5.md5("newpass1"), "type", "2")
                .getIntValue("status"));
        // User 4 still logs in with the old password.
        assertEquals(1, api("user/login", "code", "13800000004", "pwd", MD5.md5("123456"), "type", "2")
                .getIntValue("status"));
    }

    // ------------------------------------------------------------------ J5 change passwords from the settings

    @Test
    public void setThenChangeThePayPasswordFromTheSettings() {
        // User 3 has no pay password yet, so the settings row offers to set one.
        ActivityController<PersonSettingActivity> settings = openSettings("13800000003");
        waitFor(shows(settings.get(), R.id.zhifumima, "设置支付密码"));
        click(settings.get(), R.id.personalSettingPayPass);
        // open keeps the controller, so this screen can be stopped and destroyed before settings
        // resumes.
        ActivityController<FindpasswordActivity> set = open(settings.get(), FindpasswordActivity.class);
        // Extra type 1 is used for setting the first pay password; type 2 is used below for
        // changing it.
        assertEquals(1, set.getIntent().getIntExtra("type", -1));
        getCode(set.get(), "13800000003");
        // Five characters are refused on the screen; pay passwords need six.
        setPasswords(set.get(), "65432", "65432");
        click(set.get(), R.id.findpassword_commit);
        assertEquals("请输入6位密码", toast());
        setPasswords(set.get(), "654321", "654321");
        click(set.get(), R.id.findpassword_commit);
        waitFor(finished(set.get()));
        assertEquals("支付密码设置成功", toast());
        // Both the static Wallet.payPwd and the server hold the MD5 of the new pay password.
        assertEquals(MD5.md5("654321"), Wallet.payPwd);
        assertEquals(MD5.md5("654321"), payPwd(3));
        // Takes the child screen down as the host would before going back to settings.
        set.pause().stop().destroy();

        // The row is expected to refresh on resume and show the change wording.
        settings.pause().resume();
        waitFor(shows(settings.get(), R.id.zhifumima, "修改支付密码"));
        click(settings.get(), R.id.personalSettingPayPass);
        FindpasswordActivity change = open(settings.get(), FindpasswordActivity.class).get();
        assertEquals(2, change.getIntent().getIntExtra("type", -1));
        getCode(change, "13800000003");
        setPasswords(change, "112233", "112233");
        click(change, R.id.findpassword_commit);
        waitFor(finished(change));
        assertEquals(MD5.md5("112233"), payPwd(3));
        // the login password is untouched
        assertEquals(1, api("user/login", "code", "13800000003", "pwd", MD5.md5("123456"), "type", "2")
                .getIntValue("status"));
    }

    /**
     * Logged in as user 6, a code sent to user 1's phone is refused on the screen and user 1 keeps
     * the old password. A code sent to the user's own phone then works.
     */
    @Test
    public void changeTheLoginPasswordFromTheSettingsOnlyForOnesOwnPhone() {
        ActivityController<PersonSettingActivity> settings = openSettings("13800000006");
        click(settings.get(), R.id.personalSettingPass);
        FindpasswordActivity find = next(settings.get(), FindpasswordActivity.class);
        getCode(find, "13800000001");
        setPasswords(find, "secret77", "secret77");
        click(find, R.id.findpassword_commit);
        assertEquals("手机号不正确", toast());
        assertEquals(1, api("user/login", "code", "13800000001", "pwd", MD5.md5("123456"), "type", "2")
                .getIntValue("status"));

        // The passwords stay typed; only the phone and its code change.
        getCode(find, "13800000006");
        click(find, R.id.findpassword_commit);
        waitForToast("密码修改成功");
        assertTrue(find.isFinishing());
        assertEquals("secret77", prefs("information").getString("pwd", ""));
        assertEquals(1, api("user/login", "code", "13800000006", "pwd", MD5.md5("secret77"), "type", "2")
                .getIntValue("status"));
        // Changing the login password leaves the pay password as it was.
        assertEquals(MD5.md5("123456"), payPwd(6));
    }

    // ------------------------------------------------------------------ helpers

    /** What a past login leaves: the guide seen, phone and password saved. */
    private void saveLogin(String phone, String pwd) {
        // A stored version name equal to the app's own marks the guide as already seen.
        prefs("time").edit().putString("versionName", ToolUtils.version.getVersionName()).commit();
        // Plain text, in the same form a real login saves.
        prefs("information").edit().putString("code", phone).putString("pwd", pwd).commit();
    }

    /** Lets the launcher's 2 s pass and builds the screen it opens. */
    private <T extends Activity> T follow(LauchActivity launch, Class<T> cls) {
        // Moves the main looper's clock on by 2 s, so the launcher's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The start may wait for a server reply, so this polls until some activity has been
        // started.
        waitFor(started(launch));
        return next(launch, cls);
    }

    /** Logs in, picks the Me tab and taps its 设置. */
    private ActivityController<PersonSettingActivity> openSettings(String phone) {
        MainActivity main = login(phone, "123456");
        click(main, R.id.main_tab_me);
        // The Me tab's fragment is looked up by the tag me; its toolbar right button leads to
        // settings.
        View me = main.getSupportFragmentManager().findFragmentByTag("me").getView();
        assertTrue(me.findViewById(R.id.toolbar_rightButton).performClick());
        return open(main, PersonSettingActivity.class);
    }

    /** Like next(), keeping the controller to pause, resume or destroy the screen as the host would. */
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent out of the queue, so each start can be opened
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so the screen is live.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Sends the code first and then fills both passwords and the invitation; sex and type are left
     * to the caller.
     */
    private void fillRegister(RegisterActivity reg, String phone, String pwd, String invite) {
        getCode(reg, phone);
        type(reg, R.id.register_password, pwd);
        type(reg, R.id.register_password_sure, pwd);
        type(reg, R.id.register_yangqingma, invite);
    }

    /** Types the phone, taps 获取验证码 and types the code the SMS service sent. */
    private void getCode(Activity a, String phone) {
        // The register and recovery screens use different ids, picked by the activity's class. Any
        // other activity is treated as the recovery screen.
        boolean reg = a instanceof RegisterActivity;
        type(a, reg ? R.id.register_phone : R.id.findpassword_phone, phone);
        View button = a.findViewById(reg ? R.id.register_timebutton : R.id.findpassword_timebutton);
        // A disabled button means an earlier send's countdown is still running; moving the clock
        // on 60 s is expected to end it.
        if (!button.isEnabled()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        }
        click(a, button.getId());
        // Runs what the click posted, so the send has reached the log.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest SMSSDK log entry is the message just sent, and it must name this phone.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains(phone));
        // The code is the entry's last four characters: a message ending in 4821 types 4821.
        type(a, reg ? R.id.register_yanzheng : R.id.findpassword_yanzheng, msg.substring(msg.length() - 4));
    }

    private void setPasswords(FindpasswordActivity find, String pwd, String again) {
        type(find, R.id.findpassword, pwd);
        type(find, R.id.findpassword_sure, again);
    }

    /** Types a wrong value, taps commit and checks the toast; the caller puts the right value back. */
    private void commitShows(Activity a, int field, String value, String message) {
        type(a, field, value);
        // The commit button is chosen by the activity's class, as in getCode.
        click(a, a instanceof RegisterActivity ? R.id.register_commit : R.id.findpassword_commit);
        assertEquals(message, toast());
    }

    private void pick(Activity a, int field, int item) {
        click(a, field);
        // The choice opens as an AlertDialog list, and clickOnItem picks by position, counting
        // from 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private String payPwd(int userId) {
        // Reads the stored pay password, an MD5 string, straight from the server.
        return api("user/findUserBalance", "userId", "" + userId).getJSONObject("result").getString("payPwd");
    }

    private void waitForChat(final String phone) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.equals(EMClient.getInstance().getCurrentUser());
            }
        });
    }

    /**
     * peek leaves the intent queued, so next() or open() can still take it afterwards.
     */
    private Callable<Boolean> started(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        };
    }

    private Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    private Callable<Boolean> shows(final Activity a, final int id, final String s) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return s.equals(text(a, id));
            }
        };
    }

    /**
     * Uses the application's own file names, so these read and write the app's preferences.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * performClick returns false when the view has no click listener, so tapping a view with no
     * handler fails the test.
     */
    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }
}
