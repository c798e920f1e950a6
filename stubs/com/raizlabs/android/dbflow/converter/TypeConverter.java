/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: a small
 * working replacement over android.database.sqlite with only the members this app calls.
 */
package com.raizlabs.android.dbflow.converter;

/**
 * Turns a model's field value into the value stored in the database, and back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
