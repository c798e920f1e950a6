/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: a small
 * working replacement over android.database.sqlite with only the members this app calls.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseModel {

    @SuppressWarnings("unchecked")
    public boolean save() {
        return FlowManager.getInstanceAdapter((Class<BaseModel>) getClass()).save(this);
    }

    @SuppressWarnings("unchecked")
    public boolean delete() {
        return FlowManager.getInstanceAdapter((Class<BaseModel>) getClass()).delete(this);
    }
}
