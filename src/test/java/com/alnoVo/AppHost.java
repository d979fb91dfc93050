/*
 * Shared harness for the Robolectric tests. up resets the app's files and the static state an
 * earlier test left, starts StubServer and AccountServer, and sets the platform as a device has
 * it, so it runs before anything else in a test. Time then moves only through run, settle and
 * waitFor, which mix real sleeps for worker threads with advances of the main looper's clock.
 * start, next and started open or drain activities from the application's started-activity queue,
 * and tap, shown, labelled and texts drive and read a view tree as a user would.
 */
package com.alnoVo;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: the stand-ins up, the platform as on a device, activities started
 * and followed as the phone would.
 */
public class AppHost {

    public static void up() throws Exception {
        // reset comes first so the files and statics of an earlier test are gone before the
        // servers start; failing is cleared because a test may have left it set.
        reset();
        StubServer.failing = false;
        stubs.server.AccountServer.reset();
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // LocalActivityManager (MainActivity's tabs) needs the sandbox flag off, as on a device.
        Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
        // The lambda answers false for every flag read through Flags, not only the sandbox one.
        flags.setAccessible(true);
        flags.set(null, new CustomFeatureFlags((name, value) -> false));
        // Robolectric registers the manifest's receivers by their actions alone; the package
        // receiver's filter also names the "package" scheme, as the manifest does.
        android.content.IntentFilter packages = new android.content.IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        // An intent with data never matches a filter that names no scheme, so without this filter
        // the package broadcasts would not reach InstallReciver.
        app().registerReceiver(new com.alnoVo.Receiver.InstallReciver(), packages);
    }

    /** What an earlier test left: the app's root files and the state kept in statics. */
    static void reset() throws Exception {
        // Deleted and then recreated, so each test starts with the directory present but empty.
        deleteAll(new java.io.File("/data/data/com.alnoVo.oozhushou"));
        new java.io.File("/data/data/com.alnoVo.oozhushou").mkdirs();
        // accountData is private, so it is set to null through reflection; utilityList below is
        // nulled the same way.
        Field accounts = com.alnoVo.Utils.AccountManager.class.getDeclaredField("accountData");
        accounts.setAccessible(true);
        accounts.set(null, null);
        com.alnoVo.Utils.AccountManager.resetUserInfo();
        com.alnoVo.Utils.AccountManager.setForceLoggedIn(false);
        com.alnoVo.manager.DownloadManager.getTasks().clear();
        com.alnoVo.gameupdate.GameListLoader.pendingUpdates.clear();
        com.alnoVo.gameupdate.GameListLoader.companionUpdates.clear();
        com.alnoVo.View.MainActivity.noticeText = "";
        com.alnoVo.gameupdate.AppScanner.appList.clear();
        // screens that an earlier test left open, as if they had been closed
        com.alnoVo.View.DownloadManagerActivity.isVisible = false;
        com.alnoVo.View.UpdateManagerActivity.isActive = false;
        com.alnoVo.View.InstalledActivity.isActive = false;
        com.alnoVo.gameupdate.AppScanner.installedApps.clear();
        Field tools = com.alnoVo.download.UtilityPlist.class.getDeclaredField("utilityList");
        tools.setAccessible(true);
        tools.set(null, null);
    }

    /**
     * Depth-first, so children go before their directory, since File.delete fails on a directory
     * that still has entries. listFiles gives null for a plain file, which then only reaches
     * delete; a symbolic link is deleted itself without descending into its target. Failed deletes
     * are ignored.
     */
    static void deleteAll(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null && !java.nio.file.Files.isSymbolicLink(file.toPath())) {
            for (java.io.File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Whether the code asks the JVM to exit; the exit is stopped. */
    public static boolean exits(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        // Every permission is allowed except exit, whose check throws with a message such as "exit
        // 1", so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            code.run();
            return false;
        } catch (SecurityException e) {
            // Any other exception type from code passes through; the previous manager is restored
            // in every case.
            return e.getMessage().startsWith("exit");
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Runs the main looper, including what is due in the next millis. */
    public static void run(long millis) {
        // run(0) runs only what is already due; a larger value also runs tasks that fall due while
        // the clock moves on.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Lets time pass for the worker threads (server replies) and the main looper alike. */
    public static void settle(long millis) throws InterruptedException {
        // Each 20 ms step sleeps for real so background threads such as server replies progress,
        // then moves the looper clock by the same 20 ms so what they posted runs. The total rounds
        // up to a multiple of 20: settle(50) makes three steps, 60 ms.
        for (long waited = 0; waited < millis; waited += 20) {
            Thread.sleep(20);
            run(20);
        }
    }

    /** Lets time pass, as settle does, until done holds, for at most five seconds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // done is checked before each round; when the rounds run out the method returns without
        // failing, so callers assert the condition afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(50);
        }
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The activity that the app started last, started as the phone would. */
    public static Activity next() {
        // The intent is removed from the queue, so each start is returned once. An intent that
        // names no component gives null; a class that cannot be loaded is an
        // IllegalStateException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a game that the phone's launcher can start. */
    public static void installGame(String packageName, String name, String version) {
        // Two registrations: installPackage makes the package and its label known, and the resolve
        // info lets a launcher query for the package find packageName plus .GameActivity, e.g.
        // com.example.farm.GameActivity.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        shadowOf(app().getPackageManager()).installPackage(info);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".GameActivity";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, resolve);
    }

    /** The classes of the activities started since the last call, in the order they started. */
    public static List<Class> started() {
        List<Class> started = new ArrayList<Class>();
        // The queue yields the newest start first, so each class goes to the front to restore
        // start order. The queue is drained, so a second call lists only later starts. An intent
        // whose class cannot be found or that names none is recorded as Intent.class, keeping
        // count and positions.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            try {
                started.add(0, Class.forName(intent.getComponent().getClassName()));
            } catch (Exception e) {
                started.add(0, Intent.class);
            }
        }
        return started;
    }

    /** A finger's tap at the middle of the view's place, given to its window as the screen gives it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A view at (100, 200) of 80 by 40 pixels is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Sent to the root view so the window's own hit testing picks the view under the point;
        // DOWN and UP at one point 50 ms apart form a click.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click to the looper on UP, so run(0) makes the click happen before tap
        // returns.
        run(0);
    }

    /** The picture that the view shows: its image, which lies over its background, or else the background. */
    public static int shown(View view) {
        // The result is the resource id Robolectric recorded the drawable as created from.
        android.graphics.drawable.Drawable image = view instanceof android.widget.ImageView ? ((android.widget.ImageView) view).getDrawable() : null;
        return shadowOf(image != null ? image : view.getBackground()).getCreatedFromResId();
    }

    /** The view that shows this text, as the user finds it on the screen. */
    public static View labelled(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Pre-order and exact whole-text match, with visibility not checked: of two views with the
        // same text the earlier in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts that the screen shows. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible hides its whole subtree; empty texts are skipped, and parents
        // come before their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
