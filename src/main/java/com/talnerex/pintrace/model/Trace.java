/*
 * Persists a trace, the parent of pins, with crop offsets and its cover image kept as a bare file
 * name. Deleting a trace deletes each of its pins through Pin.delete, which clears their image
 * rows and files. It then removes the cover file and finally the trace row.
 */
package com.talnerex.pintrace.model;

import android.net.Uri;
import android.text.TextUtils;

import com.talnerex.pintrace.utils.FileUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.File;
import java.util.List;

public class Trace extends BaseModel {

    long id;

    String name;

    String description;

    boolean isPublic;

    String image;

    int imageCropFromTop;

    int imageCropFromBottom;

    String countryCode;

    public Trace() {

    }

    /**
     * The image path is cut to its last segment, so /x/y/cover.jpg is stored as cover.jpg, and a
     * null or empty path becomes an empty string.
     */
    public Trace(String name, String description, boolean isPublic, String image, int imageCropFromTop, int imageCropFromBottom, String countryCode) {
        this.name = name;
        this.description = description;
        this.isPublic = isPublic;
        // save only file name in the database
        this.image = TextUtils.isEmpty(image) ? "" : Uri.parse(image).getLastPathSegment();
        this.imageCropFromTop = imageCropFromTop;
        this.imageCropFromBottom = imageCropFromBottom;
        this.countryCode = countryCode;
    }

    @Override
    public boolean delete() {
        // delete all pins
        List<Pin> pins = SQLite.select()
                .from(Pin.class)
                .where(Pin_Table.traceId.eq(id))
                .queryList();

        // Each pin is deleted one by one instead of with a bulk query, so that Pin.delete also
        // removes its images and their files.
        for (Pin pin : pins) {
            pin.delete();
        }

        // delete the image too
        File imageFile = getImageFile();
        // A null result from FileUtils.getImage is skipped, so a trace without a resolvable image
        // is still deleted.
        if (imageFile != null) {
            imageFile.delete();
        }

        return super.delete();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPublic()  { return isPublic; }

    public String getImageFilename() {
        return image;
    }

    public int getImageCropFromTop() {
        return imageCropFromTop;
    }

    public int getImageCropFromBottom() {
        return imageCropFromBottom;
    }

    public File getImageFile() {
        return FileUtils.getImage(image);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setImage(String image) {
        // Unlike the constructor, this stores the value as given without cutting it to a file
        // name.
        this.image = image;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
