/*
 * The start (not a test): runs the app under Robolectric on the stand-in device as a phone's launcher
 * would. It scans the audio folder named first on the command line into the media store stand-in,
 * starts the launcher activity from the app's MAIN/LAUNCHER intent, follows the activities it starts,
 * and writes the screen shown (screen.png and the visible texts, texts.txt) to the folder named second.
 */
package com.hi.tools.studio.imusic.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import static org.robolectric.Shadows.shadowOf;

public final class Start {

    public static void main(String[] args) {
        if (args.length < 2 || args[0].isEmpty() || args[1].isEmpty()) {
            System.err.println("usage: Start AUDIO_FOLDER OUTPUT_FOLDER");
            System.exit(2);
        }
        System.setProperty("start.audio", new File(args[0]).getAbsolutePath());
        System.setProperty("start.out", new File(args[1]).getAbsolutePath());
        Result r = JUnitCore.runClasses(Session.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {

        @Test
        public void run() throws Exception {
            android.app.Application app = RuntimeEnvironment.getApplication();
            Device.scan(app, new File(System.getProperty("start.audio")));
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, info.activityInfo.name);
            Activity shown = show(launch);
            File out = new File(System.getProperty("start.out"));
            out.mkdirs();
            write(shown, out);
            System.out.println("screen of " + shown.getClass().getName() + " written to " + out);
        }
    }

    /** Starts the activity the intent names, then each one it starts in turn; returns the one left showing. */
    static Activity show(Intent intent) throws Exception {
        Activity activity = null;
        // Follows at most ten started activities, and a finishing activity is kept as the one
        // shown only when it is the first; a phone puts no such cap on the chain.
        for (int i = 0; i < 10 && intent != null; i++) {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity next = Robolectric.buildActivity(c, intent).setup().get();
            settle();
            if (activity == null || !next.isFinishing()) {
                activity = next;
            }
            intent = shadowOf(next).getNextStartedActivity();
        }
        return activity;
    }

    /** Lets the app's background queries finish and their results reach the screen. */
    static void settle() throws InterruptedException {
        // Waits a fixed ten rounds of 50 ms, about half a second; background work still running
        // after that is missing from the screen written, unlike on a phone, where its results
        // appear whenever it finishes.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void write(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) { // a dialog shows over the screen, centred
            canvas.drawARGB(0x99, 0, 0, 0);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, "texts.txt"), "UTF-8")) {
            texts(root, texts);
            if (top != null) {
                texts(top, texts);
            }
        }
    }

    private static void texts(View v, PrintWriter out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
