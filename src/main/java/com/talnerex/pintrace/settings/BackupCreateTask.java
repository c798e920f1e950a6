/*
 * Builds a backup archive in the background while a non-cancelable progress dialog is shown.
 * doInBackground names a zip after the current time in the export directory and hands it to
 * createBackup. createBackup writes the Trace, Pin and PinImage data as a JSON file and zips the
 * images directory, returning the zip on success or null on failure. onPostExecute closes the
 * progress dialog, notifies the optional listener and reports the outcome. BackupRestoreTask also
 * calls createBackup directly, outside this task's lifecycle.
 */
package com.talnerex.pintrace.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.R;
import com.talnerex.pintrace.SettingsBackupActivity;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Pin_Table;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.ui.Dialog;
import com.talnerex.pintrace.utils.FileUtils;
import com.talnerex.pintrace.utils.ZipManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupCreateTask extends AsyncTask<Void, Void, File> {

    /**
     * May be null; onPostExecute checks it before notifying.
     */
    private SettingsBackupActivity.BackupUpdateListener listener;
    private Context context;
    private MaterialDialog dialog;

    public BackupCreateTask(Context context, SettingsBackupActivity.BackupUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Runs on the main thread before doInBackground, so dialog is set by the time onPostExecute
     * dismisses it.
     */
    protected void onPreExecute() {
        dialog = new MaterialDialog.Builder(context)
                .content(R.string.creating_backup)
                .progress(true, 0)
                .cancelable(false)
                .build();
        dialog.show();
    }

    protected File doInBackground(Void... params) {
        File outputDir = FileUtils.getExportDir();
        // The name is the 14-digit timestamp from getTimestamp plus .zip, year first, so names
        // sort in time order.
        File outputFile = new File(outputDir, getTimestamp() + ".zip");
        return createBackup(outputFile);
    }

    protected void onPostExecute(File file) {
        dialog.dismiss();

        // The listener is told even when the backup failed, so it can refresh its file list either
        // way.
        if(listener != null){
            listener.onBackupFilesUpdated();
        }

        // null is createBackup's failure signal.
        if(file != null){
            new MaterialDialog.Builder(context)
                    .title(R.string.backup_created)
                    .content(context.getString(R.string.backup_saved_in, file.getPath()))
                    .positiveText(R.string.ok)
                    .autoDismiss(true)
                    .show();
        } else {
            Dialog.showError(context, R.string.backup_creation_failed);
        }
    }

    /**
     * Returns outputFile only if every step succeeded. Any exception while exporting or zipping, a
     * failed close, or unmounted external storage sets error and yields null. It runs on the
     * calling thread.
     */
    public File createBackup(File outputFile) {
        boolean error = false;

        if (isExternalStorageWritable()) {
            ZipManager zip = null;
            try {
                // The JSON export goes to the app's external files directory under the fixed name
                // backup_data.
                File dbBackupFile = new File(context.getExternalFilesDir(null), "backup_data");
                FileUtils.writeToFile(dbBackupFile, getDatabaseJson());

                zip = new ZipManager(outputFile);
                zip.zipDirectory(FileUtils.getImagesDirectory(context));

            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            } finally {
                // zip stays null if its constructor threw, so close is attempted only on an
                // archive that was opened; a close failure also counts as an error.
                if (zip != null) {
                    try {
                        zip.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        error = true;
                    }
                }
            }
        } else {
            error = true;
            // This runs on a background thread, so the dialog is shown on the main one.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Dialog.showError(context, R.string.error_storage_unavailable);
                }
            });
        }

        return ! error ? outputFile : null;
    }

    private String getTimestamp(){
        // Locale.US keeps the digits ASCII whatever the device locale, and HH gives a 24-hour
        // clock.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return df.format(new Date());
    }

    private boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable, so read-only or absent storage fails.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Serializes every Trace into a JSON array, nesting each trace's pins and each pin's image
     * file names, and returns null if a JSONException occurs. Row ids are not written: the nesting
     * alone ties pins to traces and images to pins, which is how BackupRestoreTask relinks them
     * under fresh ids.
     */
    private String getDatabaseJson(){

        String json = null;

        try{
            List<Trace> traces = SQLite.select().from(Trace.class).queryList();
            JSONArray tracesArr = new JSONArray();
            for (Trace trace : traces) {
                JSONObject traceJson = new JSONObject();
                // The object is added before it is filled; the array keeps the reference, so the
                // later puts still appear in the output.
                tracesArr.put(traceJson);

                traceJson.put("name", trace.getName());
                traceJson.put("description", trace.getDescription());
                traceJson.put("is_public", trace.isPublic());
                traceJson.put("image", trace.getImageFilename());
                traceJson.put("image_crop_from_top", trace.getImageCropFromTop());
                traceJson.put("image_crop_from_bottom", trace.getImageCropFromBottom());
                traceJson.put("country_code", trace.getCountryCode());

                JSONArray pinsArr = new JSONArray();
                traceJson.put("pins", pinsArr);

                // One query per trace fetches that trace's pins by traceId.
                List<Pin> pins = SQLite.select().from(Pin.class).where(Pin_Table.traceId.eq(trace.getId())).queryList();
                for (Pin pin : pins) {
                    JSONObject pinJson = new JSONObject();
                    pinsArr.put(pinJson);

                    pinJson.put("title", pin.getTitle());
                    // Dates are stored as epoch milliseconds, and restore rebuilds them with new
                    // Date(long).
                    pinJson.put("date", pin.getDate().getTime());
                    pinJson.put("description", pin.getDescription());
                    pinJson.put("location_description", pin.getLocationDescription());
                    pinJson.put("latitude", pin.getLatitude());
                    pinJson.put("longitude", pin.getLongitude());

                    JSONArray imagesArr = new JSONArray();
                    pinJson.put("images", imagesArr);

                    List<PinImage> images = pin.getImages();
                    for (PinImage image : images) {
                        JSONObject imageJson = new JSONObject();
                        imageJson.put("file", image.getFileName());
                        imagesArr.put(imageJson);
                    }

                }
            }
            json = tracesArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
