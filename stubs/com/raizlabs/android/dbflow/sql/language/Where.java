// Stands in for DBFlow 4's Where (with the From and Set steps before it): builds one SELECT, COUNT, DELETE or UPDATE and runs it with bound values.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
  private final String verb;
  private final boolean count;
  private final Class<T> table;
  private final List<SQLOperator> assignments = new ArrayList<>();
  private final OperatorGroup conditions = OperatorGroup.clause();
  private final List<String> groupBy = new ArrayList<>();
  private final List<String> orderBy = new ArrayList<>();
  private int limit = -1;
  private int offset = -1;

  Where(String verb, boolean count, Class<T> table) {
    this.verb = verb;
    this.count = count;
    this.table = table;
  }

  /** The assignments of an update, e.g. set(Table.name.eq("x")). */
  public Where<T> set(SQLOperator... operators) {
    for (SQLOperator operator : operators) {
      assignments.add(operator);
    }
    return this;
  }

  /** Conditions, all of which a row must meet; none means every row. */
  public Where<T> where(SQLOperator... operators) {
    for (SQLOperator operator : operators) {
      conditions.and(operator);
    }
    return this;
  }

  public Where<T> and(SQLOperator operator) {
    conditions.and(operator);
    return this;
  }

  public Where<T> orderBy(IProperty property, boolean ascending) {
    orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
    return this;
  }

  public Where<T> orderBy(OrderBy orderBy) {
    this.orderBy.add(orderBy.getQuery());
    return this;
  }

  public Where<T> groupBy(IProperty... properties) {
    for (IProperty property : properties) {
      groupBy.add(property.getQuery());
    }
    return this;
  }

  public Where<T> limit(int limit) {
    this.limit = limit;
    return this;
  }

  public Where<T> offset(int offset) {
    this.offset = offset;
    return this;
  }

  /**
   * Condition and SET values go into args behind ? placeholders and are bound when the query runs;
   * DBFlow's operators instead write each value into the SQL text as a quoted literal.
   */
  private String sql(List<Object> args) {
    StringBuilder sql = new StringBuilder(verb);
    String tableName = FlowManager.getTableName(table);
    if (!verb.equals("UPDATE")) {
      sql.append(" FROM ").append(tableName);
    } else {
      sql.append(' ').append(tableName).append(" SET ");
      for (int i = 0; i < assignments.size(); i++) {
        sql.append(i > 0 ? "," : "");
        assignments.get(i).appendTo(sql, args);
      }
    }
    if (!conditions.isEmpty()) {
      conditions.appendTo(sql.append(" WHERE "), args);
    }
    if (!groupBy.isEmpty()) {
      sql.append(" GROUP BY ").append(String.join(",", groupBy));
    }
    if (!orderBy.isEmpty()) {
      sql.append(" ORDER BY ").append(String.join(",", orderBy));
    }
    if (limit != -1 || offset != -1) {
      sql.append(" LIMIT ").append(limit).append(offset != -1 ? " OFFSET " + offset : "");
    }
    return sql.toString();
  }

  private Cursor query(DatabaseWrapper database) {
    List<Object> args = new ArrayList<>();
    String sql = sql(args);
    return database.rawQuery(sql, args.toArray());
  }

  private DatabaseWrapper database() {
    return FlowManager.getWritableDatabaseForTable(table);
  }

  public List<T> queryList() {
    ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
    List<T> models = new ArrayList<>();
    try (FlowCursor cursor = new FlowCursor(query(database()))) {
      while (cursor.moveToNext()) {
        T model = adapter.newInstance();
        adapter.loadFromCursor(cursor, model);
        models.add(model);
      }
    }
    return models;
  }

  /** The first matching row, or null. */
  public T querySingle() {
    limit(1);
    List<T> models = queryList();
    return models.isEmpty() ? null : models.get(0);
  }

  /** The COUNT of a selectCountOf chain; for a select chain, the number of rows it returns. */
  public long count() {
    return count(database());
  }

  private long count(DatabaseWrapper database) {
    List<Object> args = new ArrayList<>();
    String sql = count ? sql(args) : "SELECT COUNT(*) FROM (" + sql(args) + ")";
    try (Cursor cursor = database.rawQuery(sql, args.toArray())) {
      return cursor.moveToFirst() ? cursor.getLong(0) : 0;
    }
  }

  public boolean hasData(DatabaseWrapper database) {
    return count(database) > 0;
  }

  /** Runs a delete or update. */
  public void execute() {
    execute(database());
  }

  public void execute(DatabaseWrapper database) {
    List<Object> args = new ArrayList<>();
    String sql = sql(args);
    database.execSQL(sql, args.toArray());
  }
}
