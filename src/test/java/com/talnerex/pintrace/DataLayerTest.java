/*
 * Robolectric tests of the DBFlow models and their generated _Table adapters on the app's own
 * database. They cover insert and then update through save, reading every Trace column back, a
 * date-ordered Pin query, conditional and full PinImage deletes, and column lookup by name.
 * Nothing clears the tables, so the exact counts assume each test starts from an empty database.
 */
package com.talnerex.pintrace;

import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.PinImage_Table;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.model.Trace_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The models through their _Table adapters, on the app's own database.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private static Trace trace(long id) {
        // querySingle returns null when no row matches, which the test uses to check missing ids
        // and deletion.
        return SQLite.select().from(Trace.class).where(Trace_Table.id.eq(id)).querySingle();
    }

    @Test
    public void saveInsertsWithANewIdThenUpdatesThatRow() {
        // The image file name is given with a directory so that the read-back can show the
        // directory is dropped.
        Trace trace = new Trace("Trip", "Summer", true, "/some/dir/cover.jpg", 5, 7, "IT");
        assertTrue(trace.save());
        long id = trace.getId();
        assertTrue(id > 0);

        trace.setName("Renamed");
        trace.setPublic(false);
        // The second save on the same object, now holding an id, must update that row, so the
        // count stays at 1.
        assertTrue(trace.save());

        assertEquals(1, SQLite.selectCountOf().from(Trace.class).count());
        Trace loaded = trace(id);
        assertEquals("Renamed", loaded.getName());
        assertEquals("Summer", loaded.getDescription());
        assertFalse(loaded.isPublic());
        // Only the last path segment is stored.
        assertEquals("cover.jpg", loaded.getImageFilename());
        assertEquals(5, loaded.getImageCropFromTop());
        assertEquals(7, loaded.getImageCropFromBottom());
        assertEquals("IT", loaded.getCountryCode());

        assertNull(trace(id + 1));
        assertTrue(loaded.delete());
        assertNull(trace(id));
    }

    @Test
    public void pinsOfATraceComeNewestFirstWithDatesAndLocations() {
        // Trace 1 gets one pin without coordinates, one with them, and one with a null date. Trace
        // 2 gets one pin, which must not leak into trace 1's query.
        new Pin(1, "older", new Date(1000L), "", "", 0, 0).save();
        new Pin(1, "newer", new Date(2000L), "Desc", "Place", 45.5, 9.25).save();
        new Pin(2, "other trace", new Date(3000L), "", "", 0, 0).save();
        new Pin(1, "undated", null, "", "", 0, 0).save();

        List<Pin> pins = SQLite.select().from(Pin.class)
                .where(Pin_Table.traceId.eq(1L))
                .orderBy(Pin_Table.date, false)
                .queryList();

        assertEquals(3, pins.size());
        assertEquals("newer", pins.get(0).getTitle());
        assertEquals(2000L, pins.get(0).getDate().getTime());
        assertEquals("Place", pins.get(0).getLocationDescription());
        // Coordinates of 0,0 count as no location, so the older pin reports false and returns a
        // null Location.
        assertTrue(pins.get(0).hasLocation());
        assertEquals(9.25, pins.get(0).getLongitude(), 0);
        assertEquals("older", pins.get(1).getTitle());
        assertFalse(pins.get(1).hasLocation());
        assertNull(pins.get(1).getLocation());
        // In SQLite a NULL sorts before every value in ascending order, so in this descending
        // query the undated pin comes last.
        assertNull(pins.get(2).getDate());
        assertEquals(1, SQLite.selectCountOf().from(Pin.class).where(Pin_Table.traceId.eq(2L)).count());
    }

    @Test
    public void deleteWithAConditionRemovesOnlyThoseRows() {
        new PinImage(1, "/a/one.jpg").save();
        new PinImage(1, "two.jpg").save();
        new PinImage(2, "three.jpg").save();

        // Only rows with pinId 1 go, whatever their file names; the pin 2 row remains.
        SQLite.delete(PinImage.class).where(PinImage_Table.pinId.eq(1L)).execute();

        List<PinImage> left = SQLite.select().from(PinImage.class).queryList();
        assertEquals(1, left.size());
        assertEquals("three.jpg", left.get(0).getFileName());
        assertEquals(2, left.get(0).getPinId());

        // A delete with no where clause empties the whole table.
        SQLite.delete().from(PinImage.class).execute();
        assertEquals(0, SQLite.selectCountOf().from(PinImage.class).count());
    }

    @Test
    public void columnsAreFoundQuotedOrNotAndOnlyInTheirOwnTable() {
        ModelAdapter<Trace> traces = FlowManager.getInstanceAdapter(Trace.class);
        assertSame(Trace_Table.name, traces.getProperty("name"));
        // A name in backticks resolves to the same Property object as the bare name.
        assertSame(Trace_Table.name, traces.getProperty("`name`"));
        assertSame(Pin_Table.date, FlowManager.getInstanceAdapter(Pin.class).getProperty("date"));
        try {
            // title is a Pin column, and looking it up on Trace's adapter must throw
            // IllegalArgumentException.
            traces.getProperty("title");
            fail("a Pin column is not a Trace column");
        } catch (IllegalArgumentException expected) {
        }
    }
}
