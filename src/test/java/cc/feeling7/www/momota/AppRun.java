/*
 * Drives the app by hand and prints each screen it reaches. run probes the host and port of
 * BASE_URL with a socket and starts AppServer on that port only when the connect fails. It then
 * loops: follow advances the main looper until a new activity is started, print dumps that screen,
 * and when nothing new opens the next id from app.clicks is tapped through find. If the server was
 * started here, it is stopped at the end.
 */
package cc.feeling7.www.momota;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.belvevex.sdk.base.ActionBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.net.URL;
import java.time.Duration;

import cc.feeling7.www.momota.zhang.activitys.LauchActivity;
import momota.server.AppServer;

/**
 * Starts the app under Robolectric (the host here): runs the launcher activity against the server in
 * the app's setting (R.string.server_url), starting the server replacement there when nothing
 * listens, follows the activities it starts as the host would, and prints each screen's class and
 * visible texts. A user's taps are given as view id names: -Dapp.clicks=leadImage2commit,regtype_yanzhi
 * Not a test: run it with  mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        URL url = new URL(ActionBase.BASE_URL);
        AppServer server = null;
        // A successful connect shows something is listening; try-with-resources closes the probe
        // at once.
        try (Socket probe = new Socket(url.getHost(), url.getPort())) {
            System.out.println("server: " + url);
        } catch (Exception notRunning) {
            server = AppServer.start(url.getPort());
            System.out.println("server replacement started: " + url);
        }
        // An unset property splits into one empty string, which the loop skips without tapping.
        String[] clicks = System.getProperty("app.clicks", "").split(",");
        Activity screen = Robolectric.buildActivity(LauchActivity.class).setup().get();
        print(screen);
        // step runs one past the last click, so a screen opened by the final tap is still
        // followed. step-- repeats the same index after each new screen, so a tap happens only
        // once the screen stays put. For "a,b", steps 0 and 1 tap a and b, and step 2 only
        // follows.
        for (int step = 0; step <= clicks.length; step++) {
            Activity next = follow(screen);
            if (next != null) {
                screen = next;
                print(screen);
                step--;
            } else if (step < clicks.length && clicks[step].length() > 0) {
                System.out.println("-- tap " + clicks[step]);
                // The id name is resolved in the app's package and searched from the window's
                // decor view, so only a visible view is tapped.
                find(screen.getWindow().getDecorView(),
                        screen.getResources().getIdentifier(clicks[step], "id", screen.getPackageName())).performClick();
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Lets time pass (timers, replies) and builds the activity the screen started, if any. */
    private Activity follow(Activity screen) throws InterruptedException {
        // Up to 30 rounds of 100 ms of looper time plus a 20 ms real sleep: 3 s of scheduled work
        // and about 0.6 s of wall time for replies from other threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent intent = shadowOf(screen).getNextStartedActivity();
            // An intent without a component is skipped, and so is a class that cannot be loaded.
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    cls = null;
                }
                if (cls != null) {
                    return Robolectric.buildActivity(cls, intent).setup().get();
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The first visible view with the id (a pager's pages may each hold one). */
    private View find(View view, int id) {
        // An invisible view hides its whole subtree, so the match comes from the page being shown.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The loop condition ends at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        StringBuilder out = new StringBuilder();
        texts(screen.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    private void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty EditText prints its hint in brackets, and a filled one falls to the TextView
        // branch and prints its text. Views with nothing to print are still descended into.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            CharSequence hint = ((EditText) view).getHint();
            out.append("   [").append(hint == null ? "" : hint).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView) {
            Drawable d = ((ImageView) view).getDrawable();
            // A drawable not made from a resource yields no positive id, so nothing is printed for
            // it.
            int res = d == null ? 0 : shadowOf(d).getCreatedFromResId();
            if (res > 0) {
                out.append("   [image ").append(view.getResources().getResourceEntryName(res)).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
