/*
 * Connects the task screens to the remote task service and the local database. List reads fetch
 * from the server, rewrite the cache, then answer from the cache, so the filter and scope are
 * applied locally. Single-task reads emit a cached copy and then a server copy. Writes go to the
 * server first: create, update, toggleState and toggleCheckItem store or remove the returned task
 * through cache, handleAttachments or a checklist save, and usually emit the row re-read from the
 * database. handleAttachments also saves pending marker and attachment edits carried on the edited
 * task and queues them with the sync and upload services. The AttachmentProvider methods run
 * blocking Retrofit calls and return the raw Response.
 */
package com.daldetec.v2.providers;

import android.content.Context;
import android.util.Log;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.db.dao.AttachmentsDao;
import com.daldetec.v2.db.dao.ChecklistDao;
import com.daldetec.v2.db.dao.CustomFieldsDao;
import com.daldetec.v2.db.dao.TaskDao;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.Marker;
import com.daldetec.v2.models.entities.task.Checklist;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.models.feed.Feed;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.network.services.TaskService;
import com.daldetec.v2.service.SyncService;
import com.daldetec.v2.service.UploadService;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.views.customfields.CustomFieldupdate;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class TaskProvider implements AttachmentProvider {

    private static final String TAG = TaskProvider.class.getSimpleName();

    /**
     * Every network call in this class goes through this Retrofit-backed service.
     */
    private final TaskService mService;

    public TaskProvider(TaskService service) {
        mService = service;
    }

    /**
     * Supplies the empty flag of each list result built by readCached, whatever filter was used
     * for the data.
     */
    private boolean isEmpty(final String projectId) {
        boolean empty = TaskDao.isEmpty(projectId);
        MyLog.i(TAG, "Tasks empty: " + empty);
        return empty;
    }

    /**
     * Always goes to the server. Neither the filter nor the scope is sent; they only shape the
     * cached re-read that follows the server response.
     */
    public Observable<EntitiesResource<List<Task>>> read(final String projectId, final String status, final TaskFilter taskFilter, final int scope) {
        MyLog.e(TAG, "readAll called");
        return readServer(projectId, status, taskFilter, scope);
    }

    /**
     * fromCallable defers both database queries until subscription, so they run on the
     * subscriber's scheduler rather than at call time. The position argument is -1, meaning no
     * item is singled out; readCachedJustCreated replaces it with a real index.
     */
    public Observable<EntitiesResource<List<Task>>> readCached(final String projectId, final TaskFilter filter, final int scope, boolean just_my_task) {
        MyLog.i(TAG, "readAllCached called");

        if (just_my_task) {
            return Observable.fromCallable(new Callable<EntitiesResource<List<Task>>>() {
                @Override
                public EntitiesResource<List<Task>> call() throws Exception {
                    return EntitiesResource.success(TaskDao.read(projectId, filter, scope), isEmpty(projectId), -1);
                }
            });
        } else {
            return Observable.fromCallable(new Callable<EntitiesResource<List<Task>>>() {
                @Override
                public EntitiesResource<List<Task>> call() throws Exception {
                    return EntitiesResource.success(TaskDao.read(projectId, filter, scope), isEmpty(projectId), -1);
                }
            });
        }
    }

    private Observable<EntitiesResource<List<Task>>> readServer(final String projectId, final String status, final TaskFilter taskFilter, final int scope) {
        MyLog.i(TAG, "readAllServer task called");
        if (projectId.isEmpty())   // no project: the user's tasks of every project (MyTasksFragment), cached and read back as below
            return Observable.fromCallable(() -> {
                // execute() blocks inside the callable. A null body makes getTasks throw, and
                // fromCallable turns that into onError.
                List<Task> tasks = mService.getMyTasks().execute().body().getTasks();
                List<String> taskIds = new ArrayList<>();
                for (Task item : tasks) taskIds.add(item.getId());
                // Cached checklists of the fetched tasks are cleared before addAll stores the
                // tasks again.
                ChecklistDao.deleteMultiple(taskIds);
                TaskDao.addAll(tasks);
                // Only the ids just fetched are read back, so other cached tasks do not appear.
                // The empty flag is fixed at false, even for an empty response.
                return EntitiesResource.success(TaskDao.read(taskIds, taskFilter, scope), false, -1);
            });

        // Asks for the whole project list, passing "" and the largest int as the last two
        // arguments.
        return mService.read(projectId, "", String.valueOf(Integer.MAX_VALUE))
                .flatMap(new Func1<List<Task>, Observable<EntitiesResource<List<Task>>>>() {
                    @Override
                    public Observable<EntitiesResource<List<Task>>> call(List<Task> tasks) {
                        // An empty response skips every write and simply re-emits the current
                        // cache. Cached tasks are therefore removed only when the server returns
                        // them as deleted.
                        if (tasks.size() > 0) {
                            List<Task> deleted = new ArrayList<>();
                            List<Task> active = new ArrayList<>();
                            List<String> taskIds = new ArrayList<>();
                            for (int i = 0; i < tasks.size(); i++) {
                                Task item = tasks.get(i);
                                taskIds.add(item.getId());
                                // Either marker makes a task count as deleted. For example,
                                // deleted=false with a deletedAt date still goes to the removal
                                // list.
                                if (!item.getDeleted() && item.getDeletedAt() == null) {
                                    active.add(item);
                                } else {
                                    deleted.add(item);
                                }
                            }

                            // drop cached checklists of the returned tasks, then deleted tasks
                            ChecklistDao.deleteMultiple(taskIds);

                            TaskDao.removeTasks(deleted);

                            // cache active items
                            TaskDao.addAll(active);
                        }
                        // Answering from the cache means the caller's filter and scope decide what
                        // is emitted.
                        return readCached(projectId, taskFilter, scope,true);
                    }
                });
    }

    /**
     * Reads every cached task of the project (scope Integer.MAX_VALUE) and searches for id. On a
     * match the list is re-wrapped as a loading resource carrying the match's position; for
     * example, the new task at index 4 yields 4. Without a match, the success resource passes
     * through with -1.
     */
    public Observable<EntitiesResource<List<Task>>> readCachedJustCreated(final String project, final String id, TaskFilter taskFilter) {
        return readCached(project, taskFilter, Integer.MAX_VALUE,false)
                .flatMap(new Func1<EntitiesResource<List<Task>>, Observable<EntitiesResource<List<Task>>>>() {
                    @Override
                    public Observable<EntitiesResource<List<Task>>> call(EntitiesResource<List<Task>> resource) {
                        if (resource.data != null && resource.data.size() > 0) {
                            for (int i=0; i<resource.data.size(); i++) {
                                if (resource.data.get(i).getId().equals(id)) {
                                    return Observable.just(EntitiesResource.loading(resource.data, resource.empty, i));
                                }
                            }
                        }
                        return Observable.just(resource);
                    }
                });
    }

    public Observable<Task> read(final String projectId, final String id) {
        MyLog.i(TAG, "read called");

        // The cached Observable is built eagerly and emits first, then the server copy once it is
        // stored. mergeDelayError holds a server failure until after the cached item, so
        // subscribers can receive one or two tasks.
        return Observable.mergeDelayError(
                readCached(projectId, id),
                readServer(projectId, id));
    }

    /**
     * The database read happens at call time; no network request is made.
     */
    public Observable<List<Project.CustomField>> loadCustomFields(String projectId) {
        MyLog.i(TAG, "read called");
        return Observable.just(CustomFieldsDao.read(projectId));
    }

    /**
     * Each server copy passes through cache. The result is the stored row, or the server object
     * itself when it came back with deletedAt set.
     */
    public Observable<Task> readServer(final String projectId, final String id) {
        MyLog.i(TAG, "readServer called");

        return mService.read(projectId, id)
                .flatMap(new Func1<Task, Observable<Task>>() {
                    @Override
                    public Observable<Task> call(Task task) {
                        return cache(task);
                    }
                });
    }

    /**
     * Applies the same store-or-remove rules as cache, without any server call.
     */
    public Observable<Task> saveLocal(final Task task) {
        return cache(task);
    }

    public Observable<Task> readCached(final String projectId, final String id) {
        MyLog.i(TAG, "readCached called");

        // TaskDao.read runs immediately on the caller's thread; the Observable only wraps its
        // result.
        return Observable.just(TaskDao.read(projectId, id));
    }

    /**
     * Clears the task's cached checklists first. A task with deletedAt set is removed and returned
     * as given. Any other task is saved and re-read, so the caller gets what the database holds.
     */
    protected Observable<Task> cache(Task task) {
        ChecklistDao.delete(task.getId());

        if (task.getDeletedAt() != null) {
            task.delete();
        } else {
            task.save();
            return readCached(task.getProjectId(), task.getId());
        }

        return Observable.just(task);
    }

    /**
     * updatePermissions is applied before sending. handleAttachments then stores the server's
     * reply, while the pending markers and attachments are taken from schema.
     */
    public Observable<Task> create(final Context context, final Task schema) {
        MyLog.i(TAG, "create");

        schema.updatePermissions();
        return mService.create(schema.getProjectId(), schema)
                .flatMap(handleAttachments(context, schema));
    }

    public Observable<Task> update(final Context context, final Task schema) {
        MyLog.i(TAG, "update");
        schema.updatePermissions();
        Log.e("save","save");
        Log.e("is ",""+new Gson().toJson(schema));

        // Follows the same reply handling as create, but uses the service's update call, keyed by
        // project and task id.
        return updateTask(context, schema);
    }

    /**
     * The schema is saved locally before the request. Only the custom field change is sent,
     * addressed by pId and cfId, and the task returned is emitted without being cached here.
     */
    public Observable<Task> updateCustomField(CustomFieldupdate customFieldupdate, final Task schema,String cfId , String pId) {
        MyLog.i(TAG, "updateCustomField");
        schema.save();
        return updateTaskCustomField(customFieldupdate, cfId, pId);
    }

    private Observable<Task> updateTask(final Context context, final Task schema) {
        schema.updatePermissions();
        Log.w("body","" + new Gson().toJson(schema));
        Log.w("pid","" + schema.getProjectId());
        Log.w("tid","" + schema.getId());
        return mService.update(schema.getProjectId(), schema.getId(), schema)
                .flatMap(handleAttachments(context, schema));
    }

    private Observable<Task> updateTaskCustomField( CustomFieldupdate schema, String cfId, String pId) {
        return mService.updateCustomField(pId, cfId, schema);
    }


    public Observable<Task> toggleState(final Context context, final Task schema, String daynamicid) {


        // The MARK_COMPLETE event takes its trial attribute from MainActivity.trial when that is
        // non-empty, and from shared preferences otherwise.
        if (MainActivity.trial.isEmpty())
            Analytics.sendEvent("MARK_COMPLETE", AnalyticsAttributes.builder()
                    .add("company", MainActivity.queryName)
                    .add("trial", SharedPrefsHelper.getString(context, ""))
                    .add("user", MainActivity.userEmail)
                    .add("source", "task"));
        else
            Analytics.sendEvent("MARK_COMPLETE", AnalyticsAttributes.builder()
                    .add("company", MainActivity.queryName)
                    .add("trial", MainActivity.trial )
                    .add("user", MainActivity.userEmail)
                    .add("source", "task"));
        // completedAt decides the direction. A task with completedAt set is reopened and its
        // completion fields cleared. Otherwise completedById becomes daynamicid and completed
        // becomes true, while completedAt is left unchanged.
        if (schema.getCompletedAt() != null) {
            schema.setCompletedAt(null);
            schema.setCompletedById(null);
            schema.setCompleted(false);
        } else {
            schema.setCompletedById(daynamicid);
            schema.setCompleted(true);
        }
        
        MyLog.i(TAG, "toggleState");

        // Only the project and task ids are sent. The in-memory changes above live on schema,
        // while the cache is updated from the server's reply.
        return mService.toggle(schema.getProjectId(), schema.getId())
                .flatMap(new Func1<Task, Observable<Task>>() {
                    @Override
                    public Observable<Task> call(Task task) {
                        // cache is run for its database writes; what is emitted is the fresh
                        // readCached result.
                        cache(task);
                        return readCached(task.getProjectId(), task.getId());
                    }
                });
    }

    /**
     * Builds the flatMap step shared by create and update. task is the server's reply and edit is
     * the local schema holding the pending changes. A reply with deletedAt set is removed locally
     * and emitted as is. Otherwise the reply is saved, the pending markers and attachments are
     * bound to it and queued, and the stored row is emitted.
     */
    protected Func1<Task, Observable<Task>> handleAttachments(final Context context, final Task edit) {
        return new Func1<Task, Observable<Task>>() {
            @Override
            public Observable<Task> call(final Task task) {
                MyLog.i(TAG, "handleAttachments");

                if (task.getDeletedAt() != null) {
                    MyLog.i(TAG, "Task[" + task.getId() + "] deleted");
                    task.delete();
                    return Observable.just(task);
                } else {
                    task.save();

                    // Markers on the edit take precedence: each is re-parented to the server task,
                    // flagged to sync, saved and sent to SyncService. Only when the edit has no
                    // markers but the stored task has some are those stamped deleted with the
                    // current time and queued for removal.
                    if (edit.hasMarkers()) {
                        for (Marker marker : edit.getMarkers()) {
                            marker.associateParent(task);
                            marker.setToSync(true);
                            marker.save();
                        }

                        SyncService.syncMarkers(context, task.getProjectId(), task.getId(), 1, edit.getMarkers());
                    } else if (task.hasMarkers()) {
                        Date now = Calendar.getInstance().getTime();

                        for (Marker marker : task.getMarkers()) {
                            marker.associateParent(task);
                            marker.setDeletedAt(now);
                            marker.setToSync(true);
                            marker.save();
                        }

                        SyncService.removeMarkers(context, task.getProjectId(), task.getId(), 3, task.getMarkers());
                    }

                    // remove attachments
                    if (edit.isRemovingAttachments()) {
                        // One timestamp is shared by all attachments removed in this pass.
                        Date now = Calendar.getInstance().getTime();
                        List<Attachment> attachments = edit.getToRemove();

                        for (Attachment item : attachments) {
                            item.setDeletedAt(now);
                            item.setToSync(true);
                            item.associateParent(task);
                            item.save();
                        }

                        SyncService.removeAttachments(context, task.getProjectId(), task.getId(), 2, attachments);
                    }

                    if (edit.hasAttachmentChanges()) {
                        // i numbers the uploads in list order, so the first gets 0, the second 1,
                        // and so on. Each name is rewritten before save, so the stored row and the
                        // upload queue carry the same name.
                        int i = 0;
                        List<Attachment> attachments = edit.getUpload();

                        for (Attachment item : attachments) {
                            item.associateParent(task);
                            item.setName(FileUtils.generateConstructFilename(item.getMimeType(), item.getName(), i));
                            item.save();
                            i++;
                        }

                        MyLog.i(TAG, "Task[" + task.getId() + "] has " + attachments.size() + " attachments");
                        UploadService.uploadAttachment(context, task.getProjectId(), task.getId(), 1, attachments);

                        return readCached(task.getProjectId(), task.getId());
                    }
                    return readCached(task.getProjectId(), task.getId());
                }
            }
        };
    }

    public Observable<Task> toggleCheckItem(final Task task, String checklistId) {
        // The server's checklist is re-parented to task and saved, then the task is re-read from
        // the cache and emitted.
        return mService.toggleChecklist(task.getProjectId(), task.getId(), checklistId).flatMap(new Func1<Checklist, Observable<Task>>() {
            @Override
            public Observable<Task> call(Checklist checklist) {
                checklist.associateParent(task);
                checklist.save();

                return readCached(task.getProjectId(), task.getId());
            }
        });
    }

    @Override
    public Response<Attachment> uploadSync(String type, String cnClientId, String fileName, String caption, String md5, String taken_at, String gps_lat, String gps_lon, String projectId, String id, File file) throws IOException {
        // execute() blocks the calling thread. The raw Response is returned, so callers must check
        // isSuccessful, and a network IOException propagates. The body's media type is parsed from
        // type.
        return mService.attachmentSync(type, cnClientId, fileName, caption, md5, taken_at, gps_lat, gps_lon, projectId, id, RequestBody.create(MediaType.parse(type), file)).execute();
    }

    @Override
    public Response<Marker> markerSync(String projectId, String taskId, Marker marker) throws IOException {
        // Blocking call; the Response is returned unchecked.
        return mService.markerSync(projectId, taskId, marker).execute();
    }

    @Override
    public Response<Void> removeAttachment(String projectId, String taskId, String attachmentId) throws IOException {
        // Blocking call; a network IOException reaches the caller.
        return mService.deleteFile(projectId, taskId, attachmentId).execute();
    }

    @Override
    public Response<Void> removeMarker(String projectId, String taskId, String markerId) throws IOException {
        return mService.deleteMarker(projectId, taskId, markerId).execute();
    }

    private List<Attachment> queryAttachments(String id) {
        return AttachmentsDao.readByImagesTaskId(id);
    }

    /**
     * The query runs at call time; the Observable only wraps the finished list.
     */
    public Observable<List<Attachment>> readAttachments(final String id) {
        return Observable.just(queryAttachments(id));
    }

    public Observable<Task> delete(Task schema) {
        // The local row is deleted only after the server replies, and the reply is emitted. A
        // failed request leaves the cache untouched.
        return mService.delete(schema.getProjectId(), schema.getId())
                .flatMap(new Func1<Task, Observable<Task>>() {
                    @Override
                    public Observable<Task> call(Task task) {
                        task.delete();
                        return Observable.just(task);
                    }
                });
    }

    public Observable<Feed> updateProgress(final Task task,final int progress) {
        // The progress is sent wrapped in a Feed, and the server's Feed is emitted without local
        // caching.
        return mService.updateTaskProgress(task.getProjectId(), task.getId(),new Feed(progress));
    }

    public Observable<Task> updateLinkCheckBox(final Task task) {
        // The whole task is sent and the server's reply is emitted without being cached.
        return mService.updateLinkProgressCheckBox(task.getProjectId(), task.getId(),task);
    }
}
