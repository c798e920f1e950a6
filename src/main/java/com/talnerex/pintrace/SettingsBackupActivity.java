package com.talnerex.pintrace;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.settings.BackupCreateTask;
import com.talnerex.pintrace.settings.BackupRestoreTask;
import com.talnerex.pintrace.utils.FileUtils;
import com.talnerex.pintrace.utils.ToolbarUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the backup archives in the export folder, creates one, and restores the one tapped.
 */
public class SettingsBackupActivity extends AppCompatActivity {

    public interface BackupUpdateListener {
        void onBackupFilesUpdated();
    }

    private final List<File> backups = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView labelNoBackups;

    private final BackupUpdateListener listener = new BackupUpdateListener() {
        @Override
        public void onBackupFilesUpdated() {
            loadBackups();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_backup);

        ToolbarUtils.setUpWithBack(this);

        // Backups go to the storage root's export folder.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }

        labelNoBackups = (TextView) findViewById(R.id.label_no_backups);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmRestore(backups.get(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBackups();
    }

    /**
     * The .zip files of the export folder, newest first.
     */
    private void loadBackups() {
        File[] files = FileUtils.getExportDir().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile() && file.getName().endsWith(".zip");
            }
        });
        backups.clear();
        if (files != null) {
            backups.addAll(Arrays.asList(files));
        }
        Collections.sort(backups, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        adapter.clear();
        for (File backup : backups) {
            adapter.add(backup.getName());
        }
        labelNoBackups.setVisibility(backups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmRestore(final File backup) {
        new MaterialDialog.Builder(this)
                .title(R.string.restore_backup)
                .content(getString(R.string.restore_backup_confirmation, backup.getName()))
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        new BackupRestoreTask(SettingsBackupActivity.this, backup).execute();
                    }
                })
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_backup, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create_backup) {
            new BackupCreateTask(this, listener).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
