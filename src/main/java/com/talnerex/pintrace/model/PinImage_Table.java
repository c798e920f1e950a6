/*
 * Maps PinImage fields to the PinImage SQLite table for DBFlow. It supplies column properties for
 * queries, SQL strings, statement and ContentValues binding, and cursor loading. Inserts leave id
 * out and rely on AUTOINCREMENT, and updateAutoIncrement writes the generated key back into the
 * model. The binding methods must list columns in the same order as the matching SQL strings,
 * because parameters are bound by position.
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

public final class PinImage_Table extends ModelAdapter<PinImage> {
  /**
   * Primary Key
   */
  public static final Property<Long> id = new Property<>(PinImage.class, "id");

  public static final Property<Long> pinId = new Property<>(PinImage.class, "pinId");

  public static final Property<String> file = new Property<>(PinImage.class, "file");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,pinId,file};

  public PinImage_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<PinImage> getModelClass() {
    return PinImage.class;
  }

  @Override
  public final String getTableName() {
    return "`PinImage`";
  }

  @Override
  public final PinImage newInstance() {
    return new PinImage();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets both "pinId" and "`pinId`" match the same case, and any other name
    // throws.
    final String QUOTE = QueryBuilder.quoteIfNeeded(name);
    switch (QUOTE) {
      case "`id`":
        return id;
      case "`pinId`":
        return pinId;
      case "`file`":
        return file;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(PinImage model, Number id) {
    // Called after an insert with the key SQLite generated, so a saved model's id becomes
    // positive.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(PinImage model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<PinImage> createSingleModelSaver() {
    // Saving through this saver inserts without the id column and then hands the new key to
    // updateAutoIncrement.
    return new AutoIncrementModelSaver<PinImage>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, PinImage model) {
    values.put("`pinId`", model.pinId);
    values.put("`file`", model.file);
  }

  @Override
  public final void bindToContentValues(ContentValues values, PinImage model) {
    // Adds id on top of the insert values, for writes that include the primary key.
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, PinImage model, int start) {
    // Pre-increment makes the first bound parameter start + 1. With start 0, pinId goes to 1 and
    // file to 2, matching getInsertStatementQuery.
    int index = start;
    statement.bindLong(++index, model.pinId);
    statement.bindStringOrNull(++index, model.file);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, PinImage model) {
    statement.bindLong(1, model.id);
    // Passing 1 shifts pinId and file to 2 and 3 after id at 1, matching
    // getCompiledStatementQuery.
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, PinImage model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.pinId);
    statement.bindStringOrNull(3, model.file);
    // The fourth parameter is the WHERE id, so the row is located by the model's current id.
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, PinImage model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `PinImage`(`pinId`,`file`) VALUES (?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `PinImage`(`id`,`pinId`,`file`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `PinImage` SET `id`=?,`pinId`=?,`file`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `PinImage` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // pinId declares no foreign key, so removing a Pin row does not remove these rows by itself;
    // Pin.delete does that.
    return "CREATE TABLE IF NOT EXISTS `PinImage`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `pinId` INTEGER, `file` TEXT)";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, PinImage model) {
    model.id = cursor.getLongOrDefault("id");
    model.pinId = cursor.getLongOrDefault("pinId");
    // Missing or NULL columns fall back to the cursor's defaults instead of being read directly.
    model.file = cursor.getStringOrDefault("file");
  }

  @Override
  public final boolean exists(PinImage model, DatabaseWrapper wrapper) {
    // An unsaved model has id 0, so the check returns false without querying. Otherwise it counts
    // rows matching the id clause.
    return model.id > 0 && SQLite.selectCountOf()
    .from(PinImage.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(PinImage model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
