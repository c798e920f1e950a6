/*
 * Tells DBFlow the database's name and version, both read from PintraceDatabase. Constructing it
 * adds one model adapter per table to the holder it is passed.
 */
package com.talnerex.pintrace.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Describes {@link PintraceDatabase} and registers its tables, in DBFlow's generated form.
 */
public final class PintraceDatabase_Database extends DatabaseDefinition {

  public PintraceDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new Trace_Table(this), holder);
    // Pin_Table alone also receives the holder, so it can read converters that are already
    // registered there.
    addModelAdapter(new Pin_Table(holder, this), holder);
    addModelAdapter(new PinImage_Table(this), holder);
  }

  public final String getDatabaseName() {
    return PintraceDatabase.NAME;
  }

  public final int getDatabaseVersion() {
    return PintraceDatabase.VERSION;
  }
}
