/*
 * Helpers shared by the tests. They write solid-colour PNGs through the JDK's ImageIO, answer the
 * image request an activity has just started, and read rows and text from screens. pick and row
 * each idle the main looper, so work posted by the result or by the list adapter has run before
 * the caller inspects views.
 */
package com.talnerex.pintrace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: pictures on disk, answering an image request, reading rows.
 */
class AppTests {

    /**
     * A PNG of the given size, its colour taken from its name so two pictures differ.
     */
    static File png(File dir, String name, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The mask keeps the low 24 bits of the hash, so any hash, negative ones included, becomes
        // a valid RGB value. Two names whose hashes share those bits would get the same colour.
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Answers the activity's image request (ACTION_GET_CONTENT, image/*) with the file, as a picker
     * would.
     */
    static void pick(Activity activity, File file) {
        // This takes the next pending request. It is null when the activity started none, which
        // assertNotNull then reports.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // The picked file goes back as a file URI with RESULT_OK, delivered through the activity's
        // result path as a picker's answer would be.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    static View row(Activity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        ShadowLooper.idleMainLooper();
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // then this line throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The id must name a TextView under parent. Otherwise the cast or the null view throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
