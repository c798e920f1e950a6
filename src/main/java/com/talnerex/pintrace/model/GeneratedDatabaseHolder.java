/*
 * Puts the Date converter into the holder's typeConverters map and then builds the one database
 * definition, which registers its table adapters against this same holder.
 */
package com.talnerex.pintrace.model;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

/**
 * The app's databases and type converters, in DBFlow's generated form. The converters go in first,
 * because Pin_Table reads the Date one when it is built.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

  public GeneratedDatabaseHolder() {
    typeConverters.put(Date.class, new DateConverter());
    new PintraceDatabase_Database(this);
  }
}
