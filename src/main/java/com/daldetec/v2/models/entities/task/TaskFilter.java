/*
 * Holds task-list filter state on top of AbstractFilter: chosen priorities, open, closed and late
 * flags, and the ORDER BY text. editPriority fills a three-slot array that getPriorities
 * serializes, getStatus turns the flags into a status string, and changeSort swaps the ordering
 * clause. The filter travels as a Parcel, so writeToParcel and the private Parcel constructor must
 * keep the same field order.
 */
package com.daldetec.v2.models.entities.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.v2.models.Priority;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.entities.AbstractFilter;

import java.util.Arrays;

public class TaskFilter extends AbstractFilter implements Parcelable {

  /**
   * Sort codes accepted by changeSort; any other value leaves the ordering untouched.
   */
  private static final int SORT_DUE_DATE_ASC = 0;
  private static final int SORT_PRIORITY_DESC = 1;
  private static final int SORT_CREATED_AT_ASC = 2;
  private static final int SORT_UPDATED_AT_DESC = 3;
  private static final int SORT_ALPHABETICAL_ORDER = 4;


  /**
   * Slot i holds priority i+1 when selected and 0 otherwise; null until the first selection.
   */
  private int[] mPriority;
  private boolean mLate;


  /**
   * New filters include open tasks, closed ones only when asked, ordered by due date, then
   * priority, then creation time.
   */
  public TaskFilter(String projectId, boolean showClosed) {
    super(projectId);
    mOpen = true;
    mClosed = showClosed;
    mOrderByString = "`due_date` ASC, `priority` DESC, `created_at` ASC";

  }

  /**
   * editMode true selects the priority, false clears it; priority must be 1 to 3, since it indexes
   * a three-slot array. Example: selecting 2 gives {0,2,0}, clearing it again gives {0,0,0}, which
   * stays non-null.
   */
  public void editPriority(int priority, boolean editMode) {
    if (editMode) {
      if (mPriority == null) {
        mPriority = new int[3];
      }
      if (mPriority[priority - 1] == 0) {
        mPriority[priority - 1] = priority;
      }
    } else {
      if (mPriority != null)
        mPriority[priority - 1] = 0;
    }
  }

  public int[] getPriority() {
    return mPriority;
  }

  public boolean isLate() {
    return mLate;
  }

  public void setLate(boolean isLate) {
    mLate = isLate;
  }

  /**
   * Returns true only when mOrderByString was replaced; an unknown code or an already active
   * clause gives false.
   */
  @Override
  public boolean changeSort(int type) {
    boolean hasChanged = true;
    switch (type) {
      case SORT_DUE_DATE_ASC:
        if (!mOrderByString.equals("`due_date` ASC, `priority` DESC, `created_at` ASC")) {
          mOrderByString = "`due_date` ASC, `priority` DESC, `created_at` ASC";
        } else {
          hasChanged = false;
        }
        break;

      case SORT_PRIORITY_DESC:
        if (!mOrderByString.equals("`priority` DESC, `due_date` ASC, `created_at` ASC")) {
          mOrderByString =
              "`priority` DESC, `due_date` ASC, `created_at` ASC";
        } else {
          hasChanged = false;
        }
        break;

      case SORT_CREATED_AT_ASC:
        if (!mOrderByString.equals("`created_at` ASC")) {
          mOrderByString =
              "`created_at` ASC";
        } else {
          hasChanged = false;
        }
        break;

      case SORT_UPDATED_AT_DESC:
        if (!mOrderByString.equals("`updated_at` DESC")) {
          mOrderByString =
              "`updated_at` DESC";
        } else {
          hasChanged = false;
        }
        break;

      case SORT_ALPHABETICAL_ORDER:
        if (!mOrderByString.equals("LENGTH(title),title")) {
          mOrderByString =
              "LENGTH(title),title";
        } else {
          hasChanged = false;
        }
        break;

      default:
        hasChanged = false;
        break;
    }
    return hasChanged;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    TaskFilter taskFilter = (TaskFilter) o;

    if (mLate != taskFilter.mLate) {
      return false;
    }
    return Arrays.equals(mPriority, taskFilter.mPriority) && super.equals(o);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + Arrays.hashCode(mPriority);
    result = 31 * result + (mLate ? 1 : 0);
    result = 31 * result + super.hashCode();
    return result;
  }

  /**
   * Only values 1 to 3 are written, each followed by ';', so {1,0,3} gives the serialized forms of
   * 1 and 3 joined by ';'. Returns null when no array exists, but an empty string when every slot
   * is 0.
   */
  public String getPriorities() {
    if (mPriority != null && mPriority.length > 0) {
      StringBuilder priorities = new StringBuilder();
      for (int priority : mPriority) {
        if (priority == 1 || priority == 2 || priority == 3) {
          priorities.append(Priority.serialize(priority)).append(";");
        }
      }
      return priorities.toString();
    }
    return null;
  }

  /**
   * With open, closed and late all set the result is "open;closed;late"; with none set it is
   * empty.
   */
  @Override
  public String getStatus() {
    StringBuilder stringBuilder = new StringBuilder();
    if (mOpen) {
      stringBuilder.append("open;");
    }
    if (mClosed) {
      stringBuilder.append("closed;");
    }
    if (mLate) {
      stringBuilder.append("late");
    }
    return stringBuilder.toString();
  }


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mProjectId);
    dest.writeIntArray(mPriority);
    dest.writeStringList(mUsers);
    dest.writeByte((byte) (mOpen ? 1 : 0));
    dest.writeByte((byte) (mClosed ? 1 : 0));
    dest.writeByte((byte) (mLate ? 1 : 0));
    dest.writeString(mUserTag);
    dest.writeString(mOrderByString);
    dest.writeString(Category);
    dest.writeTypedList(selectedCats);
  }

  /**
   * True once editPriority has created the array, even if every slot was cleared afterwards.
   */
  public boolean hasPriority() {
    return mPriority != null && mPriority.length > 0;
  }

  /**
   * Reads fields in the order writeToParcel wrote them; booleans come back from single bytes where
   * non-zero means true.
   */
  private TaskFilter(Parcel in) {
    super(in.readString());
    mPriority = in.createIntArray();
    mUsers = in.createStringArrayList();
    mOpen = in.readByte() != 0;
    mClosed = in.readByte() != 0;
    mLate = in.readByte() != 0;
    mUserTag = in.readString();
    mOrderByString = in.readString();
    Category = in.readString();
    in.readTypedList(selectedCats, Category2.CREATOR);
  }

  public static final Parcelable.Creator<TaskFilter> CREATOR = new Parcelable.Creator<TaskFilter>() {
    public TaskFilter createFromParcel(Parcel in) {
      return new TaskFilter(in);
    }

    public TaskFilter[] newArray(int size) {
      return new TaskFilter[size];
    }
  };
}
