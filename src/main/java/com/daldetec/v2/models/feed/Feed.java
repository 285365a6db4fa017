/*
 * Feed is a single feed item that Gson fills from server JSON, DBFlow stores through BaseModel,
 * and Android passes between components as a Parcelable. Items made on the device get a fresh
 * ObjectId and are flagged for sync; items from the server arrive through deserialization or the
 * copy constructor. getFeedType narrows a generic file item into image or audio from its mime
 * type. Likes live in a lazily loaded list of FeedUserAction with a cached count: loadUserActions
 * fills them from the DAOs, toggleLike edits them in memory, and saveUserActions ties them back to
 * this feed before storing. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.daldetec.v2.models.feed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.db.dao.FeedUserActionDao;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.utils.ObjectId;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Feed extends BaseModel implements Parcelable {

  /**
   * No constructor here stores FEED_IMAGE or FEED_AUDIO in mType; getFeedType returns them in
   * place of FEED_FILE when the mime type fits.
   */
  public static final String FEED_IMAGE = "filePicture";
  public static final String FEED_AUDIO = "fileAudio";
  public static final String FEED_FILE = "file";
  public static final String FEED_COMMENT = "comment";
  public static final String FEED_MARKER = "planMarker";
  public static final String FEED_PROGRESS = "progress";
  public static final String FEED_UPDATE = "update";
  public static final String FEED_COMPLETE = "complete";

  /**
   * Both methods rebuild items through the protected Parcel constructor, so that constructor's
   * read order defines what a parcel must hold.
   */
  public static final Creator<Feed> CREATOR = new Creator<Feed>() {
    @Override
    public Feed createFromParcel(Parcel in) {
      return new Feed(in);
    }

    @Override
    public Feed[] newArray(int size) {
      return new Feed[size];
    }
  };

  @SerializedName("_id")
  protected String mId;

  @SerializedName("createdAt")
  protected Date mCreatedAt;

  @SerializedName("updatedAt")
  protected Date mUpdatedAt;

  @SerializedName("userId")
  protected String mCreatedById;

  @SerializedName("kind")
  protected String mType;

  @SerializedName("completed")
  protected boolean mCompleted;

  @SerializedName("caption")
  protected String mCaption;

  @SerializedName("takenAt")
  protected Date mTakenAt;

  @SerializedName("md5")
  protected String mHash;

  @SerializedName("name")
  protected String mName;

  @SerializedName("mimetype")
  protected String mMimeType;

  @SerializedName("length")
  protected long mLength;

  @SerializedName("url")
  protected String mUrl;

  @SerializedName("planId")
  protected String mPlanId;

  @SerializedName("width")
  protected int mWidth;

  @SerializedName("height")
  protected int mHeight;

  @SerializedName("page")
  protected int mPage;

  @SerializedName("text")
  protected String mText;

  /**
   * Null means the actions are not loaded yet; loadUserActions reads them from the database only
   * while this is null, and toggleLike creates an empty list if needed.
   */
  @SerializedName("users")
  private List<FeedUserAction> mUserActions;

  @SerializedName("deletedAt")
  protected Date mDeletedAt;

  /**
   * Has no SerializedName, so Gson would map it by its own field name; it is parcelled and takes
   * part in equals and hashCode.
   */
  private int progress;

  protected String mShowingText;

  /**
   * Transient fields are skipped by Gson. mCreatedBy is filled lazily from UserResourceDao by
   * loadUserActions when still null.
   */
  private transient UserResource mCreatedBy;

  private transient boolean mCamera;

  private transient boolean mMarkup;

  /**
   * Set to true by the private base constructor and by setLocalId, which marks items created or
   * re-identified on the device.
   */
  private transient boolean mToSync;

  private transient String mParentId;

  private transient String mParentKind;

  /**
   * Only a cached count: toggleLike moves it by one and loadUserActions overwrites it with the
   * stored count.
   */
  private transient int mLikedCount;

  private transient String mProjectId;

  private transient Uri mUri;

  /**
   * Parcelled as a float array and compared element by element through Arrays.equals in equals and
   * hashCode.
   */
  private transient float[] mLocation;

  /**
   * Not transient, unlike its neighbours, so Gson may read or write it under its field name.
   */
  private String mPath;

  private transient boolean mToCopy;

  public Feed() {
  }

  /**
   * Copies only the server fields, and not all of them: mDeletedAt, mUserActions, progress, mPath
   * and every transient field keep their defaults. Date fields are shared by reference, so
   * changing a copied Date changes the source too.
   */
  public Feed(Feed feed) {
    mId = feed.mId;
    mCreatedAt = feed.mCreatedAt;
    mUpdatedAt = feed.mUpdatedAt;
    mCreatedById = feed.mCreatedById;
    mType = feed.mType;
    mCompleted = feed.mCompleted;
    mCaption = feed.mCaption;
    mTakenAt = feed.mTakenAt;
    mHash = feed.mHash;
    mName = feed.mName;
    mMimeType = feed.mMimeType;
    mLength = feed.mLength;
    mUrl = feed.mUrl;
    mPlanId = feed.mPlanId;
    mWidth = feed.mWidth;
    mHeight = feed.mHeight;
    mPage = feed.mPage;
    mText = feed.mText;
  }

  /**
   * Returns null, not an empty list, for both null and empty input; otherwise each element is
   * copied with the copy constructor, in order.
   */
  public static List<Feed> copy(List<Feed> feeds) {
    if (feeds != null && feeds.size() > 0) {
      List<Feed> newFeeds = new ArrayList<>(feeds.size());
      for (Feed feed : feeds) {
        newFeeds.add(new Feed(feed));
      }
      return newFeeds;
    } else {
      return null;
    }
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them; a change to one method needs the
   * same change to the other. A stored -1 turns back into a null Date. mDeletedAt, mUserActions,
   * mCreatedBy, mUri, mLikedCount and mToCopy are not parcelled and come back empty.
   */
  protected Feed(Parcel in) {
    mId = in.readString();
    long tmpMCreatedAt = in.readLong();
    mCreatedAt = tmpMCreatedAt == -1 ? null : new Date(tmpMCreatedAt);
    long tmpMUpdatedAt = in.readLong();
    mUpdatedAt = tmpMUpdatedAt == -1 ? null : new Date(tmpMUpdatedAt);
    mCreatedById = in.readString();
    mType = in.readString();
    mCaption = in.readString();
    long tmpMTakenAt = in.readLong();
    mTakenAt = tmpMTakenAt != -1 ? new Date(tmpMTakenAt) : null;
    mHash = in.readString();
    mName = in.readString();
    mMimeType = in.readString();
    mLength = in.readLong();
    mUrl = in.readString();
    mPlanId = in.readString();
    mWidth = in.readInt();
    mHeight = in.readInt();
    mPage = in.readInt();
    mText = in.readString();
    mMarkup = in.readByte() != 0;
    mCamera = in.readByte() != 0;
    mLocation = in.createFloatArray();
    mPath = in.readString();
    mToSync = in.readByte() != 0;
    mParentId = in.readString();
    mParentKind = in.readString();
    mProjectId = in.readString();
    mShowingText = in.readString();
    progress = in.readInt();
    mCompleted = in.readByte() != 0;
  }

  /**
   * Shared base for items made on the device: the id is a new ObjectId string, and mToSync is set
   * so the item is treated as pending upload.
   */
  private Feed(String userId, String projectId, String parentId, String parentKind) {
    mId = new ObjectId().toString();
    mCreatedById = userId;
    mProjectId = projectId;
    mParentId = parentId;
    mParentKind = parentKind;
    mToSync = true;
  }

  /**
   * Builds a file item pointing at a local Uri. mCreatedAt is stamped with the current time here,
   * unlike the marker constructor. mUri is transient and not parcelled, so it is lost when this
   * item crosses a Parcel.
   */
  public Feed(String userId,
              String projectId,
              String parentId,
              String parentKind,
              Uri uri,
              String caption,
              String mimeType,
              String name,
              boolean markup) {
    this(userId, projectId, parentId, parentKind);
    mType = FEED_FILE;
    mUri = uri;
    mCaption = caption;
    mMimeType = mimeType;
    mName = name;
    mMarkup = markup;
    mCreatedAt = Calendar.getInstance().getTime();
  }

  /**
   * Builds a plan marker item holding the plan id, size and page; mCreatedAt stays null.
   */
  public Feed(String userId,
              String projectId,
              String parentId,
              String parentKind,
              String planId,
              int width,
              int height,
              int page) {
    this(userId, projectId, parentId, parentKind);
    mType = FEED_MARKER;
    mPlanId = planId;
    mWidth = width;
    mHeight = height;
    mPage = page;
  }

  /**
   * Builds a progress item carrying only a progress value: it gets no id and mToSync stays false,
   * so it never goes through the base constructor.
   */
  public Feed(int progress) {
    mType = FEED_PROGRESS;
    this.progress = progress;
  }

  public String getId() {
    return mId;
  }

  public void setId(String id) {
    mId = id;
  }

  /**
   * Replaces any existing id with a new ObjectId and marks the item for sync, as the base
   * constructor does for new items.
   */
  public void setLocalId() {
    mId = new ObjectId().toString();
    mToSync = true;
  }

  public Date getCreatedAt() {
    return mCreatedAt;
  }

  public void setCreatedAt(Date createdAt) {
    mCreatedAt = createdAt;
  }

  public Date getUpdatedAt() {
    return mUpdatedAt;
  }

  public void setUpdatedAt(Date updatedAt) {
    mUpdatedAt = updatedAt;
  }

  public String getCreatedById() {
    return mCreatedById;
  }

  public void setCreatedById(String createdById) {
    mCreatedById = createdById;
  }

  public String getType() {
    return mType;
  }

  public void setType(String type) {
    mType = type;
  }

  public String getCaption() {
    return mCaption;
  }

  public void setCaption(String caption) {
    mCaption = caption;
  }

  public Date getTakenAt() {
    return mTakenAt;
  }

  public void setTakenAt(Date takenAt) {
    mTakenAt = takenAt;
  }

  public String getHash() {
    return mHash;
  }

  public void setHash(String hash) {
    mHash = hash;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  public String getMimeType() {
    return mMimeType;
  }

  public void setMimeType(String mimeType) {
    mMimeType = mimeType;
  }

  public long getLength() {
    return mLength;
  }

  public void setLength(long length) {
    mLength = length;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String url) {
    mUrl = url;
  }

  public String getPlanId() {
    return mPlanId;
  }

  public void setPlanId(String planId) {
    mPlanId = planId;
  }

  public int getWidth() {
    return mWidth;
  }

  public void setWidth(int width) {
    mWidth = width;
  }

  public int getHeight() {
    return mHeight;
  }

  public void setHeight(int height) {
    mHeight = height;
  }

  public int getPage() {
    return mPage;
  }

  public void setPage(int page) {
    mPage = page;
  }

  public String getText() {
    return mText;
  }

  public void setText(String text) {
    mText = text;
  }

  public String getShowingText() {
    return mShowingText;
  }

  public void setShowingText(String showingText) {
    mShowingText = showingText;
  }

  public UserResource getCreatedBy() {
    return mCreatedBy;
  }

  public void setCreatedBy(UserResource createdBy) {
    mCreatedBy = createdBy;
  }

  public Uri getUri() {
    return mUri;
  }

  public void setUri(Uri uri) {
    mUri = uri;
  }

  public boolean isCamera() {
    return mCamera;
  }

  public void setCamera(boolean camera) {
    mCamera = camera;
  }

  public float[] getLocation() {
    return mLocation;
  }

  public void setLocation(float[] location) {
    mLocation = location;
  }

  public String getPath() {
    return mPath;
  }

  public void setPath(String path) {
    mPath = path;
  }

  public boolean isMarkup() {
    return mMarkup;
  }

  public void setMarkup(boolean markup) {
    mMarkup = markup;
  }

  public boolean isToSync() {
    return mToSync;
  }

  public void setToSync(boolean toSync) {
    mToSync = toSync;
  }

  public Date getDeletedAt() {
    return mDeletedAt;
  }

  public void setDeletedAt(Date deletedAt) {
    mDeletedAt = deletedAt;
  }

  public String getParentId() {
    return mParentId;
  }

  public void setParentId(String parentId) {
    mParentId = parentId;
  }

  public int getLikedCount() {
    return mLikedCount;
  }

  public String getParentKind() {
    return mParentKind;
  }

  public void setParentKind(String parentKind) {
    mParentKind = parentKind;
  }

  public String getProjectId() {
    return mProjectId;
  }

  public void setProjectId(String projectId) {
    mProjectId = projectId;
  }

  public boolean isToCopy() {
    return mToCopy;
  }

  public void setToCopy(boolean toCopy) {
    mToCopy = toCopy;
  }

  public boolean isCompleted() {
    return mCompleted;
  }

  public void setCompleted(boolean completed) {
    mCompleted = completed;
  }

  /**
   * Example: mType "file" with mMimeType "image/png" returns FEED_IMAGE. A mime type containing
   * Constants.MimeType.AUDIO returns FEED_AUDIO. A file with any other or a null mime type returns
   * "file", and every non-file type is returned unchanged. Image is tested first, so a mime type
   * matching both gives FEED_IMAGE.
   */
  public String getFeedType() {

    if (mType != null) {
      if (mType.equals(FEED_FILE) && mMimeType != null) {
        if (mMimeType.contains("image")) {
          return FEED_IMAGE;
        } else if (mMimeType.contains(Constants.MimeType.AUDIO)) {
          return FEED_AUDIO;
        }
      }
      return mType;
    }
    return null;
  }

  /**
   * Flips this user's like state. mLikedCount is increased on like and decreased on unlike, until
   * loadUserActions recounts it.
   */
  public void toggleLike(String userId) {
    // Creating the list lets a like be recorded before loadUserActions has run; loadUserActions
    // will then keep this list instead of reading the database.
    if (mUserActions == null) {
      mUserActions = new ArrayList<>();
    }

    FeedUserAction userActionToLike = null;
    // Only the first action with this user id counts. equals is called on each stored user id, so
    // every action in the list must have a non-null user id.
    for (FeedUserAction userAction : mUserActions) {
      if (userAction.getUserId().equals(userId)) {
        userActionToLike = userAction;
        break;
      }
    }

    // Example: with no action for "u1", toggling adds one liked now and moves the count from 0 to
    // 1. A second toggle clears likedAt and moves it back to 0, and a third sets likedAt again.
    // The action is kept in the list, not removed, on unlike.
    if (userActionToLike == null) {
      userActionToLike = new FeedUserAction();
      userActionToLike.setUserId(userId);
      userActionToLike.setLikedAt(Calendar.getInstance().getTime());
      mUserActions.add(userActionToLike);
      mLikedCount += 1;
    } else {
      if (userActionToLike.getLikedAt() != null) {
        userActionToLike.setLikedAt(null);
        mLikedCount -= 1;
      } else {
        userActionToLike.setLikedAt(Calendar.getInstance().getTime());
        mLikedCount += 1;
      }
    }
  }

  /**
   * Returns false for a null or empty list, for an unknown user, and for a matching action whose
   * likedAt is null; only the first matching action is checked.
   */
  public boolean isLiked(String userId) {
    boolean liked = false;

    if (mUserActions != null && mUserActions.size() > 0) {
      for (FeedUserAction userAction : mUserActions) {
        if (userAction.getUserId().equals(userId)) {
          liked = userAction.getLikedAt() != null;
          break;
        }
      }
    }

    return liked;
  }

  /**
   * Needs mId set, since both DAO calls look up actions by it. A non-null list is never refreshed,
   * but the like count is re-read every call and overwrites the changes toggleLike made in memory.
   * Each loaded action gets its user attached, and the creator is looked up only if not already
   * set.
   */
  List<FeedUserAction> loadUserActions() {
    if (mUserActions == null) {
      mUserActions = FeedUserActionDao.read(mId);
      for (FeedUserAction action : mUserActions) {
        action.setUser(UserResourceDao.readById(action.getUserId()));
      }
    }

    if (mCreatedBy == null) {
      mCreatedBy = UserResourceDao.readById(mCreatedById);
    }

    mLikedCount = FeedUserActionDao.count(mId);

    return mUserActions;
  }

  public List<FeedUserAction> getUserActions() {
    return mUserActions;
  }

  /**
   * Links each action to this feed and gives it the id mId followed by the user id, for example
   * "abc" and "u1" give "abcu1". Each user thus has one action id per feed. Returns the list as
   * is, which may be null.
   */
  List<FeedUserAction> saveUserActions() {
    if (mUserActions != null) {
      for (FeedUserAction action : mUserActions) {
        action.associateParent(this);
        action.setId(mId + action.getUserId());
      }
    }
    return mUserActions;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }

  /**
   * Compares the server fields plus the local flags, parent fields, location, path and progress,
   * but not mProjectId, mShowingText, mUserActions, mUri, mCreatedBy, mLikedCount or mToCopy. Two
   * items differing only in those are equal, which hashCode keeps consistent by skipping the same
   * fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Feed feed = (Feed) o;

    if (mLength != feed.mLength) return false;
    if (mWidth != feed.mWidth) return false;
    if (mHeight != feed.mHeight) return false;
    if (mPage != feed.mPage) return false;
    if (mMarkup != feed.mMarkup) return false;
    if (mCamera != feed.mCamera) return false;
    if (mToSync != feed.mToSync) return false;
    if (progress != feed.progress) return false;
    if (mCompleted != feed.mCompleted) return false;
    if (mId != null ? !mId.equals(feed.mId) : feed.mId != null) return false;
    if (mCreatedAt != null ? !mCreatedAt.equals(feed.mCreatedAt) : feed.mCreatedAt != null)
      return false;
    if (mCreatedById != null ? !mCreatedById.equals(feed.mCreatedById) : feed.mCreatedById != null)
      return false;
    if (mUpdatedAt != null ? !mUpdatedAt.equals(feed.mUpdatedAt) : feed.mUpdatedAt != null)
      return false;
    if (mDeletedAt != null ? !mDeletedAt.equals(feed.mDeletedAt) : feed.mDeletedAt != null)
      return false;
    if (mType != null ? !mType.equals(feed.mType) : feed.mType != null) return false;
    if (mCaption != null ? !mCaption.equals(feed.mCaption) : feed.mCaption != null) return false;
    if (mTakenAt != null ? !mTakenAt.equals(feed.mTakenAt) : feed.mTakenAt != null) return false;
    if (mHash != null ? !mHash.equals(feed.mHash) : feed.mHash != null) return false;
    if (mName != null ? !mName.equals(feed.mName) : feed.mName != null) return false;
    if (mMimeType != null ? !mMimeType.equals(feed.mMimeType) : feed.mMimeType != null)
      return false;
    if (mUrl != null ? !mUrl.equals(feed.mUrl) : feed.mUrl != null) return false;
    if (mPlanId != null ? !mPlanId.equals(feed.mPlanId) : feed.mPlanId != null) return false;
    if (mText != null ? !mText.equals(feed.mText) : feed.mText != null) return false;
    if (mParentId != null ? !mParentId.equals(feed.mParentId) : feed.mParentId != null)
      return false;
    if (mParentKind != null ? !mParentKind.equals(feed.mParentKind) : feed.mParentKind != null)
      return false;
    if (!Arrays.equals(mLocation, feed.mLocation)) return false;
    return mPath != null ? mPath.equals(feed.mPath) : feed.mPath == null;

  }

  /**
   * Folds the fields that equals compares with the usual 31 multiplier, so equal items give equal
   * hashes.
   */
  @Override
  public int hashCode() {
    int result = mId != null ? mId.hashCode() : 0;
    result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
    result = 31 * result + (mCreatedById != null ? mCreatedById.hashCode() : 0);
    result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
    result = 31 * result + (mDeletedAt != null ? mDeletedAt.hashCode() : 0);
    result = 31 * result + (mType != null ? mType.hashCode() : 0);
    result = 31 * result + (mCaption != null ? mCaption.hashCode() : 0);
    result = 31 * result + (mTakenAt != null ? mTakenAt.hashCode() : 0);
    result = 31 * result + (mHash != null ? mHash.hashCode() : 0);
    result = 31 * result + (mName != null ? mName.hashCode() : 0);
    result = 31 * result + (mMimeType != null ? mMimeType.hashCode() : 0);
    // The long length is added in long arithmetic and then cast to int, dropping the high bits.
    result = (int) (31 * result + mLength);
    result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
    result = 31 * result + (mPlanId != null ? mPlanId.hashCode() : 0);
    result = 31 * result + mWidth;
    result = 31 * result + mHeight;
    result = 31 * result + mPage;
    result = 31 * result + (mText != null ? mText.hashCode() : 0);
    result = 31 * result + (mParentId != null ? mParentId.hashCode() : 0);
    result = 31 * result + (mParentKind != null ? mParentKind.hashCode() : 0);
    result = 31 * result + (mMarkup ? 1 : 0);
    result = 31 * result + (mCamera ? 1 : 0);
    result = 31 * result + (mCompleted ? 1 : 0);
    result = 31 * result + Arrays.hashCode(mLocation);
    result = 31 * result + (mPath != null ? mPath.hashCode() : 0);
    result = 31 * result + (mToSync ? 1 : 0);
    result = 31 * result + progress;
    return result;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes each null Date as -1 and each boolean as one byte, in the order the Parcel constructor
   * reads them back.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(mId);
    dest.writeLong(mCreatedAt != null ? mCreatedAt.getTime() : -1);
    dest.writeLong(mUpdatedAt != null ? mUpdatedAt.getTime() : -1);
    dest.writeString(mCreatedById);
    dest.writeString(mType);
    dest.writeString(mCaption);
    dest.writeLong(mTakenAt != null ? mTakenAt.getTime() : -1);
    dest.writeString(mHash);
    dest.writeString(mName);
    dest.writeString(mMimeType);
    dest.writeLong(mLength);
    dest.writeString(mUrl);
    dest.writeString(mPlanId);
    dest.writeInt(mWidth);
    dest.writeInt(mHeight);
    dest.writeInt(mPage);
    dest.writeString(mText);
    dest.writeByte((byte) (mMarkup ? 1 : 0));
    dest.writeByte((byte) (mCamera ? 1 : 0));
    dest.writeFloatArray(mLocation);
    dest.writeString(mPath);
    dest.writeByte((byte) (mToSync ? 1 : 0));
    dest.writeString(mParentId);
    dest.writeString(mParentKind);
    dest.writeString(mProjectId);
    dest.writeString(mShowingText);
    dest.writeInt(progress);
    dest.writeByte((byte) (mCompleted ? 1 : 0));
  }
}
