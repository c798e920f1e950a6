/*
 * Robolectric tests of the screen for one trace, opened through its intent extra with the id of
 * the trace saved in setUp. They check the pin rows, newest first with title, relative date,
 * description, location and photos; the label shown when there are no pins; and deletion, which
 * asks first and then removes the trace, its pins, its image rows and their files.
 */
package com.talnerex.pintrace;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Trace;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.talnerex.pintrace.AppTests.row;
import static com.talnerex.pintrace.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TraceActivityTest {

    /**
     * Directory returned by RunApp.setUpStorage, where the cover and photo files are written and
     * checked.
     */
    private File files;
    /**
     * Saved in setUp with an empty image name, so it has a cover only when a test sets one.
     */
    private Trace trace;

    @Before
    public void setUp() throws Exception {
        files = RunApp.setUpStorage();
        trace = new Trace("Trip", "", false, "", 0, 0, "IT");
        trace.save();
    }

    private TraceActivity open() {
        // TraceActivity finds its trace through EXTRA_TRACE_ID; the trace from setUp is already
        // saved, so it has an id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraceActivity.class)
                .putExtra(TraceActivity.EXTRA_TRACE_ID, trace.getId());
        return Robolectric.buildActivity(TraceActivity.class, intent).setup().get();
    }

    @Test
    public void pinsShowNewestFirstWithTheirTextsAndPhotos() throws Exception {
        // Saved first but dated three days back (259,200,000 ms), so it must still list second.
        new Pin(trace.getId(), "Older", new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L), "", "", 0, 0).save();
        Pin newer = new Pin(trace.getId(), "Newer", new Date(), "Lunch", "Old town", 0, 0);
        newer.save();
        // One photo path gives one image row, and the first row shows it as one child of
        // images_layout.
        newer.setImages(RuntimeEnvironment.getApplication(),
                Collections.singletonList(AppTests.png(files, "photo.png", 20, 20).getPath()));

        TraceActivity activity = open();

        assertEquals("Trip", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.label_no_pins).getVisibility());
        View first = row(activity, 0);
        assertEquals("Newer", text(first, R.id.pin_title));
        // With the default date format, pin dates read relative to now: Today here and "3 days
        // ago" for the older pin.
        assertEquals("Today", text(first, R.id.pin_date));
        assertEquals("Lunch", text(first, R.id.pin_description));
        assertEquals("Old town", text(first, R.id.pin_location_description));
        assertEquals(1, ((LinearLayout) first.findViewById(R.id.images_layout)).getChildCount());
        View second = row(activity, 1);
        assertEquals("Older", text(second, R.id.pin_title));
        assertEquals("3 days ago", text(second, R.id.pin_date));
        // An empty description hides its view, and a pin with no photos hides the images layout.
        assertEquals(View.GONE, second.findViewById(R.id.pin_description).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.images_layout).getVisibility());
    }

    @Test
    public void withoutPinsTheLabelShows() {
        // No pins were saved for the trace.
        assertEquals(View.VISIBLE, open().findViewById(R.id.label_no_pins).getVisibility());
    }

    @Test
    public void deleteAsksThenRemovesTheTraceWithItsPinsAndFiles() throws Exception {
        File cover = AppTests.png(files, "cover.png", 20, 20);
        trace.setImage("cover.png");
        // Saved again so the record names cover.png, which deletion must then remove from disk.
        trace.save();
        Pin pin = new Pin(trace.getId(), "Pin", new Date(), "", "", 0, 0);
        pin.save();
        pin.setImages(RuntimeEnvironment.getApplication(),
                Collections.singletonList(AppTests.png(files, "photo.png", 20, 20).getPath()));
        File photo = new File(files, pin.getImages().get(0).getFileName());
        // The photo file is present before the delete, so its absence later comes from the delete.
        assertTrue(photo.exists());
        TraceActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The dialog is up but nothing has happened yet; deletion waits for the positive button.
        assertFalse(activity.isFinishing());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the work posted by the confirmation before the database and the files are checked.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        // All three tables are empty, so the pins and image rows went with the trace.
        assertEquals(0, SQLite.selectCountOf().from(Trace.class).count());
        assertEquals(0, SQLite.selectCountOf().from(Pin.class).count());
        assertEquals(0, SQLite.selectCountOf().from(PinImage.class).count());
        assertFalse(cover.exists());
        assertFalse(photo.exists());
    }
}
