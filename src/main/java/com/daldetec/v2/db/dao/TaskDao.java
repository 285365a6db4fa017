package com.daldetec.v2.db.dao;

import com.daldetec.v2.db.ConstructDB;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.task.CustomField.TaskCustomField;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.models.entities.task.Task_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Static data-access helpers for Task rows. A task is closed when completedAt is set and late when
 * it is open and its due date has passed.
 */
public class TaskDao {
  /**
   * No instances; every helper is static.
   */
  private TaskDao(){}

  public static boolean isEmpty(String projectId){
    // True when no task of the project is cached.
    return SQLite.selectCountOf().from(Task.class).where(Task_Table.project_id.eq(projectId)).count() == 0;
  }

  /**
   * Returns null when the task is not cached.
   */
  public static Task read(String taskId){
    return SQLite.select().from(Task.class).where(Task_Table.id.eq(taskId)).querySingle();
  }

  /**
   * Both ids must match, so a task cached under another project gives null.
   */
  public static Task read(String projectId, String taskId){
    return SQLite.select().from(Task.class)
            .where(Task_Table.project_id.eq(projectId), Task_Table.id.eq(taskId))
            .querySingle();
  }

  /**
   * The project's tasks that pass the filter, in the filter's order, at most limit of them.
   * Priorities are matched in SQL; status, dates, users, categories and custom fields on the
   * loaded tasks.
   */
  public static List<Task> read(String projectId, TaskFilter filter, int limit){
    return read(Task_Table.project_id.eq(projectId), filter, limit);
  }

  /**
   * The same for the given tasks of any project (My tasks).
   */
  public static List<Task> read(List<String> taskIds, TaskFilter filter, int limit){
    return read(Task_Table.id.in(taskIds), filter, limit);
  }

  private static List<Task> read(SQLOperator tasksOf, TaskFilter filter, int limit){
    List<SQLOperator> conditions = new ArrayList<>();
    conditions.add(tasksOf);
    // Priority 0 entries are dropped, and if none are left there is no priority condition, e.g.
    // [0] keeps every priority while [0, 2] keeps only priority 2.
    List<Integer> priorities = new ArrayList<>();
    if (filter.getPriority() != null) {
      for (int priority : filter.getPriority()) {
        if (priority != 0) {
          priorities.add(priority);
        }
      }
    }
    if (!priorities.isEmpty()) {
      conditions.add(Task_Table.priority.in(priorities));
    }
    // Every matching row is loaded and sorted in SQL first; the limit is applied while filtering
    // below, so the first limit matches in the filter's order are kept.
    List<Task> tasks = SQLite.select().from(Task.class)
            .where(conditions.toArray(new SQLOperator[0]))
            .orderBy(OrderBy.fromString(filter.getOrderByString()))
            .queryList();

    List<Task> result = new ArrayList<>();
    Date now = new Date();
    for (Task task : tasks) {
      boolean closed = task.getCompletedAt() != null;
      // Only an open task with a due date before now is late; a task without a due date never is.
      boolean late = !closed && task.getDueDate() != null && task.getDueDate().before(now);
      // && binds tighter than ||, so an open task passes when the filter is open, or when it is
      // late and the filter is late; a closed one passes only when the filter is closed.
      if (result.size() < limit
              && matches(filter, closed ? filter.isClosed() : filter.isOpen() || late && filter.isLate(),
                      task.getDueDate(), task.getPermissions())
              && hasCategory(filter, task) && hasCustomFieldValues(filter, task)) {
        result.add(task);
      }
    }
    return result;
  }

  /**
   * The filter parts that tasks and chats share: the status the caller has checked, the due date
   * range, the users (with the filter's role when it has one). Used by ChatDao too.
   */
  static boolean matches(AbstractFilter filter, boolean status, Date dueDate, List<Permission> permissions){
    // A status the caller found false rejects before the dates and users are looked at.
    if (!status) {
      return false;
    }
    // With a from or to bound set, an item without a due date is left out; a due date equal to a
    // bound passes.
    if (filter.getFrom() != null && (dueDate == null || dueDate.before(filter.getFrom()))) {
      return false;
    }
    if (filter.getTo() != null && (dueDate == null || dueDate.after(filter.getTo()))) {
      return false;
    }
    if (!filter.hasUsers()) {
      return true;
    }
    List<String> users = Permission.extractUniqueUsersIds(permissions);
    for (String user : filter.getUsers()) {
      // With a tag, the user must hold that tag in the permissions; without one, any permission
      // naming the user counts. One matching user is enough.
      if (filter.hasTag() ? Permission.isUser(user, permissions, filter.getUserTag()) : users != null && users.contains(user)) {
        return true;
      }
    }
    return false;
  }

  private static boolean hasCategory(TaskFilter filter, Task task){
    if (!filter.hasCats()) {
      return true;
    }
    // The task matches when the selected categories share one id with its category list or its
    // single category.
    List<String> ids = new ArrayList<>();
    if (task.getCategoryIds() != null) {
      ids.addAll(Arrays.asList(task.getCategoryIds()));
    }
    ids.add(task.getCategoryId());
    for (Category2 category : filter.getSelectedCats()) {
      if (ids.contains(category.get_id())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Every custom-field condition needs the task's field to hold one of its values.
   */
  private static boolean hasCustomFieldValues(TaskFilter filter, Task task){
    if (!filter.hasCFFilter()) {
      return true;
    }
    for (AbstractFilter.CF_Filter condition : filter.getCfFilterList()) {
      // A condition with no option ids does not restrict.
      if (condition.getCfOptionsId() == null || condition.getCfOptionsId().isEmpty()) {
        continue;
      }
      boolean found = false;
      if (task.getCustomFields() != null) {
        for (TaskCustomField field : task.getCustomFields()) {
          if (condition.getCfId().equals(field.get_id())) {
            // Both the plain values and the option values of the field are compared with the
            // condition's option ids.
            List<String> values = new ArrayList<>();
            if (field.getValues() != null) {
              values.addAll(Arrays.asList(field.getValues()));
            }
            if (field.getFieldValues() != null) {
              for (TaskCustomField.FieldValues value : field.getFieldValues()) {
                values.add(value.getOptionValue());
              }
            }
            values.retainAll(condition.getCfOptionsId());
            found |= !values.isEmpty();
          }
        }
      }
      // Every condition must be met; a task without custom fields fails any condition that has
      // option ids.
      if (!found) {
        return false;
      }
    }
    return true;
  }

  /**
   * All tasks are saved, with their children, in one transaction.
   */
  public static void addAll(final List<Task> tasks){
    // Each save runs on the transaction's DatabaseWrapper, so all tasks go in within one
    // transaction.
    FlowManager.getDatabase(ConstructDB.class)
            .executeTransaction(new ITransaction() {
              @Override
              public void execute(DatabaseWrapper databaseWrapper) {
                for (Task task : tasks) {
                  task.save(databaseWrapper);
                }
              }
            });
  }

  /**
   * Each task is deleted through its model, within one transaction.
   */
  public static void removeTasks(final List<Task> tasks){
    FlowManager.getDatabase(ConstructDB.class)
            .executeTransaction(new ITransaction() {
              @Override
              public void execute(DatabaseWrapper databaseWrapper) {
                for (Task task : tasks) {
                  task.delete(databaseWrapper);
                }
              }
            });
  }
}
