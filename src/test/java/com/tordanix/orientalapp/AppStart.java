/*
 * Opens the launcher activity and then keeps following the app from screen to screen until it
 * stops moving. After each screen, it lets two seconds of main-looper time pass. It then asks
 * TestSupport which intent that screen started. The run stops at the first screen that starts
 * nothing. Each screen's class and visible texts are printed on the way, found by a depth-first
 * walk of its decor view.
 */
package com.tordanix.orientalapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not part of the test run): starts the backend stand-in and the
 * manifest's launcher activity under Robolectric, follows the screens the app opens by itself,
 * and prints each screen with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        TestSupport.startBackend();
        Activity screen = TestSupport.open(TestSupport.launcher());
        print(screen);
        // The update part opens the intent that the body found and prints it. Each screen is
        // therefore idled before the test asks what it started. The loop has no condition and ends
        // only through the break.
        for (Intent next; ; screen = TestSupport.open(next), print(screen)) {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            if ((next = TestSupport.nextStarted(screen)) == null) {
                break;
            }
        }
        System.out.println("== the app is at " + screen.getClass().getSimpleName());
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not visible skips its whole subtree, so texts inside hidden containers
        // never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
