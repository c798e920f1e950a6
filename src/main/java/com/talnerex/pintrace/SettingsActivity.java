package com.talnerex.pintrace;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnerex.pintrace.preferences.NestedPreferenceFragment;
import com.talnerex.pintrace.preferences.PreferenceScreensHandler;
import com.talnerex.pintrace.utils.PreferencesManager;
import com.talnerex.pintrace.utils.ToolbarUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends AppCompatActivity implements PreferenceScreensHandler {

    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_DATE_FORMAT = "date_format";
    private static final String KEY_BACKUPS = "backups";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        ToolbarUtils.setUpWithBack(this);

        // A framework PreferenceFragment, so the framework fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, NestedPreferenceFragment.newInstance(KEY_SETTINGS, R.xml.preferences))
                    .commit();
        }
    }

    /**
     * The keys whose clicks come back to onPreferenceClick, each with its title.
     */
    @Override
    public Map<String, Integer> getScreens() {
        Map<String, Integer> screens = new HashMap<>();
        screens.put(KEY_DATE_FORMAT, R.string.date_format);
        screens.put(KEY_BACKUPS, R.string.backups);
        return screens;
    }

    @Override
    public void onPreferenceClick(String key) {
        if (KEY_DATE_FORMAT.equals(key)) {
            final PreferencesManager preferences = App.getInstance().getPreferences();
            // Item 0 is words, item 1 numbers.
            int selected = preferences.getDateFormat() == PreferencesManager.Pref.DateFormat.NUMBER ? 1 : 0;
            new MaterialDialog.Builder(this)
                    .title(R.string.date_format)
                    .items(R.array.date_formats)
                    .itemsCallbackSingleChoice(selected, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            preferences.setDateFormat(which == 1
                                    ? PreferencesManager.Pref.DateFormat.NUMBER
                                    : PreferencesManager.Pref.DateFormat.WORD);
                            return true;
                        }
                    })
                    .show();
        } else if (KEY_BACKUPS.equals(key)) {
            startActivity(new Intent(this, SettingsBackupActivity.class));
        }
    }

    @Override
    public void onScreenLoaded(String key) {
        // Only the root screen is loaded here; the listed keys open dialogs or activities.
        setTitle(R.string.settings);
    }
}
