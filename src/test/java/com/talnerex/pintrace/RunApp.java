/*
 * Runs the app without a device. main runs the Launch test through JUnitCore, prints each
 * failure's stack trace and exits with 0 or 1. Launch builds the activity that the manifest marks
 * as launcher and idles the looper. It then lays the window out at 480x800, prints the view tree
 * through dump and saves a PNG of the screen. The activity tests also call setUpStorage before
 * each test, so files the app writes land in a folder they can read back.
 */
package com.talnerex.pintrace;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric, its host here: opens the launcher activity that the manifest
 * names, prints the screen's view tree and writes a picture of it to target/app.png.
 *   mvn -B -q test-compile exec:exec@run-app
 */
public class RunApp {

    public static void main(String[] args) {
        // Launch runs as a JUnit test because Robolectric's runner is what supplies the Android
        // environment.
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code lets a build step fail when the launch fails.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Sets the host's storage up as a device has it: mounted, with the app's files folder at
     * Android/data/<package>/files under the storage root (a symbolic link here). Returns that folder.
     */
    public static File setUpStorage() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // The app's own files folder as the shadowed environment reports it. The link created
        // below points to it.
        File files = app.getExternalFilesDir(null);
        // Every call makes a new temporary root, so earlier runs leave nothing behind in the new
        // root.
        Path root = Files.createTempDirectory("storage");
        Path data = Files.createDirectories(root.resolve("Android/data/" + app.getPackageName()));
        // The link makes paths built from the storage root reach the same folder that
        // getExternalFilesDir returns.
        Files.createSymbolicLink(data.resolve("files"), files.toPath());
        ShadowEnvironment.setExternalStorageDirectory(root);
        return files;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            setUpStorage();
            Application app = RuntimeEnvironment.getApplication();
            // This resolves the launcher activity from the manifest. With no launcher entry the
            // intent is null, and the next line throws.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // asSubclass throws a ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // The looper runs up to one second of posted work, such as list adapters binding,
            // before layout.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            // Laid out at a phone's size, as a device's first frame would be.
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // Without measure and layout, the views would still be 0x0 and the screenshot would
            // have no size.
            root.layout(0, 0, 480, 800);

            StringBuilder tree = new StringBuilder();
            dump(root, "", tree);
            System.out.println("Launched " + cls.getName() + ":\n" + tree);

            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or the stream throws.
            File out = new File("target/app.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("Screenshot: " + out.getAbsolutePath());
        }
    }

    /**
     * Appends one line per view, depth first: the simple class name, the id's entry name, any
     * text, position and size, and a hidden mark. Each level of children is indented two more
     * spaces.
     */
    static void dump(View view, String indent, StringBuilder out) {
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Ids with no resource entry, such as ones generated at runtime, throw here. The catch
            // leaves that line without a name.
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        // Both INVISIBLE and GONE are marked as hidden.
        if (view.getVisibility() != View.VISIBLE) {
            out.append(" (hidden)");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
