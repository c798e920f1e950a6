/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves: a small
 * working replacement over android.database.sqlite with only the members this app calls.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * One statement on one table: SELECT, SELECT COUNT(*) or DELETE, with its WHERE conditions (values
 * bound as parameters) and ORDER BY terms.
 */
public class From<T> {

    private final String statement;
    private final ModelAdapter<T> adapter;
    private final OperatorGroup where = OperatorGroup.clause();
    private final List<String> orderBy = new ArrayList<>();

    From(String statement, Class<T> table) {
        this.statement = statement;
        this.adapter = FlowManager.getInstanceAdapter(table);
    }

    /**
     * Returns this From, where DBFlow's where returns a Where.
     */
    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public List<T> queryList() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        List<T> models = new ArrayList<>();
        FlowCursor cursor = getDatabase().rawQuery(query, toStrings(args));
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /**
     * The first row of the result, or null when there is none.
     */
    public T querySingle() {
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    public long count() {
        return count(getDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        getDatabase().execSQL(query, args.toArray());
    }

    private long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = getQuery(args);
        return wrapper.longForQuery(query, toStrings(args));
    }

    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(statement).append(" FROM ").append(adapter.getTableName());
        if (!where.isEmpty()) {
            query.append(" WHERE ");
            where.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < orderBy.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBy.get(i));
        }
        return query.toString();
    }

    private DatabaseWrapper getDatabase() {
        return adapter.getDatabaseDefinition().getWritableDatabase();
    }

    /**
     * Query values go to SQLite as ? parameters turned into strings here, while DBFlow writes them
     * into the SQL text.
     */
    private static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
