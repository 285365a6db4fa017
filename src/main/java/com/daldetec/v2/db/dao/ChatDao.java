package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.models.entities.chat.Chat_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data-access helpers for Chat rows. A null project id stands for every project (the
 * bookmarked chats list).
 */
public class ChatDao {
  private ChatDao(){}

  public static boolean isEmpty(String projectId){
    // A null project counts every cached chat.
    return SQLite.selectCountOf().from(Chat.class).where(inProject(projectId)).count() == 0;
  }

  /**
   * Returns null when the chat is not cached.
   */
  public static Chat read(String chatId){
    return SQLite.select().from(Chat.class).where(Chat_Table.id.eq(chatId)).querySingle();
  }

  public static Chat read(String projectId, String chatId){
    // A chat that exists but belongs to another project gives null.
    return SQLite.select().from(Chat.class).where(inProject(projectId)).and(Chat_Table.id.eq(chatId)).querySingle();
  }

  /**
   * The chats that pass the filter (bookmarked, name, then TaskDao.matches), in the filter's
   * order, at most limit of them.
   */
  public static List<Chat> read(String projectId, ChatFilter filter, int limit){
    List<SQLOperator> conditions = new ArrayList<>();
    for (SQLOperator condition : inProject(projectId)) {
      conditions.add(condition);
    }
    if (filter.isBookmarked()) {
      conditions.add(Chat_Table.bookmarked.eq(true));
    }
    if (filter.hasName()) {
      conditions.add(Chat_Table.title.like("%" + filter.getName() + "%"));
    }
    List<Chat> chats = SQLite.select().from(Chat.class)
            .where(conditions.toArray(new SQLOperator[0]))
            .orderBy(OrderBy.fromString(filter.getOrderByString()))
            .queryList();

    List<Chat> result = new ArrayList<>();
    for (Chat chat : chats) {
      // The limit applies after the in-memory check, so every row of the query is read. A limit of
      // 0 or less gives an empty list.
      if (result.size() < limit && TaskDao.matches(filter,
              chat.getCompletedAt() != null ? filter.isClosed() : filter.isOpen(), chat.getDueDate(), chat.getPermissions())) {
        result.add(chat);
      }
    }
    return result;
  }

  private static SQLOperator[] inProject(String projectId){
    // An empty array adds no condition, so a null project means all rows.
    return projectId != null ? new SQLOperator[]{Chat_Table.project_id.eq(projectId)} : new SQLOperator[0];
  }

  /**
   * Removes the project's chats (not their permissions, attachments or markers).
   */
  public static void remove(String projectId){
    // With a null project every chat is deleted.
    SQLite.delete().from(Chat.class).where(inProject(projectId)).execute();
  }

  /**
   * Clears the chat's bookmark once the server has taken it off.
   */
  public static void setBookmarked(String chatId){
    SQLite.update(Chat.class).set(Chat_Table.bookmarked.eq(false)).where(Chat_Table.id.eq(chatId)).execute();
  }
}
