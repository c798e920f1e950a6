/*
 * Contract the host of NestedPreferenceFragment implements: it lists screen keys and receives
 * click and screen-loaded events by key.
 */
package com.talnerex.pintrace.preferences;

import java.util.Map;

public interface PreferenceScreensHandler {

    Map<String, Integer> getScreens();

    void onPreferenceClick(String key);

    void onScreenLoaded(String key);
}
