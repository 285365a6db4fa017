package com.daldetec.v2.db.dao;

import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.Attachment_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * Static read and delete helpers for Attachment rows, which belong to a task or to a chat.
 */
public class AttachmentsDao {
  private AttachmentsDao(){}

  public static List<Attachment> readByTaskId(String taskId){
    // Returns every attachment of the task, including those with deleted_at set, unlike
    // readByImagesTaskId.
    return read(Attachment_Table.parentTask_id.eq(taskId));
  }

  public static List<Attachment> readByChatId(String chatId){
    return read(Attachment_Table.parentChat_id.eq(chatId));
  }

  /**
   * Only pictures, and only those not removed locally (deleted_at unset).
   */
  public static List<Attachment> readByImagesTaskId(String taskId){
    // LIKE "image/%" keeps MIME types starting with image/. SQLite's LIKE ignores ASCII case here.
    return read(Attachment_Table.parentTask_id.eq(taskId), Attachment_Table.mime_type.like("image/%"),
            Attachment_Table.deleted_at.isNull());
  }

  public static List<Attachment> readByImagesChatId(String chatId){
    return read(Attachment_Table.parentChat_id.eq(chatId), Attachment_Table.mime_type.like("image/%"),
            Attachment_Table.deleted_at.isNull());
  }

  /**
   * Every attachment still to be uploaded, or to be removed on the server (deleted_at set).
   */
  public static List<Attachment> readToSync() {
    return read(Attachment_Table.to_sync.eq(true));
  }

  /**
   * All given operators must hold together.
   */
  private static List<Attachment> read(SQLOperator... operators){
    return SQLite.select()
            .from(Attachment.class)
            .where(operators)
            .queryList();
  }

  public static void remove(String id){
    // Deletes only the row, by id.
    SQLite.delete().from(Attachment.class).where(Attachment_Table.id.eq(id)).execute();
  }
}
