/*
 * Holds a read count for one task id as a DBFlow model, mapped by TaskRead_Table.
 */
package com.daldetec.v2.models.entities.task;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TaskRead extends BaseModel {
  private String mTaskId;

  private int mReadCount;

  /**
   * Lets the adapter create an empty instance before filling it from a cursor.
   */
  public TaskRead() {

  }

  public TaskRead(String taskId, int readCount) {
    mTaskId = taskId;
    mReadCount = readCount;
  }

  public String getTaskId() {
    return mTaskId;
  }

  public void setTaskId(String taskId) {
    mTaskId = taskId;
  }

  public int getReadCount() {
    return mReadCount;
  }

  public void setReadCount(int readCount) {
    mReadCount = readCount;
  }
}
