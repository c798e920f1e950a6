/*
 * Robolectric tests of adding a pin. Before each test, RunApp sets up storage and a fresh trace is
 * saved. Each test then opens TraceActivity for that trace, taps its floating button and builds
 * the AddPinActivity that the tap started. The main test fills the form, picks two pictures,
 * saves, and follows the new pin back through the trace list into PinActivity. The other tests
 * cover an empty title and the size limit in ImageUtils. Picked pictures are written to the cache
 * folder, and the saved copies are expected in the app's files folder.
 */
package com.talnerex.pintrace;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.utils.ImageUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.talnerex.pintrace.AppTests.row;
import static com.talnerex.pintrace.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddPinActivityTest {

    /**
     * The app's external files folder returned by setUpStorage. Saved pin images are looked up
     * here by file name.
     */
    private File files;
    private File pictures;
    private Trace trace;

    @Before
    public void setUp() throws Exception {
        files = RunApp.setUpStorage();
        // The source pictures live in the cache folder, apart from files, so the existence checks
        // only pass for copies the app made.
        pictures = RuntimeEnvironment.getApplication().getCacheDir();
        trace = new Trace("Trip", "", false, "", 0, 0, "IT");
        // Saving gives the trace its id, which the intents carry as EXTRA_TRACE_ID.
        trace.save();
    }

    private ActivityController<TraceActivity> openTrace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraceActivity.class)
                .putExtra(TraceActivity.EXTRA_TRACE_ID, trace.getId());
        // setup() takes the activity through create, start and resume, so menus and views exist
        // when the test uses them.
        return Robolectric.buildActivity(TraceActivity.class, intent).setup();
    }

    private AddPinActivity addPin(TraceActivity traceActivity) {
        traceActivity.findViewById(R.id.fab).performClick();
        // The fab click only records the started intent under Robolectric, so the test builds
        // AddPinActivity from that intent itself.
        Intent intent = shadowOf(traceActivity).getNextStartedActivity();
        assertEquals(AddPinActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddPinActivity.class, intent).setup().get();
    }

    @Test
    public void aPinWithPhotosAndLocationComesFirstAndShowsItsDetails() throws Exception {
        // This pin is dated a minute earlier, so the new pin must come first, at row 0, for the
        // later row checks to hold.
        new Pin(trace.getId(), "Earlier", new Date(System.currentTimeMillis() - 60000), "", "", 0, 0).save();
        // Granting the permission and a last known GPS fix lets AddPinActivity fill in the
        // coordinates that are checked after saving (41.9, 12.5).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.9);
        here.setLongitude(12.5);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ActivityController<TraceActivity> traceScreen = openTrace();
        AddPinActivity activity = addPin(traceScreen.get());

        ((EditText) activity.findViewById(R.id.pin_title)).setText("Forum");
        ((EditText) activity.findViewById(R.id.pin_location_description)).setText("Rome");
        activity.findViewById(R.id.add_image).performClick();
        // Each add_image click starts a picker request, and pick answers it. This means the click
        // and its pick must stay paired and in order.
        AppTests.pick(activity, AppTests.png(pictures, "big.png", 3000, 1000));
        activity.findViewById(R.id.add_image).performClick();
        AppTests.pick(activity, AppTests.png(pictures, "small.png", 300, 200));
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.images_layout)).getChildCount());
        shadowOf(activity).clickMenuItem(R.id.action_save);

        assertTrue(activity.isFinishing());
        Pin pin = SQLite.select().from(Pin.class).where(Pin_Table.title.eq("Forum")).querySingle();
        assertEquals(trace.getId(), pin.getTraceId());
        assertEquals(41.9, pin.getLatitude(), 0);
        List<PinImage> images = pin.getImages();
        assertEquals(2, images.size());
        for (PinImage image : images) {
            // Each stored file name must resolve inside files. This shows the pictures were copied
            // there rather than referenced in the cache.
            assertTrue(new File(files, image.getFileName()).exists());
        }

        // Pausing and resuming the trace screen runs its resume path again, so its list shows the
        // pin saved meanwhile.
        traceScreen.pause().resume();
        View first = row(traceScreen.get(), 0);
        assertEquals("Forum", text(first, R.id.pin_title));
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.images_layout)).getChildCount());
        first.performClick();
        Intent details = shadowOf(traceScreen.get()).getNextStartedActivity();
        PinActivity pinActivity = Robolectric.buildActivity(PinActivity.class, details).setup().get();
        View content = pinActivity.findViewById(android.R.id.content);
        assertEquals("Forum", pinActivity.getTitle().toString());
        // The pin was saved moments ago, so its date is shown as "Today".
        assertEquals("Today", text(content, R.id.pin_date));
        assertEquals("Rome", text(content, R.id.pin_location_description));
        // Coordinates are shown with five decimals each, separated by a comma and a space.
        assertEquals("41.90000, 12.50000", text(content, R.id.pin_coordinates));
        assertEquals(2, ((LinearLayout) content.findViewById(R.id.images_layout)).getChildCount());
    }

    @Test
    public void anEmptyTitleSavesNothing() {
        AddPinActivity activity = addPin(openTrace().get());

        shadowOf(activity).clickMenuItem(R.id.action_save);

        // With no title, saving shows a dialog, leaves the activity open and writes no row.
        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, SQLite.selectCountOf().from(Pin.class).count());
    }

    @Test
    public void onlyImagesLargerThanMaxSizeAreShrunk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File big = AppTests.png(pictures, "big.png", 3000, 1000);
        File small = AppTests.png(pictures, "small.png", 1000, 600);

        // The 3000x1000 picture is over the 1000 limit. The expected 750x250 is a quarter of each
        // side, not an exact fit to 1000.
        File resized = ImageUtils.getResizedImage(context, big.getPath(), 1000);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels.
        BitmapFactory.decodeFile(resized.getPath(), size);

        assertNotEquals(big, resized);
        assertEquals(context.getCacheDir(), resized.getParentFile());
        assertEquals(750, size.outWidth);
        assertEquals(250, size.outHeight);
        // A 1000x600 picture is not above the limit, so the same file comes back. A width equal to
        // the limit therefore counts as small enough.
        assertEquals(small, ImageUtils.getResizedImage(context, small.getPath(), 1000));
    }
}
