/*
 * Maps Trace objects to and from the `Trace` SQLite table through DBFlow's ModelAdapter. It
 * supplies the table's SQL for create, insert, update and delete, binds model fields to statement
 * parameters or ContentValues, and fills a model from a cursor row. The static Property fields
 * name each column and back both getProperty lookups and the primary-key clause that exists uses.
 * Column order matters: every binder writes parameters in the exact order its matching query
 * string lists the columns, so adding or moving a column means changing the query, its binder and
 * loadFromCursor together. Rows are keyed by the auto-incremented `id`.
 */
package com.talnerex.pintrace.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This class is automatically generated based on the {@link Trace} table.
 */
public final class Trace_Table extends ModelAdapter<Trace> {

  /**
   * Creates an {@link ModelAdapter}
   *
   * @param databaseDefinition Describes the database this {@link ModelAdapter} is associated with.
   */
  public Trace_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  public final Class<Trace> getModelClass() {
    return Trace.class;
  }

  public final String getTableName() {
    return "`Trace`";
  }

  public final Trace newInstance() {
    return new Trace();
  }

  /**
   * Quoting first lets callers pass either name or `name`, and both reach the same case. Any other
   * name, including a column of a different table, throws IllegalArgumentException rather than
   * returning null.
   */
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`description`": {
        return description;
      }
      case "`isPublic`": {
        return isPublic;
      }
      case "`image`": {
        return image;
      }
      case "`imageCropFromTop`": {
        return imageCropFromTop;
      }
      case "`imageCropFromBottom`": {
        return imageCropFromBottom;
      }
      case "`countryCode`": {
        return countryCode;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling" + " the correct table's column");
      }
    }
  }

  /**
   * Receives the row id the database assigned on insert, so the model learns its key; the Number
   * is narrowed to long.
   */
  public final void updateAutoIncrement(Trace model, Number id) {
    model.id = id.longValue();
  }

  public final Number getAutoIncrementingId(Trace model) {
    return model.id;
  }

  /**
   * Unquoted here, unlike the column names used in the query strings and ContentValues keys.
   */
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  /**
   * The auto-increment saver lets an insert leave `id` out so the database chooses it, which pairs
   * with getInsertStatementQuery and updateAutoIncrement.
   */
  public final ModelSaver<Trace> createSingleModelSaver() {
    return new AutoIncrementModelSaver<Trace>();
  }

  /**
   * The array's order matches the column order in getCreationQuery and getCompiledStatementQuery.
   */
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Omits `id` so a ContentValues insert gets its key from the AUTOINCREMENT column;
   * bindToContentValues adds the id for full-row writes.
   */
  public final void bindToInsertValues(ContentValues values, Trace model) {
    values.put("`name`", model.name);
    values.put("`description`", model.description);
    // Booleans are stored as INTEGER 1 or 0, matching the column type in getCreationQuery and the
    // read-back in loadFromCursor.
    values.put("`isPublic`", model.isPublic ? 1 : 0);
    values.put("`image`", model.image);
    values.put("`imageCropFromTop`", model.imageCropFromTop);
    values.put("`imageCropFromBottom`", model.imageCropFromBottom);
    values.put("`countryCode`", model.countryCode);
  }

  /**
   * Writes `id` first, then delegates, so the non-key columns are listed in one place only.
   */
  public final void bindToContentValues(ContentValues values, Trace model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  /**
   * start shifts every index: with start 0 the seven values fill parameters 1 to 7 of
   * getInsertStatementQuery, while bindToStatement passes 1 so they fill 2 to 8 behind the id.
   */
  public final void bindToInsertStatement(DatabaseStatement statement, Trace model, int start) {
    statement.bindStringOrNull(1 + start, model.name);
    statement.bindStringOrNull(2 + start, model.description);
    statement.bindLong(3 + start, model.isPublic ? 1L : 0L);
    statement.bindStringOrNull(4 + start, model.image);
    statement.bindLong(5 + start, model.imageCropFromTop);
    statement.bindLong(6 + start, model.imageCropFromBottom);
    statement.bindStringOrNull(7 + start, model.countryCode);
  }

  /**
   * Fills all eight parameters of getCompiledStatementQuery: the id at 1, then the remaining
   * columns at 2 through 8 through an offset of 1.
   */
  public final void bindToStatement(DatabaseStatement statement, Trace model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  /**
   * Nine parameters for getUpdateStatementQuery: the id is bound twice, at 1 for the SET `id`=?
   * assignment and at 9 for the WHERE `id`=? match, so the row keeps its key and only that row
   * changes. These indices are written out by hand and must track the query string column by
   * column.
   */
  public final void bindToUpdateStatement(DatabaseStatement statement, Trace model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.name);
    statement.bindStringOrNull(3, model.description);
    statement.bindLong(4, model.isPublic ? 1L : 0L);
    statement.bindStringOrNull(5, model.image);
    statement.bindLong(6, model.imageCropFromTop);
    statement.bindLong(7, model.imageCropFromBottom);
    statement.bindStringOrNull(8, model.countryCode);
    statement.bindLong(9, model.id);
  }

  /**
   * The single parameter is the WHERE `id`=? of getDeleteStatementQuery.
   */
  public final void bindToDeleteStatement(DatabaseStatement statement, Trace model) {
    statement.bindLong(1, model.id);
  }

  /**
   * Leaves out `id` so the AUTOINCREMENT column assigns it; the seven placeholders match
   * bindToInsertStatement with start 0.
   */
  public final String getInsertStatementQuery() {
    return "INSERT INTO `Trace`(`name`,`description`,`isPublic`,`image`,`imageCropFromTop`,`imageCropFromBottom`,`countryCode`) VALUES (?,?,?,?,?,?,?)";
  }

  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Trace`(`id`,`name`,`description`,`isPublic`,`image`,`imageCropFromTop`,`imageCropFromBottom`,`countryCode`) VALUES (?,?,?,?,?,?,?,?)";
  }

  public final String getUpdateStatementQuery() {
    return "UPDATE `Trace` SET `id`=?,`name`=?,`description`=?,`isPublic`=?,`image`=?,`imageCropFromTop`=?,`imageCropFromBottom`=?,`countryCode`=? WHERE `id`=?";
  }

  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Trace` WHERE `id`=?";
  }

  /**
   * IF NOT EXISTS makes repeated creation harmless, but it does not alter an existing table whose
   * columns differ.
   */
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Trace`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `description` TEXT, `isPublic` INTEGER, `image` TEXT, `imageCropFromTop` INTEGER, `imageCropFromBottom` INTEGER, `countryCode` TEXT)";
  }

  /**
   * Reads columns by name, so the cursor may hold them in any order; the crop offsets explicitly
   * default to 0.
   */
  public final void loadFromCursor(FlowCursor cursor, Trace model) {
    model.id = cursor.getLongOrDefault("id");
    model.name = cursor.getStringOrDefault("name");
    model.description = cursor.getStringOrDefault("description");
    // getColumnIndex returns -1 when the cursor has no such column, and that case and a NULL value
    // both leave isPublic false.
    int index_isPublic = cursor.getColumnIndex("isPublic");
    if (index_isPublic != -1 && !cursor.isNull(index_isPublic)) {
      model.isPublic = cursor.getBoolean(index_isPublic);
    } else {
      model.isPublic = false;
    }
    model.image = cursor.getStringOrDefault("image");
    model.imageCropFromTop = cursor.getIntOrDefault("imageCropFromTop", 0);
    model.imageCropFromBottom = cursor.getIntOrDefault("imageCropFromBottom", 0);
    model.countryCode = cursor.getStringOrDefault("countryCode");
  }

  /**
   * An id of zero or less answers false without touching the database. Otherwise it counts rows
   * matching the primary-key clause; for example, id 5 becomes a count over WHERE `id`=5.
   */
  public final boolean exists(Trace model, DatabaseWrapper wrapper) {
    return model.id > 0
    && SQLite.selectCountOf()
    .from(Trace.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  /**
   * Builds the `id` = model.id condition that picks out exactly one row.
   */
  public final OperatorGroup getPrimaryConditionClause(Trace model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#id} for this {@link Trace} table.
   */
  public static final Property<Long> id = new Property<Long>(Trace.class, "id");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#name} for this {@link Trace} table.
   */
  public static final Property<String> name = new Property<String>(Trace.class, "name");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#description} for this {@link Trace} table.
   */
  public static final Property<String> description = new Property<String>(Trace.class, "description");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#isPublic} for this {@link Trace} table.
   */
  public static final Property<Boolean> isPublic = new Property<Boolean>(Trace.class, "isPublic");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#image} for this {@link Trace} table.
   */
  public static final Property<String> image = new Property<String>(Trace.class, "image");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#imageCropFromTop} for this {@link Trace} table.
   */
  public static final Property<Integer> imageCropFromTop = new Property<Integer>(Trace.class, "imageCropFromTop");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#imageCropFromBottom} for this {@link Trace} table.
   */
  public static final Property<Integer> imageCropFromBottom = new Property<Integer>(Trace.class, "imageCropFromBottom");

  /**
   * *
   * Holds the equivalent reference for the {@link Trace#countryCode} for this {@link Trace} table.
   */
  public static final Property<String> countryCode = new Property<String>(Trace.class, "countryCode");

  /**
   * *
   * Holds the creation reference for the {@link IProperty} for this {@link Trace} table.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
    id,
    name,
    description,
    isPublic,
    image,
    imageCropFromTop,
    imageCropFromBottom,
    countryCode};
}
