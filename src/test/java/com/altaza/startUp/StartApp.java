/*
 * Boots the app as a home screen would and prints what the user sees, and holds helpers other
 * tests share. idleUntil and waitForDialog pump the main looper while background threads run,
 * endsCleanly runs a worker and reports whether it ended cleanly, and print with printViews walks
 * a view tree to standard output. The start test runs its steps in order: launch, wait for the
 * agreement dialog, accept it, answer the permission request, then build whatever activity the
 * launcher started and idle it before printing.
 */
package com.altaza.startUp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.altaza.startUp.activity.LauncherActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start command (see README): does the host's part under Robolectric. The Application named in the
 * manifest is started, the launcher activity is launched as Android would, the user accepts the agreement
 * and grants the permissions, and the first screen reached is printed.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The MAIN action with the LAUNCHER category is the intent a home screen sends.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Dialog agreement = waitForDialog();
        print("Launcher screen", launcher, agreement);
        Button accept = (Button) agreement.findViewById(R.id.positive_button);
        accept.performClick();
        // Request code 1 with four results of 0, which is PERMISSION_GRANTED; the permission names
        // are left null.
        launcher.onRequestPermissionsResult(1, new String[4], new int[]{0, 0, 0, 0});
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The next screen is built from the started intent's class name and extras, so whichever
        // screen the launcher chose is the one shown.
        Activity first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Fifty rounds of idling plus 20 ms sleeps give background work about a second to post its
        // results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print("First screen", first, null);
    }

    /** Runs the main looper, giving background threads time, until done holds or about 5 s have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s bound; the condition is checked before each round, so
        // one that already holds costs no idling.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs a worker thread and tells whether it ended within 5 s with no uncaught exception. */
    public static boolean endsCleanly(Thread worker) throws InterruptedException {
        List<Throwable> failed = new ArrayList<>();
        // Exceptions thrown on the worker are collected here instead of reaching the default
        // handler.
        worker.setUncaughtExceptionHandler((thread, e) -> failed.add(e));
        worker.start();
        worker.join(5000);
        // A worker still alive after the 5000 ms join counts as failed even with no exception.
        return !worker.isAlive() && failed.isEmpty();
    }

    public static Dialog waitForDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // One more idle lets posts made while the dialog showed run before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static void print(String what, Activity activity, Dialog dialog) {
        // AppCompat screens show their title in the support action bar when they have one; any
        // other screen falls back to the window title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("== " + what + ": " + activity.getClass().getName() + ", title \"" + title + "\"");
        printViews(activity.getWindow().getDecorView(), "  ");
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog " + dialog.getClass().getName() + ":");
            printViews(dialog.getWindow().getDecorView(), "    ");
        }
    }

    static void printViews(View view, String indent) {
        // A hidden view hides its whole subtree, so both INVISIBLE and GONE stop the walk.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views print their text; other views print only when clickable, an image or a
        // progress bar. Children keep the parent's indent, so the output is flat.
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + (view.isClickable() ? " (control)" : "") + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view.isClickable() || view instanceof android.widget.ImageView || view instanceof android.widget.ProgressBar) {
            System.out.println(indent + view.getClass().getSimpleName() + (view.isClickable() ? " (control)" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
