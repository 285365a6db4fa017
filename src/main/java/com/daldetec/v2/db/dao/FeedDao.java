package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.feed.Feed_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data-access helpers for the feed (comments, files, markers, updates) of tasks and chats.
 */
public class FeedDao {
  private FeedDao(){}

  /**
   * Returns null when the item is not cached.
   */
  public static Feed read(String projectId, String parentId, String feedId){
    return SQLite.select()
            .from(Feed.class)
            .where(Feed_Table.project_id.eq(projectId), Feed_Table.parent_id.eq(parentId), Feed_Table.id.eq(feedId))
            .querySingle();
  }

  /**
   * The feed of one task or chat, oldest first. A type keeps only items of that type (e.g.
   * "file"); a subtype keeps only those whose MIME type contains it (e.g. "image").
   */
  public static List<Feed> read(String projectId, String parentKind, String parentId, String type, String subtype){
    List<SQLOperator> conditions = new ArrayList<>();
    conditions.add(Feed_Table.project_id.eq(projectId));
    conditions.add(Feed_Table.parent_kind.eq(parentKind));
    conditions.add(Feed_Table.parent_id.eq(parentId));
    if (type != null) {
      conditions.add(Feed_Table.type.eq(type));
    }
    if (subtype != null) {
      conditions.add(Feed_Table.mime_type.like("%" + subtype + "%"));
    }
    return SQLite.select()
            .from(Feed.class)
            .where(conditions.toArray(new SQLOperator[0]))
            .orderBy(Feed_Table.created_at, true)
            .queryList();
  }

  /**
   * Items of the type ("comment" or "file") posted here and not yet sent to the server.
   */
  public static List<Feed> readToSync(String type){
    return SQLite.select()
            .from(Feed.class)
            .where(Feed_Table.to_sync.eq(true), Feed_Table.type.eq(type))
            .orderBy(Feed_Table.created_at, true)
            .queryList();
  }

  /**
   * Removes the cached feed of one task or chat, but not its items still to be sent.
   */
  public static void remove(String projectId, String parentKind, String parentId){
    SQLite.delete().from(Feed.class)
            .where(Feed_Table.project_id.eq(projectId), Feed_Table.parent_kind.eq(parentKind),
                    Feed_Table.parent_id.eq(parentId), Feed_Table.to_sync.eq(false))
            .execute();
  }
}
