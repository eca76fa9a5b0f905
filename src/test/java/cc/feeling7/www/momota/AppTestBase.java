package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.belvevex.sdk.base.ActionBase;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import cc.feeling7.www.momota.mainUI.MainActivity;
import cc.feeling7.www.momota.zhong.activity.LoginActivity;

import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import momota.server.AppServer;

/**
 * Starts the server replacement in-process on a free port for each test, points the app at it, and
 * follows activities as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() {
        server = AppServer.start(0);
        ActionBase.BASE_URL = ActionBase.PIC_BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        // A phone has its storage mounted (the home wall and the uploads write there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ToastUtils keeps its toast from the first context it saw; start each test afresh.
        ToastUtils.mToast = null;
        ToastUtils.view = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; replies arrive from a worker thread. */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Builds the activity that {@code from} started, as the host would. */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Logs in through the login screen, as a user does, and returns the main screen it opens. */
    protected MainActivity login(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login).performClick();
        final LoginActivity screen = login;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        return next(login, MainActivity.class);
    }

    /** Asks the server replacement directly (GET), to read what it stored. */
    protected JSONObject api(String path, String... keysAndValues) {
        try {
            StringBuilder url = new StringBuilder(ActionBase.BASE_URL).append(path).append('?');
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                url.append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return JSON.parseObject(body.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast (ToastUtils shows its own TextView). */
    protected String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView view = (TextView) ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : view.getText().toString();
    }

    /** Waits until the latest toast shows the text. */
    protected void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }
}
