/*
 * Robolectric tests that drive the settings screens of the app through its real activities and
 * dialogs, then check the database (through SQLite queries) and the image files on disk. setUp
 * prepares storage, makes the backup task's background work run inline, and saves one trace whose
 * cover file exists. clickSetting opens Settings from the main menu and fires one preference, and
 * openBackups continues from there into the backup list. listed reads that list, and restoreFirst
 * confirms a restore of its first entry and returns the message shown afterwards. The tests cover
 * the date format choice, a full backup and restore round trip, a file that is not a zip, missing
 * external storage, and a ZipManager whose target folder does not exist.
 */
package com.talnerex.pintrace;

import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.model.Pin;
import com.talnerex.pintrace.model.PinImage;
import com.talnerex.pintrace.model.Trace;
import com.talnerex.pintrace.preferences.NestedPreferenceFragment;
import com.talnerex.pintrace.utils.FileUtils;
import com.talnerex.pintrace.utils.ZipManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.talnerex.pintrace.AppTests.row;
import static com.talnerex.pintrace.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Directory returned by RunApp.setUpStorage; the tests write images here and then check
     * whether files exist here.
     */
    private File files;
    /**
     * Saved in setUp, so every test starts with exactly this one trace in the database.
     */
    private Trace trace;

    @Before
    public void setUp() throws Exception {
        files = RunApp.setUpStorage();
        // The backup tasks' doInBackground runs at execute(); onPostExecute still waits for the looper.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable runnable) {
                // Running the task on the calling thread means doInBackground has finished by the
                // time execute returns, so a later idleMainLooper is enough to deliver the result.
                runnable.run();
            }
        });
        // The cover file has to exist on disk before the trace names it; the backup test expects
        // it inside the zip and back on disk after the restore.
        AppTests.png(files, "cover.png", 20, 20);
        // The restore test reads back the name Trip and the image name cover.png from this record.
        trace = new Trace("Trip", "", false, "cover.png", 0, 0, "IT");
        trace.save();
    }

    /**
     * Main screen, Settings, then a click on the preference with this key.
     */
    private static SettingsActivity clickSetting(String key) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu item only records a started intent under Robolectric, so the Settings activity
        // is built by hand from that intent on the next lines.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        assertEquals("Settings", settings.getTitle().toString());
        // findPreference gives null for a key that the fragment does not hold, and the click below
        // would then fail with a NullPointerException.
        NestedPreferenceFragment fragment = (NestedPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.container);
        Preference preference = fragment.findPreference(key);
        // The preference's listener is called directly instead of through a view click; a
        // preference with no listener fails here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        // Runs work posted to the main thread, so a dialog or the next started activity is in
        // place before the caller looks for it.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    private static ActivityController<SettingsBackupActivity> openBackups() {
        SettingsActivity settings = clickSetting("backups");
        // getNextStartedActivity removes the intent it returns, so it works only once per click of
        // the backups preference.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Returns the controller rather than the activity, so a test can pause and resume the
        // screen later, as the bad zip test does.
        return Robolectric.buildActivity(SettingsBackupActivity.class, intent).setup();
    }

    private static List<String> listed(SettingsBackupActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are backup file names, cast to String.
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Taps the first backup and confirms; returns what the restore then says.
     */
    private static String restoreFirst(SettingsBackupActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // getView builds a fresh row for position 0, and performItemClick with it fires the list's
        // item click handler for the first backup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the restore's posted result, so the dialog read below is the one shown after the
        // restore rather than the confirmation.
        ShadowLooper.idleMainLooper();
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void theDateFormatSwitchChangesHowPinDatesRead() {
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms, three days before now.
        Date date = new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        new Pin(trace.getId(), "Pin", date, "", "", 0, 0).save();

        clickSetting("date_format");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry of the date format dialog; TraceActivityTest shows that the
        // default gives relative text such as "3 days ago", and this choice gives a plain date.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraceActivity.class)
                .putExtra(TraceActivity.EXTRA_TRACE_ID, trace.getId());
        TraceActivity activity = Robolectric.buildActivity(TraceActivity.class, intent).setup().get();
        // The expected text comes from Android's own date format for the activity, so the test
        // holds in any locale.
        String number = android.text.format.DateFormat.getDateFormat(activity).format(date);
        assertEquals(number, text(row(activity, 0), R.id.pin_date));
    }

    @Test
    public void aBackupRestoresDeletedTracesPinsAndFiles() throws Exception {
        Pin pin = new Pin(trace.getId(), "Pin", new Date(), "", "Rome", 0, 0);
        pin.save();
        // The photo is made in the cache directory, outside files; the name that the test checks
        // in files comes from the PinImage record on the next line, not from photo.png.
        pin.setImages(RuntimeEnvironment.getApplication(),
                Collections.singletonList(AppTests.png(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", 20, 20).getPath()));
        File photo = new File(files, pin.getImages().get(0).getFileName());
        SettingsBackupActivity activity = openBackups().get();
        // No backup exists yet, so the label shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.label_no_backups).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_create_backup);
        // The background work already ran inside execute (see setUp); idling delivers the result,
        // after which the test expects the list to be refreshed.
        ShadowLooper.idleMainLooper();

        List<String> names = listed(activity);
        assertEquals(1, names.size());
        // A backup is named by 14 digits followed by .zip.
        assertTrue(names.get(0).matches("\\d{14}\\.zip"));
        assertEquals(View.GONE, activity.findViewById(R.id.label_no_backups).getVisibility());
        List<String> entries = new ArrayList<>();
        // Backups are stored in FileUtils.getExportDir(), and the zip is opened directly to read
        // its entry names.
        try (ZipFile zip = new ZipFile(new File(FileUtils.getExportDir(), names.get(0)))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
            }
        }
        // containsAll lets the zip hold other entries too; it must hold backup_data and both
        // images under their own file names.
        assertTrue(entries.containsAll(Arrays.asList("backup_data", "cover.png", photo.getName())));

        trace.delete();
        // Deleting the trace also removes its pin's photo file, so the restore has to bring it
        // back from the zip.
        assertFalse(photo.exists());

        assertEquals("Backup restored.", restoreFirst(activity));
        // querySingle gives the first row, or null when the table is empty, in which case the next
        // line fails.
        Trace restored = SQLite.select().from(Trace.class).querySingle();
        assertEquals("Trip", restored.getName());
        assertEquals("cover.png", restored.getImageFilename());
        Pin restoredPin = SQLite.select().from(Pin.class).querySingle();
        // Compares with the restored trace's id rather than the old one, so the link between pin
        // and trace holds whatever id the restore assigns.
        assertEquals(restored.getId(), restoredPin.getTraceId());
        assertEquals("Rome", restoredPin.getLocationDescription());
        assertEquals(photo.getName(), restoredPin.getImages().get(0).getFileName());
        // Exactly one image row, so the restore did not duplicate it.
        assertEquals(1, SQLite.selectCountOf().from(PinImage.class).count());
        assertTrue(photo.exists());
        assertTrue(new File(files, "cover.png").exists());
    }

    @Test
    public void aFileThatIsNotAZipLeavesTheDataAsItWas() throws Exception {
        File bad = new File(FileUtils.getExportDir(), "bad.zip");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // The file has the .zip name but holds plain text, so opening it as a zip fails during
            // the restore.
            out.write("not a zip".getBytes("UTF-8"));
        }
        // Dated 60,000 ms (one minute) back, so the current.zip that the restore writes is newer
        // and lists ahead of it.
        bad.setLastModified(System.currentTimeMillis() - 60000);
        ActivityController<SettingsBackupActivity> backups = openBackups();

        String message = restoreFirst(backups.get());

        assertEquals(backups.get().getString(R.string.backup_restore_error), message);
        // Trace name, trace count and cover file are unchanged, so the failed restore left the
        // data as it was.
        assertEquals("Trip", SQLite.select().from(Trace.class).querySingle().getName());
        assertEquals(1, SQLite.selectCountOf().from(Trace.class).count());
        assertTrue(new File(files, "cover.png").exists());
        // The restore first saved the data as current.zip, listed first as the newest.
        backups.pause().resume();
        // The list is read after pause and resume, and by then it includes current.zip.
        assertEquals(Arrays.asList("current.zip", "bad.zip"), listed(backups.get()));
    }

    @Test
    public void aBackupWithoutStorageSaysSoAndEnds() throws Exception {
        SettingsBackupActivity activity = openBackups().get();
        // Storage is marked removed only after the backup screen has opened, so only creating the
        // backup sees it missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // doInBackground on a thread of its own, as on a device.
        ExecutorService background = Executors.newSingleThreadExecutor();
        // Replaces setUp's inline executor for this test, so the task now runs apart from the
        // thread that starts it.
        ShadowPausedAsyncTask.overrideExecutor(background);

        shadowOf(activity).clickMenuItem(R.id.action_create_backup);
        background.shutdown();
        // shutdown lets the queued task finish; awaitTermination waits up to 10 seconds, and the
        // test fails if it has not ended by then.
        assertTrue(background.awaitTermination(10, TimeUnit.SECONDS));
        // Delivers the task's result and any dialogs it posted to the main thread.
        ShadowLooper.idleMainLooper();

        List<String> showing = new ArrayList<>();
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were dismissed, so only those still open are
            // collected.
            if (dialog.isShowing()) {
                showing.add(((MaterialDialog) dialog).getContentView().getText().toString());
            }
        }
        // Both messages must stay open, the storage error first and then the backup failure.
        assertEquals(Arrays.asList(activity.getString(R.string.error_storage_unavailable),
                activity.getString(R.string.backup_creation_failed)), showing);
        // No backup file was made.
        assertEquals(0, listed(activity).size());
    }

    @Test(expected = FileNotFoundException.class)
    public void aZipThatCannotBeCreatedFailsAtOnce() throws Exception {
        // The folder named missing is never created, and the test expects the constructor itself
        // to throw FileNotFoundException.
        new ZipManager(new File(files, "missing/backup.zip"));
    }
}
