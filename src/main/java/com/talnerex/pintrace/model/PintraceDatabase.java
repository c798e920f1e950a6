/*
 * Holds the database name and schema version as static constants.
 */
package com.talnerex.pintrace.model;

public class PintraceDatabase {

    public static final String NAME = "AppDatabase";

    public static final int VERSION = 6;


}
