/*
 * Edits the set of users attached to a resource, building on the project-user loading of
 * ProjectUsersViewModel. The selection is a TreeSet, so its order and membership follow UserVM's
 * natural ordering. The creator and assignee are kept out of both the selection and the loaded
 * project list. users pairs a snapshot of the selection with the loaded project users, and the
 * selection methods then add or remove users in mUsers.
 */
package com.daldetec.v2.viewmodel;

import android.content.Context;
import android.os.Parcelable;

import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.viewmodel.models.ProjectResourceUsersVM;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import rx.Observable;
import rx.functions.Func2;

public class ResourceUsersEditViewModel extends ProjectUsersViewModel
{
    protected final UserVM
            mCreator,
            mAssignee;

    protected final Set<UserVM>
            mUsers;

    public ResourceUsersEditViewModel(ConstructComponent componentConstruct, String projectId, UserVM creator, UserVM assignee, ArrayList<UserVM> users)
    {
        super(componentConstruct, projectId);

        mCreator = creator;
        mAssignee = assignee;

        // users must not be null, since the TreeSet is built straight from it. The creator and
        // assignee are removed afterwards.
        mUsers = new TreeSet<>(users);
        if (mCreator != null)
            mUsers.remove(mCreator);
        if (mAssignee != null)
            mUsers.remove(mAssignee);
    }

    public Observable<ProjectResourceUsersVM> users(final Context context)
    {
        // zip emits once, because resourceUsers produces a single snapshot and completes. That
        // snapshot is paired with the first project-user list, and later project emissions are not
        // combined.
        return Observable.zip(resourceUsers(), projectUsers(context, true), new Func2<ArrayList<UserVM>, ArrayList<UserVM>, ProjectResourceUsersVM>()
        {
            @Override
            public ProjectResourceUsersVM call(ArrayList<UserVM> resource, ArrayList<UserVM> all)
            {
                return new ProjectResourceUsersVM(all, resource);
            }
        });
    }

    private Observable<ArrayList<UserVM>> resourceUsers()
    {
        return Observable.just(new ArrayList<>(mUsers));
    }

    public ArrayList<UserVM> getUsers()
    {
        return new ArrayList<>(mUsers);
    }

    /**
     * Selecting all adds every loaded project user, a list that already excludes the creator and
     * assignee. Deselecting clears the whole selection.
     */
    public void selectAll(boolean select)
    {
        if (select)
            mUsers.addAll(mProjectUsers);
        else
            mUsers.clear();

    }



    /**
     * Flips the user's membership and always returns true.
     */
    public boolean toggleItem(UserVM user) {
        if(mUsers!=null){
            if(mUsers.contains(user)){
                mUsers.remove(user);
            }
            else{
                mUsers.add(user);
            }
        }
        return true;
    }
    /**
     * Sets the user's membership to match selected, then returns the user's position in
     * mProjectUsers, or -1 when it is not a loaded project user.
     */
    public int select(boolean selected, UserVM user)
    {
        int index = mProjectUsers.indexOf(user);
        boolean contained = mUsers.contains(user);

        if (selected) {
            if (!contained)
                mUsers.add(user);
        } else {
            if (contained)
                mUsers.remove(user);
        }
        return index;
    }

    public Parcelable getCreator()
    {
        return  mCreator;
    }

    /**
     * Only the creator is protected; the assignee and every other user may be removed.
     */
    public boolean canRemove(UserVM user)
    {
        return !user.equals(mCreator);
    }

    public UserVM getAssignee() {
        return mAssignee;
    }

    /**
     * Unlike the parent, a null list keeps the previous mProjectUsers. The creator and assignee
     * are removed from the passed list itself, so the list that projectUsers emits excludes them
     * too.
     */
    @Override
    protected void addProjectUsers(ArrayList<UserVM> list)
    {
        if (list != null) {
            mProjectUsers.clear();
            if (list.contains(mAssignee))
                list.remove(mAssignee);
            if (list.contains(mCreator))
                list.remove(mCreator);
            mProjectUsers.addAll(list);
        }
    }
}
