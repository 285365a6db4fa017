/*
 * Holds the state of one task shown in a project feed. The constructor injects TaskProvider, then
 * init zips the cached project with the task read from the server into an InitData for the
 * parent's onDataInitialized, storing both in fields. Unlike the chat model, it has no subject or
 * refresh path. Its checks only read mResource, so they answer false, or null, until init
 * delivers.
 */
package com.daldetec.v2.viewmodel.feed;

import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.db.dao.UserProjectDao;
import com.daldetec.v2.models.Permission;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.TaskProvider;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class FeedTaskViewModel extends FeedViewModel {
    @Inject
    TaskProvider mTaskProvider;
    private Task mResource;

    public FeedTaskViewModel(ConstructComponent mComponent, String userId, String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        super(mComponent, userId, projectId, projectName, resourceId, resourceName, resourceKind);
        mComponent.inject(this);
        init()
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .filter(new Func1<InitData<Task>, Boolean>() {
                    @Override
                    public Boolean call(InitData<Task> taskInitData) {
                        // Drops results missing the project or task, so onDataInitialized sees
                        // complete data only.
                        return taskInitData != null && taskInitData.mProject != null && taskInitData.mResource != null;
                    }
                })
                .subscribe(onDataInitialized());
    }

    private Observable<Task> readTask() {
        // Reads from the server rather than the cache; null tasks are filtered out, which leaves
        // the zip without a pair and init without a result.
        return mTaskProvider.readServer(mProjectId, mResourceId)
                .filter(new Func1<Task, Boolean>() {
                    @Override
                    public Boolean call(Task task) {
                        return task != null;
                    }
                })
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread());
    }


    @Override
    protected Observable<InitData<Task>> init() {
        // Zip waits for one item from each source, and the callback sets mProject and mResource
        // before the InitData reaches onDataInitialized.
        return Observable.zip(readProjectCached(), readTask(), new Func2<Project, Task, InitData<Task>>() {
            @Override
            public InitData<Task> call(Project project, Task task) {
                mProject = project;
                mResource = task;
                return new InitData<>(mProject, mResource);
            }
        });
    }

    @Override
    protected boolean isResourceOpen() {
        return mResource != null && mResource.getCompletedAt() == null && mResource.getDeletedAt() == null;
    }

    @Override
    public ArrayList<UserProject> getResourceUsers() {
        // Returns null rather than an empty list when no task is loaded; the cast relies on
        // UserProjectDao returning an ArrayList.
        return mResource != null ? (ArrayList<UserProject>) UserProjectDao.readAvailableProjectUsers(mResource.getProjectId()) : null;
    }

    @Override
    public boolean canEditResource() {
        // Admins and assignees may edit, and only while the task has no completion time.
        return mResource != null && mResource.getCompletedAt() == null && Permission.isUser(mUserId, mResource.getPermissions(), "admin", "assignee");
    }

    @Override
    public boolean hasResource() {
        return mResource != null;
    }
}
