/*
 * Checks the app's entry path under Robolectric. The splash hands over to the start screen after a
 * delay. The start screen leads to login or, with a stored user, straight to home, and home builds
 * its tabs and fragments from TabDb. The backend starts once for the class, and closeAll runs
 * after every test so that activities opened by one test do not carry into the next. assertShown
 * is the shared check that one fragment class is the visible one and that only its tab has the
 * highlighted icon.
 */
package com.tordanix.orientalapp;

import static com.tordanix.orientalapp.TestSupport.assertStarted;
import static com.tordanix.orientalapp.TestSupport.launcher;
import static com.tordanix.orientalapp.TestSupport.nextStarted;
import static com.tordanix.orientalapp.TestSupport.open;
import static com.tordanix.orientalapp.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordanix.orientalapp.activity.HomeActivity;
import com.tordanix.orientalapp.activity.LoginActivity;
import com.tordanix.orientalapp.activity.SplashActivity;
import com.tordanix.orientalapp.activity.StartActivity;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.util.DBService;
import com.tordanix.orientalapp.util.TabDb;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void close() {
        TestSupport.closeAll();
    }

    @Test
    public void launcherShowsSplashThenStartScreenThenLogin() {
        SplashActivity splash = open(launcher());
        // Nothing may be started before the looper moves on, so the handover has to be posted with
        // a delay rather than done during setup. The test expects it within one second.
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent start = nextStarted(splash);
        assertStarted(StartActivity.class, start);
        assertTrue(splash.isFinishing());

        StartActivity startActivity = open(start);
        assertTrue(!startActivity.isFinishing());
        tap(startActivity.findViewById(R.id.btn_home));
        assertStarted(LoginActivity.class, nextStarted(startActivity));
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        // The activity is built through a controller rather than open, so the test can drive
        // pause, stop and destroy itself after the back press.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling after destroy runs any delayed work the splash posted, and the test passes only
        // if that work starts nothing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void storedUserGoesHomeWhoseTabsAreTabDbs() {
        UserEntity user = new UserEntity();
        user.setToken("token");
        // Storing a user with a token before StartActivity opens makes it go straight to
        // HomeActivity and finish, without waiting for the button.
        DBService.saveUsrInfo(user);
        StartActivity startActivity = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StartActivity.class));
        Intent home = nextStarted(startActivity);
        assertStarted(HomeActivity.class, home);
        assertTrue(startActivity.isFinishing());

        HomeActivity homeActivity = open(home);
        LinearLayout tabs = (LinearLayout) homeActivity.findViewById(R.id.home_tabs);
        String[] texts = TabDb.getTabsTxt();
        assertEquals(texts.length, tabs.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertShown(homeActivity, TabDb.getFragments()[0]);

        // Tab 2 is reached by a click and tab 4 through the "index" extra. Both paths must change
        // the shown fragment and the icons.
        tabs.getChildAt(2).performClick();
        assertShown(homeActivity, TabDb.getFragments()[2]);

        HomeActivity byIndex = open(new Intent(homeActivity, HomeActivity.class).putExtra("index", 4));
        assertShown(byIndex, TabDb.getFragments()[4]);
    }

    private static void assertShown(HomeActivity home, Class<?> type) {
        // Runs queued fragment transactions before the fragment manager is read.
        ShadowLooper.idleMainLooper();
        Fragment shown = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Several fragments can sit in the container with all but one hidden, and the last
            // visible one found is kept. If none is visible, shown stays null and the next line
            // fails with a NullPointerException.
            if (f.getId() == R.id.home_container && !f.isHidden()) {
                shown = f;
            }
        }
        assertEquals(type, shown.getClass());
        LinearLayout tabs = (LinearLayout) home.findViewById(R.id.home_tabs);
        // The tab index comes from the fragment class's position in getFragments(). For example,
        // with position 2, tab 2 must carry getTabsImgLight()[2] and every other tab i must carry
        // getTabsImg()[i].
        int shownIndex = java.util.Arrays.asList(TabDb.getFragments()).indexOf(type);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Index 1 of the compound drawables is the top drawable, where the tab icon sits.
            Drawable icon = ((TextView) tabs.getChildAt(i)).getCompoundDrawables()[1];
            int expected = i == shownIndex ? TabDb.getTabsImgLight()[i] : TabDb.getTabsImg()[i];
            assertEquals(expected, shadowOf(icon).getCreatedFromResId());
        }
    }
}
