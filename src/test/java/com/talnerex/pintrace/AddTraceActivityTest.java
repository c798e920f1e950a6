/*
 * Robolectric tests of AddTraceActivity for creating and editing traces. The activity is reached
 * from the main screen's menu, from a trace screen's edit item, or started directly with or
 * without a trace id. Helpers drive the country dialog and the save item. chooseCountry also
 * reports which row was checked before filtering, which lets the edit test prove that the stored
 * country was preselected. The cover tests depend on the image view being 288 px wide inside a 180
 * px frame. They compare the crop the view reports with the crop values saved on the Trace.
 */
package com.talnerex.pintrace;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.country.Continent;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.ui.AdjustableImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.talnerex.pintrace.AppTests.row;
import static com.talnerex.pintrace.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Native graphics: ImageView.setImageURI decodes through ImageDecoder, which legacy graphics lacks.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTraceActivityTest {

    /**
     * The files folder from setUpStorage. A new cover is copied here, and the edit test writes its
     * existing cover here too.
     */
    private File files;

    @Before
    public void setUp() throws Exception {
        files = RunApp.setUpStorage();
    }

    private static AddTraceActivity start(Intent intent) {
        // Checking the target first means a wrong launch fails on this line rather than building
        // an activity from the wrong intent.
        assertEquals(AddTraceActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddTraceActivity.class, intent).setup().get();
    }

    /**
     * Opens the country dialog, filters it, and taps the only country left, which must be named.
     * Returns the row that was checked before the filter, or -1.
     */
    private static int chooseCountry(AddTraceActivity activity, String filter, String name) {
        activity.findViewById(R.id.trace_country).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.getCustomView().findViewById(R.id.list);
        int checked = -1;
        // Every row is scanned before the filter is typed, because filtering shrinks the adapter.
        // Passing a null convertView makes each row a fresh view with its own radio state.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (((RadioButton) view.findViewById(R.id.control)).isChecked()) {
                checked = i;
            }
        }

        ((EditText) dialog.getCustomView().findViewById(R.id.filter)).setText(filter);
        // The filters used ("SWITZ", "greec") differ in case from the names and are partial, so
        // the match must ignore case and accept part of a name.
        assertEquals(1, list.getAdapter().getCount());
        View item = list.getAdapter().getView(0, null, list);
        assertEquals(name, text(item, R.id.title));
        // Clicking the remaining row must close the dialog and copy the country name into the
        // trace_country field.
        list.performItemClick(item, 0, 0);

        assertFalse(dialog.isShowing());
        assertEquals(name, text(activity.findViewById(android.R.id.content), R.id.trace_country));
        return checked;
    }

    private static void save(AddTraceActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Idling the main looper runs whatever the save posted, such as finishing or showing a
        // dialog, before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addsATraceWithCountryAndCroppedCoverThatTheListShows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_add_trace);
        AddTraceActivity activity = start(shadowOf(main).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.trace_name)).setText("Alps");
        // A new trace has no country checked, so the scan reports -1.
        assertEquals(-1, chooseCountry(activity, "SWITZ", "Switzerland"));
        activity.findViewById(R.id.choose_image).performClick();
        AppTests.pick(activity, AppTests.png(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png", 400, 800));
        // Idling lets the picked image load and the view measure, so its height is known before
        // the drag.
        ShadowLooper.idleMainLooper();

        // The view is 288 px wide, so 576 px tall in a 180 px frame; a drag of 60 px up shows view
        // rows 60 to 240, that is image rows 83 to 333 of 800.
        AdjustableImageView image = (AdjustableImageView) activity.findViewById(R.id.image);
        // The 400x800 image shown 288 px wide becomes 288*800/400 = 576 px tall.
        assertEquals(576, image.getHeight());
        long now = SystemClock.uptimeMillis();
        // The three events drag the finger from y 100 to y 40, which is 60 px up, and all share
        // one timestamp.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 40, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 40, 0));
        save(activity);

        assertTrue(activity.isFinishing());
        Trace trace = SQLite.select().from(Trace.class).querySingle();
        assertEquals("Alps", trace.getName());
        assertEquals("CH", trace.getCountryCode());
        // 60 view rows are hidden above and 576 - 240 = 336 below. Scaled by 800/576, that is 83.3
        // and 466.7 image rows, stored as 83 and 466.
        assertEquals(83, trace.getImageCropFromTop());
        assertEquals(466, trace.getImageCropFromBottom());
        // The cover is stored by file name only and must exist in the app's files folder.
        assertTrue(new File(files, trace.getImageFilename()).exists());

        // A newly built MainActivity reads the saved trace and shows the country name in
        // parentheses after the trace name.
        View card = row(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        assertEquals("Alps (Switzerland)", text(card, R.id.trace_name));
        assertEquals(View.VISIBLE, card.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void aWideCoverShorterThanItsFrameIsSavedWhole() throws Exception {
        AddTraceActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AddTraceActivity.class));
        ((EditText) activity.findViewById(R.id.trace_name)).setText("Coast");
        activity.findViewById(R.id.choose_image).performClick();
        AppTests.pick(activity, AppTests.png(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png", 800, 100));
        ShadowLooper.idleMainLooper();

        // 288 px wide, so 36 px tall in the 180 px frame: nothing is hidden, whatever is drawn.
        AdjustableImageView image = (AdjustableImageView) activity.findViewById(R.id.image);
        // 800x100 at a width of 288 gives a height of 288*100/800 = 36 px, which is less than the
        // frame.
        assertEquals(36, image.getHeight());
        // Drawing once lets the view settle its crop, and the cropped bitmap must still keep all
        // 100 source rows.
        image.draw(new Canvas(Bitmap.createBitmap(288, 36, Bitmap.Config.ARGB_8888)));
        assertEquals(100, image.getCroppedBitmap().getHeight());
        save(activity);

        Trace trace = SQLite.select().from(Trace.class).querySingle();
        assertEquals(0, trace.getImageCropFromTop());
        assertEquals(0, trace.getImageCropFromBottom());
    }

    @Test
    public void editChangesNameAndCountryAndKeepsIdPinsAndCrop() throws Exception {
        // The cover named on the trace must really exist in files, or the edit screen would have
        // no image to crop.
        AppTests.png(files, "cover.png", 400, 800);
        Trace trace = new Trace("Trip", "Summer", true, "cover.png", 83, 466, "IT");
        trace.save();
        // One pin on the trace lets the end of the test show that editing neither deletes nor
        // moves it.
        new Pin(trace.getId(), "Pin", new Date(), "", "", 0, 0).save();
        Intent trip = new Intent(RuntimeEnvironment.getApplication(), TraceActivity.class)
                .putExtra(TraceActivity.EXTRA_TRACE_ID, trace.getId());
        TraceActivity traceActivity = Robolectric.buildActivity(TraceActivity.class, trip).setup().get();
        shadowOf(traceActivity).clickMenuItem(R.id.action_edit);
        AddTraceActivity activity = start(shadowOf(traceActivity).getNextStartedActivity());

        assertEquals("Trip", text(activity.findViewById(android.R.id.content), R.id.trace_name));
        assertEquals("Summer", text(activity.findViewById(android.R.id.content), R.id.trace_description));
        AdjustableImageView.BitmapDetails crop = ((AdjustableImageView) activity.findViewById(R.id.image)).getCroppingDetails();
        // The crop goes from image rows to view rows and back, so rounding can shift it by one.
        assertEquals(83, crop.getCropFromTop(), 1);
        ((EditText) activity.findViewById(R.id.trace_name)).setText("Greek trip");
        int checked = chooseCountry(activity, "greec", "Greece");
        // The checked row indexes Continent.getAll().getCountries(), so the dialog's unfiltered
        // rows must be in that list's order.
        assertEquals("IT", Continent.getAll().getCountries().get(checked).getCode());
        save(activity);

        // A single Trace row with the old id shows that the edit updated the row instead of
        // inserting a new one.
        assertEquals(1, SQLite.selectCountOf().from(Trace.class).count());
        Trace edited = SQLite.select().from(Trace.class).querySingle();
        assertEquals(trace.getId(), edited.getId());
        assertEquals("Greek trip", edited.getName());
        assertEquals("GR", edited.getCountryCode());
        assertEquals("cover.png", edited.getImageFilename());
        assertEquals(83, edited.getImageCropFromTop(), 1);
        assertEquals(1, SQLite.selectCountOf().from(Pin.class).where(Pin_Table.traceId.eq(trace.getId())).count());
    }

    @Test
    public void anEmptyNameSavesNothing() {
        AddTraceActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AddTraceActivity.class));

        // Saving with the name left empty must show a dialog and write nothing.
        save(activity);

        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, SQLite.selectCountOf().from(Trace.class).count());
    }

    @Test
    public void anUnknownTraceShowsAnErrorAndCloses() {
        // No trace with id 42 exists, so the activity shows an error dialog. Its positive button
        // must finish the activity.
        AddTraceActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), AddTraceActivity.class)
                .putExtra(TraceActivity.EXTRA_TRACE_ID, 42L));

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }
}
