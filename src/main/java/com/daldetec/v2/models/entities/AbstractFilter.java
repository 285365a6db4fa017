/*
 * Holds the shared criteria of a project-scoped filter: open and closed flags, a date range,
 * selected user ids with a tag, selected categories, custom-field filters and ORDER BY text.
 * Subclasses supply getStatus and changeSort, while the rest is state set through setters and
 * addUser and read back through the has and get methods. The user and category lists may be null
 * or empty, and hasUsers and hasCats treat both as no selection. equals and hashCode compare
 * filters by value.
 */
package com.daldetec.v2.models.entities;

import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractFilter {

    /**
     * Fixed at construction; no setter exists.
     */
    protected final String mProjectId;
    protected boolean mOpen;
    protected boolean mClosed;
    protected Date mFrom;
    protected Date mTo;
    /**
     * Holds user ids rather than UserVM objects; addUser keeps them free of duplicates.
     */
    protected List<String> mUsers;
    /**
     * The tag from the latest addUser call.
     */
    protected String mUserTag;
    protected List<Category2> selectedCats;
    /**
     * Checked by hasCategory and mixed into hashCode; no method in this class assigns it.
     */
    protected String Category;
    protected String CategoryName;

    /**
     * Keeps the given list by reference.
     */
    public void setCfFilterList(List<CF_Filter> cfFilterList) {
        this.cfFilterList = cfFilterList;
    }

    protected List<CF_Filter> cfFilterList;


    /**
     * Returned by getOrderByString; no method in this class assigns it.
     */
    protected String mOrderByString;

    /**
     * OPEN and CLOSED end in a semicolon and LATE does not, so joining them in that order gives
     * "open;closed;late".
     */
    protected static final String OPEN = "open;";
    protected static final String CLOSED = "closed;";
    protected static final String LATE = "late";

    /**
     * SQL ORDER BY fragments with backquoted column names: by due date, then by highest priority,
     * then by oldest creation.
     */
    protected static final String QUERY_ORDER_BY_DUE_DATE = "`due_date` ASC, `priority` DESC, `created_at` ASC";
    protected static final String QUERY_ORDER_BY_UPDATED_AT = "`updated_at` DESC";
    public static final String QUERY_ORDER_BY_PRIORITY = "`priority` DESC, `due_date` ASC, `created_at` ASC";
    public static final String QUERY_ORDER_BY_CREATED_AT = "`created_at` ASC";
    /**
     * LENGTH(title) is compared first, so "b" sorts before "aa" whatever their letters.
     */
    public static final String QUERY_ORDER_ALPHABETICAL = "LENGTH(title),title";

    public AbstractFilter(String projectId) {
        mProjectId = projectId;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void setOpen(boolean open) {
        mOpen = open;
    }

    public boolean isClosed() {
        return mClosed;
    }

    public void setClosed(boolean closed) {
        mClosed = closed;
    }

    public Date getFrom() {
        return mFrom;
    }

    public void setFrom(Date from) {
        mFrom = from;
    }

    public Date getTo() {
        return mTo;
    }

    public void setTo(Date to) {
        mTo = to;
    }



    public String getProjectId(){
        return mProjectId;
    }
    public List<Category2> getSelectedCats() {
        return selectedCats;
    }
    /**
     * The fresh ArrayList is replaced at once, so the caller's own list is kept, and clearCategory
     * later empties that same list.
     */
    public void setCategory(List<Category2> selectedCat) {
        selectedCats=new ArrayList<>();
        selectedCats=selectedCat;
    }

    /**
     * Empties the list but keeps the object, so hasCats becomes false; a null list stays null.
     */
    public void clearCategory()
    {
        if(selectedCats !=null)
        {
            selectedCats.clear();
        }
    }

    public void clearUsers()
    {
        if(mUsers !=null)
        {
            mUsers.clear();
        }
    }
    public void setCategoryName(String CategoryName)
    {
        this.CategoryName=CategoryName;
    }
    public String getCategoryName()
    {
        return CategoryName;
    }

    /**
     * Adds the user's id once. The tag is overwritten on every call, so adding one user with tag a
     * and then with tag b leaves a single id and tag b.
     */
    public void addUser(UserVM user, String tag) {
        if (mUsers == null) {
            mUsers = new ArrayList<>();
        }

        if (!mUsers.contains(user.getId())) {
            mUsers.add(user.getId());
        }

        mUserTag = tag;
    }

    public boolean hasUsers() {
        return mUsers != null && mUsers.size() > 0;
    }

    public boolean hasCats() {
        return selectedCats != null && selectedCats.size() > 0;
    }

    public boolean hasUser(String user) {
        return mUsers != null && mUsers.contains(user);
    }

    public String getOrderByString() {
        return mOrderByString;
    }

    public abstract String getStatus();

    public abstract boolean changeSort(int newSort);

    /**
     * Returns 0 for a null list.
     */
    public int getUsersCount() {
        return mUsers != null ? mUsers.size() : 0;
    }

    public List<String> getUsers() {
        return mUsers;
    }

    /**
     * clearUsers does not reset the tag, so this can stay true after the users are cleared.
     */
    public boolean hasTag() {
        return mUserTag != null;
    }


    public String getUserTag() {
        return mUserTag;
    }

    public boolean hasCategory() {
        return Category != null;
    }

    /**
     * True even for an empty list, unlike hasUsers and hasCats, which also need at least one
     * element.
     */
    public boolean hasCFFilter() {
        return cfFilterList != null;
    }

    public List<CF_Filter> getCfFilterList() {
        return cfFilterList;
    }


    /**
     * Equal only for the same concrete class with matching flags, project, dates, users, tag,
     * categories, custom-field filters and order text.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AbstractFilter that = (AbstractFilter) o;

        if (mOpen != that.mOpen) return false;
        if (mClosed != that.mClosed) return false;
        if (mProjectId != null ? !mProjectId.equals(that.mProjectId) : that.mProjectId != null)
            return false;
        if (mFrom != null ? !mFrom.equals(that.mFrom) : that.mFrom != null) return false;
        if (mTo != null ? !mTo.equals(that.mTo) : that.mTo != null) return false;
        if (mUsers != null ? !mUsers.equals(that.mUsers) : that.mUsers != null) return false;
        if (mUserTag != null ? !mUserTag.equals(that.mUserTag) : that.mUserTag != null)
            return false;
        if (selectedCats != null ? !selectedCats.equals(that.selectedCats) : that.selectedCats != null)
            return false;

        if (cfFilterList != null ? !cfFilterList.equals(that.cfFilterList) : that.cfFilterList != null)
            return false;
        return mOrderByString != null ? mOrderByString.equals(that.mOrderByString) : that.mOrderByString == null;

    }

    /**
     * Folds each field in with the usual multiplier of 31, and a null field adds 0.
     */
    @Override
    public int hashCode() {
        int result = mProjectId != null ? mProjectId.hashCode() : 0;
        result = 31 * result + (mOpen ? 1 : 0);
        result = 31 * result + (mClosed ? 1 : 0);
        result = 31 * result + (mFrom != null ? mFrom.hashCode() : 0);
        result = 31 * result + (mTo != null ? mTo.hashCode() : 0);
        result = 31 * result + (mUsers != null ? mUsers.hashCode() : 0);
        result = 31 * result + (mUserTag != null ? mUserTag.hashCode() : 0);
        result = 31 * result + (mOrderByString != null ? mOrderByString.hashCode() : 0);
        result = 31 * result + (Category != null ? Category.hashCode() : 0);
        result = 31 * result + (selectedCats != null ? selectedCats.hashCode() : 0);
        result = 31 * result + (cfFilterList != null ? cfFilterList.hashCode() : 0);

        return result;
    }

    /**
     * Pairs a custom field id with the ids of its selected options. It overrides neither equals
     * nor hashCode, so two cfFilterList values match only when they hold the same instances.
     */
    public static class CF_Filter {

        private  String cfId;
        private ArrayList<String> cfOptionsId;

        public ArrayList<String> getCfOptionsId() {
            return cfOptionsId;
        }

        public String getCfId() {
            return cfId;
        }

        public void setCfId(String cfId) {
            this.cfId = cfId;
        }

        public void setCfOptionsId(ArrayList<String> cfOptionsId) {
            this.cfOptionsId = cfOptionsId;
        }
    }
}
