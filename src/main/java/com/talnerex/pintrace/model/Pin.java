/*
 * Persists a pin that belongs to a trace, with optional coordinates, and manages the PinImage rows
 * and image files tied to it. Coordinates are kept as two doubles where 0 marks absence, and
 * getLocation rebuilds an android Location from them. setImages and getImages key PinImage rows on
 * this pin's id, so the pin needs its id before images are attached. delete removes the image
 * files and rows before the pin's own row.
 */
package com.talnerex.pintrace.model;

import android.content.Context;
import android.location.Location;

import com.talnerex.pintrace.utils.FileUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.File;
import java.util.Date;
import java.util.List;

public class Pin extends BaseModel {

    long id;

    long traceId;

    String title;

    Date date; // we save as timestamp, and we can still use query by date because there is Date converter automatically

    String description;

    String locationDescription;

    double latitude;

    double longitude;

    public Pin() {

    }

    public long getId() {
        return id;
    }

    public long getTraceId() {
        return traceId;
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    /**
     * Both coordinates must be nonzero, so a point with latitude 0 and longitude 5 counts as
     * having no location.
     */
    public boolean hasLocation() {
        return (latitude != 0d && longitude != 0d);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Only latitude is tested here, so that same point yields null, while latitude 5 and longitude
     * 0 yields a Location with provider name "DB".
     */
    public Location getLocation() {
        Location l = null;
        if (latitude != 0d) {
            l = new Location("DB");
            l.setLatitude(latitude);
            l.setLongitude(longitude);
        }
        return l;
    }

    public Pin(long traceId, String title, Date date, String description, String locationDescription, Location location) {
        this.traceId = traceId;
        this.title = title;
        this.date = date;
        this.description = description;
        this.locationDescription = locationDescription;
        // A null location leaves both fields at 0, which hasLocation reads as no location.
        if (location != null) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    public Pin(long traceId, String title, Date date, String description, String locationDescription, double latitude, double longitude) {
        this.traceId = traceId;
        this.title = title;
        this.date = date;
        this.description = description;
        this.locationDescription = locationDescription;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImages(Context context, List<String> images) {
        // delete all and create PinImages
        SQLite.delete(PinImage.class).where(PinImage_Table.pinId.eq(id)).execute();

        // Old rows are removed before copying, but their files are not deleted here. Each path is
        // copied by FileUtils, and only copies that come back non-null get a row, so failed copies
        // are skipped without notice.
        if (images != null) {
            for (String image : images) {
                File imageDest = FileUtils.copyToExternalStorageMd5(context, new File(image));
                if (imageDest != null) {
                    new PinImage(id, imageDest.getAbsolutePath()).save();
                }
            }
        }
    }

    public List<PinImage> getImages() {
        // Descending order by id returns the most recently inserted images first.
        return SQLite.select().from(PinImage.class).where(PinImage_Table.pinId.eq(id)).orderBy(PinImage_Table.id, false).queryList();
    }

    @Override
    public boolean delete() {
        // Files go first because the bulk SQL delete below removes rows without calling
        // PinImage.delete.
        List<PinImage> pinImages = getImages();
        if (pinImages != null && !pinImages.isEmpty()) {
            for (PinImage pinImage : pinImages) {
                FileUtils.getImage(pinImage.getFileName()).delete();
            }
            SQLite.delete(PinImage.class).where(PinImage_Table.pinId.eq(id)).execute();
        }
        return super.delete();
    }
}
