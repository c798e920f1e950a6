/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: a small
 * working replacement over android.database.sqlite with only the members this app calls.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class FlowManager {

    private static Context context;
    private static DatabaseHolder holder;

    /**
     * Starts the databases that the holder registers; each one opens on its first use.
     */
    public static void init(Context context, DatabaseHolder holder) {
        FlowManager.context = context.getApplicationContext();
        FlowManager.holder = holder;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * An unregistered class gives null here, and then a NullPointerException in
     * getInstanceAdapter; DBFlow throws InvalidDBConfiguration.
     */
    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return holder.getDatabaseForTable(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }
}
