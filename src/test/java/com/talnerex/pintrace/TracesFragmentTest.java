/*
 * Robolectric tests of the trace list on the main screen and of the country data it uses. The list
 * shows the label when empty, lists newer traces first, adds the country name in parentheses when
 * the code is known, counts pins, shows the cover image or else a map, and opens TraceActivity
 * with the trace id on a click. The last test checks that every country listed by continent has a
 * full entry with a map point and the same name.
 */
package com.talnerex.pintrace;

import android.content.Intent;
import android.view.View;

import com.talnerex.pintrace.country.Continent;
import com.talnerex.pintrace.country.Country;
import com.talnerex.pintrace.country.CountryFull;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.Trace;

import java.io.File;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.talnerex.pintrace.AppTests.row;
import static com.talnerex.pintrace.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TracesFragmentTest {

    /**
     * Directory returned by RunApp.setUpStorage, where the cover image is written.
     */
    private File files;

    @Before
    public void setUp() throws Exception {
        files = RunApp.setUpStorage();
    }

    @Test
    public void withoutTracesTheLabelShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_no_traces).getVisibility());
    }

    @Test
    public void tracesShowNewestFirstWithCountryPinsAndCoverOrMap() throws Exception {
        // The code XX gives the bare name Walk with no country in parentheses, as the second row
        // shows.
        new Trace("Walk", "", false, "", 0, 0, "XX").save();
        AppTests.png(files, "cover.png", 40, 80);
        // Saved after Walk, so it is the newer trace and must be the first row.
        Trace trip = new Trace("Trip", "", false, "cover.png", 10, 20, "IT");
        trip.save();
        new Pin(trip.getId(), "a", new Date(), "", "", 0, 0).save();
        // Two pins give the text "2 pins"; Walk has none and shows "0 pins".
        new Pin(trip.getId(), "b", new Date(), "", "", 0, 0).save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.label_no_traces).getVisibility());
        View first = row(activity, 0);
        assertEquals("Trip (Italy)", text(first, R.id.trace_name));
        assertEquals("2 pins", text(first, R.id.pins_count));
        // A trace with a cover shows the image and hides the map, and Walk, with no cover, shows
        // the map instead.
        assertEquals(View.VISIBLE, first.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.map).getVisibility());
        View second = row(activity, 1);
        assertEquals("Walk", text(second, R.id.trace_name));
        assertEquals("0 pins", text(second, R.id.pins_count));
        assertEquals(View.GONE, second.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.map).getVisibility());

        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TraceActivity.class.getName(), intent.getComponent().getClassName());
        // The default -1 is returned if the extra is missing, which fails this check.
        assertEquals(trip.getId(), intent.getLongExtra(TraceActivity.EXTRA_TRACE_ID, -1));
    }

    @Test
    public void everyCountryHasAPointForItsMap() {
        for (Country country : Continent.getAll().getCountries()) {
            // A country with no full entry gives null here and fails with a NullPointerException
            // on the next line.
            CountryFull full = CountryFull.allCountries().get(country.getCode());
            // The country code is the assertion message, so a failure names the country.
            assertNotNull(country.getCode(), full.getLatLng());
            assertEquals(country.getName(), full.getName());
        }
        // A tolerance of 1 accepts a latitude from 40.9 to 42.9.
        assertEquals(41.9, CountryFull.allCountries().get("IT").getLatLng().latitude, 1);
    }
}
