/*
 * Serves projects by combining a local ProjectDao cache with the remote ProjectService, mostly
 * through RxJava Observables. List reads emit a cached page marked loading, then fetch changes
 * since the stored RequestDate. Each change is cached and the page is re-read from the cache,
 * marked success. Creates, updates, closes and deletes run on the server, and the returned project
 * is written to the cache through cacheAndSendAnalytics or cache. New projects may also upload a
 * local image and send an analytics event. Static fields on MainActivity provide the analytics
 * company, trial and user values.
 */
package com.daldetec.v2.providers;

import android.content.Context;

import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.core.models.file.ConstructFile;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.db.dao.ProjectDao;
import com.daldetec.v2.models.RequestDate;
import com.daldetec.v2.models.Resource;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.project.ProjectMatrix;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.network.services.ProjectService;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MediaUtils;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ProjectProvider {

    protected final ProjectService service;

    public ProjectProvider(ProjectService service) {
        this.service = service;
    }

    public Observable<Project> retrieve(String projectId) {
        // The server result comes first in the merge, but the cached project is read eagerly here.
        // Because Observable.just is immediate, it usually reaches subscribers first.
        return Observable.mergeDelayError(retrieveServer(projectId), retrieveCached(projectId));
    }

    public Observable<Project> retrieveCached(String projectId) {
        return Observable.just(ProjectDao.read(projectId));
    }

    private Observable<Project> retrieveServer(String projectId) {
        return service.retrieve(projectId).flatMap(cacheSavedProject(null, null));
    }

    /**
     * These two overloads only read the cache, always with the loading status, because skipLoading
     * is false.
     */
    public Observable<Resource<List<Project>>> retrieve(ProjectStatus status, String search, int page) {
        return retrieveCached(status, search, page, Constants.PROJECTS_PAGE_SIZE, false);
    }

    public Observable<Resource<List<Project>>> retrieve(ProjectStatus status, int page) {
        return retrieveCached(status, page, Constants.PROJECTS_PAGE_SIZE);
    }

    public Observable<Resource<List<Project>>> retrieve(Context context, String search, ProjectStatus status, int page) {
        return Observable.mergeDelayError(retrieveCached(status, search, 0, page, false),
                retrieveServer(context, search, RequestDate.getRequestDate(), status, 0, Constants.PROJECTS_PAGE_SIZE));
    }

    public Observable<Map<String, ProjectMatrix>> retrieveMatrix(ProjectService.ProjectIds projectIds) {
        return retrieveServerMatrix(projectIds);
    }

    public Observable<Resource<List<Project>>> retrieve(Context context, ProjectStatus status, int page) {
        return Observable.mergeDelayError(retrieveCached(status, 0, page),
                retrieveServer(context, null, RequestDate.getRequestDate(), status, 0, Constants.PROJECTS_PAGE_SIZE));
    }

    protected Observable<Resource<List<Project>>> retrieveCached(ProjectStatus status,
                                                                 String search, int page, int pageSize,
                                                                 boolean skipLoading) {
        // Success is reported only for the first page after a server refresh. Every other read is
        // marked loading so the UI expects more data. For example, the Context overloads emit
        // loading from the cache first, then success once retrieveServer has re-read page 0.
        if ((page == 0) && skipLoading) {
            return Observable.just(Resource.success(ProjectDao.read(status, search, page, pageSize)));
        } else {
            return Observable.just(Resource.loading(ProjectDao.read(status, search, page, pageSize)));
        }
    }

    protected Observable<Resource<List<Project>>> retrieveCached(ProjectStatus status, int page,
                                                                 int pageSize) {
        return retrieveCached(status, null, page, pageSize, false);
    }

    private Observable<Resource<List<Project>>> retrieveServer(final Context context, final String search,
                                                               final String requestDate,
                                                               final ProjectStatus status,
                                                               final int page, final int pageSize) {

        // The server is asked for changes since requestDate. Search, status and paging are not
        // sent; they are applied later by the cache read in retrieveCached.
        return service.retrieve(requestDate, "createdAt")
                .flatMap(new Func1<List<Project>, Observable<Resource<List<Project>>>>() {
                    @Override
                    public Observable<Resource<List<Project>>> call(List<Project> projects) {
                        cache(projects);

                        // The updatedAt of the last returned project becomes the next request
                        // date, so later calls fetch only newer changes. An empty or null result
                        // keeps the previous date.
                        if (projects != null && projects.size() > 0) {
                            RequestDate.setRequest(RequestDate.BuilderProject(
                                    projects.get(projects.size() - 1).getUpdatedAt()));
                        }
                        return retrieveCached(status, search, page, pageSize, true);
                    }
                });
    }

    private Observable<Map<String, ProjectMatrix>> retrieveServerMatrix(final ProjectService.ProjectIds projectIds) {
        return service.getProjectMatrix(projectIds);
    }

    public Observable<Project> close(String projectId, boolean completed) {
        // The update body holds only the id and the completed flag. Passing EDIT_PROJECT means
        // cacheAndSendAnalytics caches the result without sending an analytics event.
        Project project = new Project();
        project.set_id(projectId);
        project.setCompleted(completed);

        return service.update(projectId, new ProjectService.ProjectBody(project))
                .flatMap(cacheSavedProject("EDIT_PROJECT", null));
    }

    public Observable<Project> close(Project project, boolean completed) {
        Project body = new Project();
        body.set_id(project.get_id());
        body.setCompleted(completed);

        AnalyticsAttributes attributes = generateAttributes(project, completed);

        return service.update(project.get_id(), new ProjectService.ProjectBody(body))
                .flatMap(cacheSavedProject("EDIT_PROJECT", attributes));
    }

    public Observable<Project> save(final Context context, final Project project) {
        final AnalyticsAttributes attributes = generateAttributes(project, false);

        // A project without an id is new and is created; one with an id is updated. Either way,
        // needToUpload may attach an image before caching.
        if (project.get_id() == null) {
            return service.create(new ProjectService.ProjectBody(project))
                    .flatMap(needToUpload(project, context, "NEW_PROJECT", attributes));
        } else {
            return service.update(project.get_id(), new ProjectService.ProjectBody(project))
                    .flatMap(needToUpload(project, context, "EDIT_PROJECT", attributes));
        }
    }

    private Func1<Project, Observable<Project>> needToUpload(final Project toSave, final Context context, final String event, final AnalyticsAttributes attributes) {
        return new Func1<Project, Observable<Project>>() {
            @Override
            public Observable<Project> call(Project project) {
                // A local image file is compressed and uploaded as JPEG with a generated name and
                // its MD5. The id comes from the server's project, which matters on create because
                // toSave has no id yet. Any other imageURL, such as a remote one, skips the
                // upload.
                if (toSave.getImageURL() != null && FileUtils.isFile(toSave.getImageURL())) {
                    File file = MediaUtils.Image.compress(context, toSave.getImageURL());
                    String mimeType = "image/jpeg";

                    return service.upload(project.get_id(),
                            FileUtils.generateConstructFilename(1, mimeType),
                            FileUtils.Md5.calculate(file),
                            RequestBody.create(MediaType.parse(mimeType), file))
                            .flatMap(cacheSavedProject(event, attributes));
                } else {
                    return cacheAndSendAnalytics(project, event, attributes);
                }
            }
        };
    }

    protected Func1<Project, Observable<Project>> cacheSavedProject(final String event, final AnalyticsAttributes attributes) {
        return new Func1<Project, Observable<Project>>() {
            @Override
            public Observable<Project> call(Project project) {
                return cacheAndSendAnalytics(project, event, attributes);
            }
        };
    }

    protected Observable<Project> cacheAndSendAnalytics(Project project, String event, AnalyticsAttributes attributes) {
        // Only a non-null event other than EDIT_PROJECT sends analytics, and the event name sent
        // is always NEW_PROJECT. An empty trial value is reported as "true"; any other value is
        // sent as it is.
        if(event != null && !event.equals("EDIT_PROJECT")) {
            if(MainActivity.trial.isEmpty()) {
                Analytics.sendEvent("NEW_PROJECT", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial", "true")
                        .add("user", MainActivity.userEmail));
            } else {
                Analytics.sendEvent("NEW_PROJECT", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial", MainActivity.trial)
                        .add("user", MainActivity.userEmail));
            }
        }
        // The project is cached whether or not an event was sent.
        cache(project);
        return Observable.just(project);
    }

    public Observable<Project> delete(Project project) {
        return service.delete(project.get_id())
                .flatMap(new Func1<Project, Observable<Project>>() {
                    @Override
                    public Observable<Project> call(Project project) {
                        // The project returned by the delete call is written back into the cache.
                        // Observable.from emits it once and then completes.
                        cache(project);
                        return Observable.from(new Project[]{project});
                    }
                });
    }

    protected void cache(Project project) {
        ProjectDao.cache(project);
    }

    protected void cache(List<Project> projects) {
        ProjectDao.cache(projects);
    }

    private AnalyticsAttributes generateAttributes(Project project, boolean closed) {
        final List<UserProject> users = project.getUsers();

        AnalyticsAttributes attributes = AnalyticsAttributes.builder()
                .add("id", project.get_id())
                .add("type", project.getType())
                .add("users", users != null ? Integer.toString(users.size()) : "0")
                .add("hasMedia", Boolean.toString(FileUtils.isFile(project.getImageURL())));

        return closed ? attributes.add("status", "closed") : attributes.add("status", "open");
    }

    public List<String> cachedIds() {
        // The ids come out in the order ProjectDao.read returns the cached projects, one per
        // project.
        List<Project> list = ProjectDao.read();
        List<String> ids = new ArrayList<>(list.size());

        for (Project project : list) {
            ids.add(project.get_id());
        }

        return ids;
    }

    public void remove(List<String> ids) {
        // A null or empty list skips the DAO call entirely.
        if (ids != null && ids.size() > 0) {
            ProjectDao.removeByIds(ids);
        }
    }

    public Observable<ConstructFile> retrievePlan(String projectId, String idPlan) {
        return service.readPlan(projectId, idPlan);
    }

    public Observable<HashMap<String, String>> retrieveCachedProjectNameById(final List<String> projectIds) {

        // Observable.create delays the DAO read until subscription, unlike Observable.just. Each
        // subscriber gets one fresh map, then completion.
        return Observable.create(
                new Observable.OnSubscribe<HashMap<String, String>>() {
                    @Override
                    public void call(Subscriber<? super HashMap<String, String>> subscriber) {

                        HashMap<String, String> projectNames = new HashMap<>();
                        List<Project> projectsList = ProjectDao.read(projectIds);

                        if (projectsList.size() > 0) {
                            for (Project project : projectsList) {
                                // The map goes from project id to name. A repeated id keeps the
                                // last name, and no matches give an empty map.
                                projectNames.put(project.get_id(), project.getName());
                            }
                        }

                        subscriber.onNext(projectNames);
                        subscriber.onCompleted();
                    }
                }
        );
    }

    public String queryString(String s) {
        // NFD splits accented letters into a base letter plus combining marks, and both replaceAll
        // calls drop those marks. For example, "Ação" becomes "Acao". The case of the result is
        // left unchanged.
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[^\\p{ASCII}]", "");
        s = s.replaceAll("\\p{M}", "");

        System.out.println("Teste: " + s.toLowerCase());

        return s;
    }
}
