package com.talnerex.pintrace;

import android.app.Application;

import com.talnerex.pintrace.model.GeneratedDatabaseHolder;
import com.talnerex.pintrace.utils.PreferencesManager;
import com.raizlabs.android.dbflow.config.FlowManager;

public class App extends Application {

    private static App instance;

    private PreferencesManager preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new PreferencesManager(this);
        FlowManager.init(this, new GeneratedDatabaseHolder());
    }

    public static App getInstance() {
        return instance;
    }

    public PreferencesManager getPreferences() {
        return preferences;
    }
}
