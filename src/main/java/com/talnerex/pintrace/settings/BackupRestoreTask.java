/*
 * Replaces all app data with the contents of a backup zip off the main thread. restoreBackup saves
 * the current data to current.zip through BackupCreateTask.createBackup, empties the images
 * directory, and deletes every PinImage, Pin and Trace row. It then unzips the archive into the
 * images directory and rebuilds rows from the backup_data JSON found there. On a BackupException,
 * doInBackground runs restoreBackup again on current.zip without a new snapshot and reports
 * failure either way.
 */
package com.talnerex.pintrace.settings;

import android.content.Context;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.R;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.utils.FileUtils;
import com.talnerex.pintrace.utils.ZipManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask to restore a backup file. Before restoring, the current data is backed up so that
 * any changes can be undone in case of failure (i.e. a corrupted file): if the restore fails,
 * the previously saved current data is restored.
 */
public class BackupRestoreTask extends AsyncTask<Void, Void, Boolean> {


    private File backupFile;
    private Context context;
    private MaterialDialog dialog;

    public BackupRestoreTask(Context context, File archiveFile) {
        this.context = context;
        backupFile = archiveFile;

        dialog = new MaterialDialog.Builder(context)
                .content(R.string.restoring_backup)
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    protected void onPreExecute() {
        dialog.show();
    }

    protected Boolean doInBackground(Void... params) {

        boolean result;
        try {
            // true asks for a snapshot of the current data before anything is deleted.
            result = restoreBackup(backupFile, true);
        } catch (BackupException e) {

            e.printStackTrace();

            File outputDir = FileUtils.getExportDir();
            File currentBackupFile = new File(outputDir, "current.zip");

            try {
                // false keeps current.zip, the only copy of the prior data, from being overwritten
                // while it is restored; a failure here is only logged.
                restoreBackup(currentBackupFile, false);
            } catch (BackupException e1) {
                e1.printStackTrace();
            }

            // Stays false even when the rollback succeeds, since the requested backup was not
            // applied.
            result = false;
        }

        return result;
    }

    protected void onPostExecute(Boolean success) {
        dialog.dismiss();

        // doInBackground returns only true or false, so the unboxing here never meets null.
        if (success) {
            new MaterialDialog.Builder(context)
                    .title(R.string.backup)
                    .content(R.string.backup_restored)
                    .positiveText(R.string.ok)
                    .autoDismiss(true)
                    .show();
        } else {
            new MaterialDialog.Builder(context)
                    .title(R.string.error)
                    .content(R.string.backup_restore_error)
                    .positiveText(R.string.ok)
                    .autoDismiss(true)
                    .show();
        }

    }

    /**
     * Returns true or throws; it never returns false. Nothing is deleted until the snapshot
     * exists, but a failure after the deletions leaves data partly removed, which is why
     * doInBackground rolls back.
     */
    private boolean restoreBackup(File file, boolean createCurrentDataBackup) throws BackupException {

        //first backup the current data in case there's an error
        if (createCurrentDataBackup) {

            File outputDir = FileUtils.getExportDir();
            File outputFile = new File(outputDir, "current.zip");

            BackupCreateTask createTask = new BackupCreateTask(context, null);
            File createdFile = createTask.createBackup(outputFile);
            // createBackup signals failure with null, and throwing here stops the restore before
            // any deletion.
            if (createdFile == null) {
                throw new BackupException("Backup file not found");
            }
        }

        //empty the images directory
        try {
            FileUtils.emptyDirectory(FileUtils.getImagesDirectory(context));
        } catch (IOException e) {
            throw new BackupException("Images directory cannot be emptied", e);
        }

        //remove all database items
        SQLite.delete().from(PinImage.class).execute();
        // Pins are deleted after their images and before the traces, so child rows go ahead of the
        // rows they point to.
        SQLite.delete().from(Pin.class).execute();
        SQLite.delete().from(Trace.class).execute();

        //extract images from archive
        try {
            // Extracts into the directory that was just emptied.
            ZipManager.unzip(file, FileUtils.getImagesDirectory(context));
        } catch (IOException e) {
            throw new BackupException("Archive cannot be extracted", e);
        }

        //load database from json file
        File dbBackupFile = new File(FileUtils.getImagesDirectory(context), "backup_data");
        // Only JSONException is turned into BackupException here; other runtime errors pass out
        // uncaught.
        try {
            restoreDatabase(dbBackupFile);
        } catch (JSONException e) {
            throw new BackupException("Database cannot be imported", e);
        }

        return true;
    }

    /**
     * Each trace is saved before its pins so that trace.getId() holds the newly assigned id they
     * link to. The optX reads give defaults for missing keys; for example, an absent
     * image_crop_from_top becomes 0 and an absent is_public becomes false.
     */
    private void restoreDatabase(File file) throws JSONException {

        String data = FileUtils.readStringFromFile(file);
        JSONArray arr = new JSONArray(data);

        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            Trace trace = new Trace(
                    obj.optString("name"),
                    obj.optString("description"),
                    obj.optBoolean("is_public"),
                    obj.optString("image"),
                    obj.optInt("image_crop_from_top"),
                    obj.optInt("image_crop_from_bottom"),
                    obj.optString("country_code"));
            trace.save();

            // optJSONArray returns null when pins is absent, and restorePins treats that as no
            // pins.
            JSONArray pinsArr = obj.optJSONArray("pins");
            restorePins(trace.getId(), pinsArr);
        }
    }

    /**
     * Each pin takes its fresh id from pin.save() and passes it on to its images the same way. A
     * missing date becomes 0, the epoch, and missing coordinates become NaN from optDouble.
     */
    private void restorePins(long traceId, JSONArray arr) throws JSONException {
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                Pin pin = new Pin(traceId,
                        obj.optString("title"),
                        new Date(obj.optLong("date")),
                        obj.optString("description"),
                        obj.optString("location_description"),
                        obj.optDouble("latitude"),
                        obj.optDouble("longitude"));
                pin.save();

                JSONArray imagesArr = obj.optJSONArray("images");
                restorePinImages(pin.getId(), imagesArr);
            }
        }
    }

    /**
     * Only the file name is stored for each PinImage row; whether the file exists is not checked.
     */
    private void restorePinImages(long pinId, JSONArray arr) throws JSONException {
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);

                PinImage image = new PinImage(pinId, obj.optString("file"));
                image.save();
            }
        }
    }

    /**
     * Checked exception marking a failed restore step, so doInBackground can catch it and roll
     * back.
     */
    private class BackupException extends Exception {

        BackupException(String message) {
            super(message);
        }

        BackupException(String message, Throwable e) {
            super(message, e);
        }
    }

}
