/*
 * Checks what the launcher screen opens. Each test starts the launcher, lets the main looper run
 * two seconds of queued work, and checks which screen was started next. On first run that is the
 * five-page guide, whose last page opens the account type choice. On a later run without a saved
 * phone it is the login screen.
 */
package cc.feeling7.www.momota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import cc.feeling7.www.momota.zhang.activitys.LauchActivity;
import cc.feeling7.www.momota.zhang.activitys.SplashActivity;
import cc.feeling7.www.momota.zhong.activity.LoginActivity;
import cc.feeling7.www.momota.zhong.activity.RegTypeActivity;

/** J1: the launcher's first run shows the guide, whose last page opens the account type choice. */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideThenTheTypeChoice() {
        LauchActivity launch = Robolectric.setupActivity(LauchActivity.class);
        // Advances the main looper's clock so the launcher's delayed work runs before the started
        // screen is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        SplashActivity splash = next(launch, SplashActivity.class);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.leadViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the last of the five pages counted above, the only page whose commit button
        // is checked.
        pager.setCurrentItem(4);
        View last = pager.getChildAt(4).findViewById(R.id.leadImage2commit);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertTrue(last.performClick());
        next(splash, RegTypeActivity.class);
    }

    @Test
    public void laterStartWithoutSavedPhoneOpensLogin() {
        LauchActivity first = Robolectric.setupActivity(LauchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This second launch follows a completed first run in the same test, so it takes the
        // later-start path.
        LauchActivity again = Robolectric.setupActivity(LauchActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next(again, LoginActivity.class);
    }
}
