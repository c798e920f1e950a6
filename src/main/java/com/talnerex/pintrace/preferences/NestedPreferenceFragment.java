/*
 * Shows one preference screen loaded from an XML resource and reports clicks and loading to the
 * hosting activity, which must implement PreferenceScreensHandler. newInstance packs the screen
 * key and resource id into the arguments that onCreate reads. onAttach casts the activity to the
 * handler, and onViewCreated sets a click listener on each preference whose key the handler lists,
 * then reports the screen as loaded.
 */
package com.talnerex.pintrace.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;
import android.view.View;

import java.util.Map;

public class NestedPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener{

    private PreferenceScreensHandler handler;
    private String key;

    public NestedPreferenceFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        key = args.getString("key");
        // newInstance stores both values read here.
        int res = args.getInt("res", 0);
        addPreferencesFromResource(res);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement PreferenceScreensHandler.
        handler = (PreferenceScreensHandler) activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Map<String, Integer> screens = handler.getScreens();
        // A key with no preference on this screen gives null from findPreference and is skipped.
        for(String key: screens.keySet()){
            Preference preference = findPreference(key);
            if(preference != null) {
                preference.setOnPreferenceClickListener(this);
            }
        }

        // Uses this screen's key field, not the loop variable that shadowed it above.
        handler.onScreenLoaded(key);
    }

    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled; without a handler the click is left to
        // default processing.
        if(handler != null){
            handler.onPreferenceClick(preference.getKey());
            return true;
        }
        return false;
    }

    public static NestedPreferenceFragment newInstance(String key, @XmlRes int id){
        Bundle args = new Bundle();
        args.putString("key", key);
        args.putInt("res", id);

        NestedPreferenceFragment fragment = new NestedPreferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
