/*
 * Walks the launch path one screen at a time. Each pass waits, runs pending work and prints the
 * current activity's visible texts. On the guide it taps start, then it moves to the activity that
 * was opened next.
 */
package com.alnoVo;

import android.app.Activity;
import android.content.Intent;

import com.alnoVo.View.GuideActivity;
import com.alnoVo.View.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, as a phone does, and prints what each screen shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.up();
        Activity screen = AppHost.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Ends when no further activity was started, or after ten screens, so two screens that
        // keep opening each other cannot hold the test forever.
        for (int i = 0; screen != null && i < 10; i++) {
            AppHost.settle(1500);
            AppHost.run(5000);
            // The printed texts come from the whole decor view, so dialogs and headers inside the
            // window are included.
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.texts(screen.getWindow().getDecorView()));
            if (screen instanceof GuideActivity) {
                // the user taps start on the last guide page
                ((GuideActivity) screen).onClickStartApp(null);
            }
            screen = AppHost.next();
        }
    }
}
