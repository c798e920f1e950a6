/*
 * Maps Pin fields to the Pin SQLite table for DBFlow, including query properties, SQL strings,
 * positional statement binding and cursor loading. The date field passes through a DateConverter
 * taken from the database holder at construction, so every write turns a Date into a Long and
 * every read turns the stored Long back. Inserts omit id and rely on AUTOINCREMENT, and the saver
 * writes the generated key back through updateAutoIncrement. Binding methods and SQL strings must
 * keep the same column order, because parameters are bound by index.
 */
package com.talnerex.pintrace.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class Pin_Table extends ModelAdapter<Pin> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(Pin.class, "id");

  public static final Property<Long> traceId = new Property<>(Pin.class, "traceId");

  public static final Property<String> title = new Property<>(Pin.class, "title");

  /**
   * The property finds its converter lazily through the registered adapter instance for the model
   * class. It therefore reuses the one this adapter obtained from the holder instead of creating
   * its own.
   */
  public static final TypeConvertedProperty<Long, Date> date = new TypeConvertedProperty<>(Pin.class, "date", true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> modelClass) {
      Pin_Table adapter = (Pin_Table) FlowManager.getInstanceAdapter(modelClass);
      return adapter.global_typeConverterDateConverter;
    }
  });

  public static final Property<String> description = new Property<>(Pin.class, "description");

  public static final Property<String> locationDescription = new Property<>(Pin.class, "locationDescription");

  public static final Property<Double> latitude = new Property<>(Pin.class, "latitude");

  public static final Property<Double> longitude = new Property<>(Pin.class, "longitude");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,traceId,title,date,description,locationDescription,latitude,longitude};

  /**
   * Set once in the constructor and shared by every bind method and by loadFromCursor for date
   * values.
   */
  private final DateConverter global_typeConverterDateConverter;

  public Pin_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast to DateConverter means a different converter type registered for Date fails here at
    // construction.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Pin> getModelClass() {
    return Pin.class;
  }

  @Override
  public final String getTableName() {
    return "`Pin`";
  }

  @Override
  public final Pin newInstance() {
    return new Pin();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets "latitude" and "`latitude`" match the same case, and unknown names throw
    // IllegalArgumentException.
    final String QUOTE = QueryBuilder.quoteIfNeeded(name);
    switch (QUOTE) {
      case "`id`":
        return id;
      case "`traceId`":
        return traceId;
      case "`title`":
        return title;
      case "`date`":
        return date;
      case "`description`":
        return description;
      case "`locationDescription`":
        return locationDescription;
      case "`latitude`":
        return latitude;
      case "`longitude`":
        return longitude;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Pin model, Number id) {
    // Receives the key SQLite generated on insert, making a saved pin's id positive so that exists
    // and setImages can use it.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(Pin model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<Pin> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Pin>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Pin model) {
    values.put("`traceId`", model.traceId);
    values.put("`title`", model.title);
    // A null date stays null instead of being passed to the converter. Otherwise it becomes the
    // converter's Long, so new Date(1000) is written as 1000.
    Long refdate = model.date != null ? global_typeConverterDateConverter.getDBValue(model.date) : null;
    values.put("`date`", refdate);
    values.put("`description`", model.description);
    values.put("`locationDescription`", model.locationDescription);
    // Coordinates are always written as numbers, so a pin without a location stores 0 and 0
    // instead of NULL.
    values.put("`latitude`", model.latitude);
    values.put("`longitude`", model.longitude);
  }

  @Override
  public final void bindToContentValues(ContentValues values, Pin model) {
    // Adds id on top of the insert values, for writes that carry the primary key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Pin model, int start) {
    // Pre-increment puts the first value at start + 1. With start 0, traceId lands on 1 and
    // longitude on 7, matching the seven placeholders of getInsertStatementQuery.
    int index = start;
    statement.bindLong(++index, model.traceId);
    statement.bindStringOrNull(++index, model.title);
    Long refdate = model.date != null ? global_typeConverterDateConverter.getDBValue(model.date) : null;
    statement.bindNumberOrNull(++index, refdate);
    statement.bindStringOrNull(++index, model.description);
    statement.bindStringOrNull(++index, model.locationDescription);
    statement.bindDouble(++index, model.latitude);
    statement.bindDouble(++index, model.longitude);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Pin model) {
    statement.bindLong(1, model.id);
    // id takes parameter 1 and the rest shift to 2 through 8, matching getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Pin model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.traceId);
    statement.bindStringOrNull(3, model.title);
    Long refdate = model.date != null ? global_typeConverterDateConverter.getDBValue(model.date) : null;
    statement.bindNumberOrNull(4, refdate);
    statement.bindStringOrNull(5, model.description);
    statement.bindStringOrNull(6, model.locationDescription);
    statement.bindDouble(7, model.latitude);
    statement.bindDouble(8, model.longitude);
    // Parameter 9 is the WHERE id, so every column, id included, is rewritten on the row found by
    // the current id.
    statement.bindLong(9, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Pin model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Pin`(`traceId`,`title`,`date`,`description`,`locationDescription`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Pin`(`id`,`traceId`,`title`,`date`,`description`,`locationDescription`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Pin` SET `id`=?,`traceId`=?,`title`=?,`date`=?,`description`=?,`locationDescription`=?,`latitude`=?,`longitude`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Pin` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // traceId declares no foreign key, so Trace.delete removes its pins itself.
    return "CREATE TABLE IF NOT EXISTS `Pin`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `traceId` INTEGER, `title` TEXT, `date` TEXT, `description` TEXT, `locationDescription` TEXT, `latitude` REAL, `longitude` REAL)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Pin model) {
    model.id = cursor.getLongOrDefault("id");
    model.traceId = cursor.getLongOrDefault("traceId");
    model.title = cursor.getStringOrDefault("title");
    int index_date = cursor.getColumnIndex("date");
    // A missing column gives index -1 and is treated like a NULL, so both cases hand null to the
    // converter instead of reading a long.
    if (index_date != -1 && !cursor.isNull(index_date)) {
      model.date = global_typeConverterDateConverter.getModelValue(cursor.getLong(index_date));
    } else  {
      model.date = global_typeConverterDateConverter.getModelValue(null);
    }
    model.description = cursor.getStringOrDefault("description");
    model.locationDescription = cursor.getStringOrDefault("locationDescription");
    // Stored values of 0 and 0 come back as 0, which Pin.hasLocation reads as no location.
    model.latitude = cursor.getDoubleOrDefault("latitude");
    model.longitude = cursor.getDoubleOrDefault("longitude");
  }

  @Override
  public final boolean exists(Pin model, DatabaseWrapper wrapper) {
    // An id of 0 means the pin was never saved, so the check returns false without a query.
    // Otherwise it counts rows matching the id clause from getPrimaryConditionClause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(Pin.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Pin model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
