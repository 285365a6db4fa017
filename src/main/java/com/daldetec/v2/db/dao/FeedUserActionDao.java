package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.feed.FeedUserAction;
import com.daldetec.v2.models.feed.FeedUserAction_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Read-only lookups of the users' actions (likes, reads) on a feed item.
 */
public class FeedUserActionDao {
  /**
   * No instances; every lookup is static.
   */
  private FeedUserActionDao(){}

  /**
   * Every action on the item, liked or not, in no set order.
   */
  public static List<FeedUserAction> read(String feedId){
    return SQLite.select()
            .from(FeedUserAction.class)
            .where(FeedUserAction_Table.mParent_id.eq(feedId))
            .queryList();
  }

  /**
   * Number of users who like the feed item.
   */
  public static int count(String feedId){
    // Rows without liked_at (e.g. only read) are not counted; the long count is cast to int.
    return (int) SQLite.selectCountOf()
            .from(FeedUserAction.class)
            .where(FeedUserAction_Table.mParent_id.eq(feedId), FeedUserAction_Table.liked_at.isNotNull())
            .count();
  }
}
