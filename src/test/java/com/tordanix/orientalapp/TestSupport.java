/*
 * Shared helpers for the Robolectric tests. They start StubBackend, drive the main looper until an
 * asynchronous answer has landed, read a sent SMS code out of the backend's log, and open, follow
 * and later destroy activities. Nearly everything goes through await, which idles the main looper
 * between checks so that callbacks posted there actually run. open records every
 * ActivityController it builds in a static list, and closeAll empties that list. Tests must call
 * closeAll from an @After method so that no screen from one test outlives it.
 */
package com.tordanix.orientalapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tordanix.orientalapp.activity.HomeActivity;
import com.tordanix.orientalapp.entity.UnLoginTokenCallbackEntity;
import com.tordanix.orientalapp.entity.UserEntity;
import com.tordanix.orientalapp.service.LoginCodeService;
import com.tordanix.orientalapp.service.LoginService;
import com.tordanix.orientalapp.util.DBService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.StubBackend;

/** Shared test helper: the backend stand-in, waiting for its answers, and following started screens. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the backend stand-in once per JVM. */
    public static void startBackend() {
        StubBackend.start();
    }

    /** Runs the main looper (where loopj delivers answers) until the condition holds, at most 15 s. */
    public static void await(Callable<Boolean> condition) {
        // The 15000 ms budget is measured on the wall clock, not on Robolectric's scheduler clock,
        // so the sleeps below count toward it.
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Idling first runs every task already queued on the main looper. A condition that
                // only needs posted work to run therefore passes on the first round without
                // sleeping.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    // fail throws an AssertionError, which is an Error and not an Exception, so it
                    // passes through the catch below without being wrapped.
                    fail("condition not met in time");
                }
                // The 20 ms pause between polls gives background HTTP threads time to post their
                // answers.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Anything the condition itself throws, checked or not, surfaces as an AssertionError,
            // so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    /** The code the SMS gateway stand-in last "sent" to the phone. */
    public static String smsCode(String phone) {
        // The log is read newest first, so after several sends to one phone the most recent code
        // wins.
        List<String> log = StubBackend.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            // Only lines that split into exactly three words match: "SMS", the phone and the code.
            // All other log entries are skipped.
            String[] parts = log.get(i).split(" ");
            if (parts.length == 3 && parts[0].equals("SMS") && parts[1].equals(phone)) {
                return parts[2];
            }
        }
        throw new AssertionError("no SMS sent to " + phone);
    }

    /**
     * Logs the phone in through the app's own services, the way LoginActivity and
     * PhoneVerifyActivity use them, and stores the user as PhoneVerifyActivity does.
     */
    public static UserEntity login(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        // A one-slot array lets the callback lambdas hand back the answer, since a lambda cannot
        // assign a local variable.
        Object[] answer = new Object[1];
        new LoginCodeService(context, 5, (tag, code, result) -> answer[0] = result).get(phone);
        await(() -> answer[0] != null);
        // The slot is cleared so that the next await waits for the login answer, not the code
        // answer still held here.
        answer[0] = null;
        // smsCode is called only after the first await, by which time the SMS has been logged.
        new LoginService(context, 6, (tag, code, result) -> answer[0] = result).get(phone, smsCode(phone));
        await(() -> answer[0] != null);
        UserEntity user = new UserEntity();
        // The token comes from the login answer's data; only the token and the phone are stored
        // for the user.
        user.setToken(((UnLoginTokenCallbackEntity) answer[0]).getData().getToken());
        user.setPhoneNumber(phone);
        DBService.saveUsrInfo(user);
        return user;
    }

    /** HomeActivity started with the int extra "index" that picks its tab. */
    public static HomeActivity home(int index) {
        return open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", index));
    }

    /** The view of the tab a new HomeActivity shows for that index. */
    public static View tab(int index) {
        HomeActivity home = home(index);
        // Every fragment the support manager holds is scanned. The tab shown is the one placed in
        // home_container that is not hidden, so tabs that were added and then hidden are skipped.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.home_container && !f.isHidden()) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab shown");
    }

    /**
     * Time of the previous tap, shared by all tests in the JVM. It is zero until the first tap, so
     * the first wait ends at once.
     */
    private static long lastTap;

    /** Taps a view; xUtils drops an @Event tap that comes less than 300 ms after the last one. */
    public static void tap(View view) {
        // Waiting through await keeps idling the main looper during the 300 ms gap, so earlier
        // answers still land.
        await(() -> System.currentTimeMillis() - lastTap > 300);
        lastTap = System.currentTimeMillis();
        view.performClick();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text is set in one step, without key events.
     */
    public static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Waits until the activity has started another one, and returns its intent. */
    public static Intent started(Activity activity) {
        Intent[] next = new Intent[1];
        // The assignment inside the lambda stores each poll's intent in the slot, so the intent
        // that ended the wait is the one returned.
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    public static void assertStarted(Class<?> type, Intent intent) {
        // Class names are compared, so the intent must name an explicit component.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Checks that the activity started one of that type, and opens it. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The queue is read once without waiting, so the start must already have happened.
        Intent next = nextStarted(from);
        assertStarted(type, next);
        return open(next);
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Each call removes the oldest intent the activity started. Two calls in a row therefore
        // return two different starts, or null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screens open() created and closeAll() has not yet destroyed. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Creates the activity an intent names, the way the app starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The class is loaded from the intent's component name, so only explicit intents can
            // be opened.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity through create, start, post-create, resume and becoming
            // visible, as a real launch would.
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Destroys the screens open() created, as the system does once they are finished or left.
     * A code countdown's timer runs until its screen is destroyed, and a tick that reaches the
     * next test's start would lay out a screen of this one while Robolectric sets up the next.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Each screen goes through pause and stop before destroy, keeping the lifecycle order
            // the system uses.
            controller.pause().stop().destroy();
        }
        // Clearing the list keeps the next test from destroying these screens a second time.
        opened.clear();
    }

    /** The launcher intent from the manifest. */
    public static Intent launcher() {
        // Asks the package manager for the launch intent of this application's own package.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
