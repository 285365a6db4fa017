package com.daldetec.v2.models;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;

public class History extends BaseModel implements Comparable<History> {
    @SerializedName("_id")
    private String mId;

    @SerializedName("projectId")
    private String mProjectId;

    @SerializedName("projectName")
    private String mProjectName;

    @SerializedName("count")
    private int mCount;

    @SerializedName("updatedAt")
    private Date mUpdatedAt;

    @SerializedName("action")
    private String mAction;

    @SerializedName("actionUserName")
    private String mActionUserName;

    @SerializedName("read")
    private boolean mRead;

    @SerializedName("relativeCount")
    private int mRelativeCount;

    @SerializedName("resourceId")
    private String mResourceId;

    @SerializedName("resourceTitle")
    private String mResourceTitle;

    @SerializedName("resourceKind")
    private String mResourceKind;

    @SerializedName("planName")
    private String mPlanName;

    @SerializedName("planId")
    private String mPlanId;


    @SerializedName("userId")
    private String mUserId;

    @SerializedName("actionUserId")
    private String mActionUserId;


    @SerializedName("actionPicture")
    private String mActionPicture;

    @SerializedName("companyId")
    private String mCompanyId;

    @SerializedName("companyName")
    private String mCompanyName;

    public static String unreadHistory(List<History> list) {
        if (list != null && list.size() > 0) {
            int unread = 0;
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isRead()) {
                    unread++;
                }
                if (unread > 99) {
                    return "99+";
                }
            }
            if (unread > 0) {
                return Integer.toString(unread);
            }
        }
        return null;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        mProjectId = projectId;
    }

    public String getProjectName() {
        return mProjectName;
    }

    public void setProjectName(String projectName) {
        mProjectName = projectName;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getActionUserName() {
        return mActionUserName;
    }

    public void setActionUserName(String actionUserName) {
        mActionUserName = actionUserName;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public String getPlanName() {
        return mPlanName;
    }

    public void setPlanName(String planName) {
        mPlanName = planName;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getActionUserId() {
        return mActionUserId;
    }

    public void setActionUserId(String actionUserId) {
        this.mActionUserId = actionUserId;
    }

    public String getActionPicture() {
        return mActionPicture;
    }

    public void setActionPicture(String actionPicture) {
        this.mActionPicture = actionPicture;
    }

    public int getRelativeCount() {
        return mRelativeCount;
    }

    public void setRelativeCount(int relativeCount) {
        this.mRelativeCount = relativeCount;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public String getResourceTitle() {
        return mResourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        mResourceTitle = resourceTitle;
    }

    public String getResourceKind() {
        return mResourceKind;
    }

    public void setResourceKind(String resourceKind) {
        mResourceKind = resourceKind;
    }

    @Override
    public int compareTo(History other) {
        Date d = other != null ? other.getUpdatedAt() : null;
        return mUpdatedAt.compareTo(d);
    }
}
