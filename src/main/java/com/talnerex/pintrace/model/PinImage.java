/*
 * Stores one image row for a pin, keeping only the file's name, and deletes the file along with
 * the row.
 */
package com.talnerex.pintrace.model;

import android.net.Uri;
import android.text.TextUtils;

import com.talnerex.pintrace.utils.FileUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class PinImage extends BaseModel {

    long id;

    long pinId;

    String file;

    public PinImage() {

    }

    /**
     * A path like /a/b/c.jpg is stored as c.jpg, and a null or empty name becomes an empty string.
     */
    public PinImage(long pinId, String fileName) {
        this.pinId = pinId;
        // save only file name in the database
        this.file = TextUtils.isEmpty(fileName) ? "" : Uri.parse(fileName).getLastPathSegment();
    }

    @Override
    public boolean delete() {
        // delete the image too
        FileUtils.getImage(file).delete();
        return super.delete();
    }

    public long getId() {
        return id;
    }

    public long getPinId() {
        return pinId;
    }

    public String getFileName() {
        return file;
    }

}
