/*
 * Loads the users that can be picked for a project and keeps the last loaded list in
 * mProjectUsers. projectUsers picks its source by project id: with no id it maps every company
 * user; otherwise it converts the project's users through MembersViewModel.convertData. On both
 * paths addProjectUsers refreshes mProjectUsers before the list is emitted, and a subclass can
 * override that hook to filter the list.
 */
package com.daldetec.v2.viewmodel;

import android.content.Context;

import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.viewmodel.models.UserVM;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class ProjectUsersViewModel
{

    @Inject
    UserProvider mUserProvider;

    private final String
            mProjectId;

    protected final ArrayList<UserVM>
            mProjectUsers;

    public ProjectUsersViewModel(ConstructComponent componentConstruct, String projectId)
    {
        componentConstruct.inject(this);
        mProjectId = projectId;
        mProjectUsers = new ArrayList<>();
    }
    /**
     * live is passed straight to allProjectUsers and has no effect when mProjectId is null.
     * Subscribers must handle a null list on the project path, while the company path always emits
     * a list.
     */
    public Observable<ArrayList<UserVM>> projectUsers(final Context context, boolean live)
    {
        if (mProjectId == null)
            return mUserProvider.allCompanyUsers().flatMap(new Func1<List<UserResource>, Observable<ArrayList<UserVM>>>()
            {
                @Override
                public Observable<ArrayList<UserVM>> call(List<UserResource> users)
                {
                    ArrayList<UserVM> list = new ArrayList<>();
                    if (users != null) {
                        for (UserResource user : users) {
                            // Null entries are dropped, so the result can be shorter than the
                            // input.
                            if (user != null) {
                                list.add(new UserVM(user, context));
                            }
                        }
                    }
                    addProjectUsers(list);

                    return Observable.just(list);
                }
            });

        return mUserProvider.allProjectUsers(mProjectId, live).flatMap(new Func1<List<UserProject>, Observable<ArrayList<UserVM>>>()
        {
            @Override
            public Observable<ArrayList<UserVM>> call(List<UserProject> users)
            {
                ArrayList<UserVM> list = MembersViewModel.convertData(context, users);
                addProjectUsers(list);

                return Observable.just(list);
            }
        });
    }

    public String getProjectId()
    {
        return mProjectId;
    }

    /**
     * Clearing first means a null list leaves mProjectUsers empty rather than still holding the
     * previous load.
     */
    protected void addProjectUsers(ArrayList<UserVM> list)
    {
        mProjectUsers.clear();
        // convertData returns null for an empty user list
        if (list != null)
            mProjectUsers.addAll(list);
    }
}
