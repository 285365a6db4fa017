/*
 * Combines a local history cache in HistoryDao with the remote HistoryService. Reads emit the
 * cached list first, then the server list, which replaces the whole cache. Removing a single entry
 * changes the cache at once, but clearing everything waits for the server's answer. Marking an
 * entry read goes only to the server and leaves the cache as it is. Each cache write goes through
 * the protected cache and clear hooks, except single removal, which calls the DAO directly.
 */
package com.daldetec.v2.providers;

import com.daldetec.core.models.retrofit.body.HistoryReadBody;
import com.daldetec.v2.db.dao.HistoryDao;
import com.daldetec.v2.models.History;
import com.daldetec.v2.network.services.HistoryService;

import java.util.List;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class HistoryProvider {

    private final HistoryService service;

    public HistoryProvider(HistoryService service) {
        this.service = service;
    }

    /**
     * mergeDelayError sends items from both sources as they arrive and holds back an error from
     * one until the other finishes. A failed server call therefore still lets the cached list
     * through.
     */
    public Observable<List<History>> retrieve(String userId) {
        return Observable.mergeDelayError(retrieveCached(), retrieveServer(userId));
    }

    private Observable<List<History>> retrieveCached() {
        // Observable.just evaluates its argument right away, so the DAO read happens when retrieve
        // is called, not at subscription.
        return Observable.just(HistoryDao.read());
    }

    private Observable<List<History>> retrieveServer(String userId) {
        return service.retrieve(userId, 12).flatMap(new Func1<List<History>, Observable<List<History>>>() {
            @Override
            public Observable<List<History>> call(List<History> items) {
                // Clearing first makes the cache match the server list exactly. Entries deleted on
                // the server disappear, and calling clear after cache would wipe the new items.
                clear();
                cache(items);

                return Observable.just(items);
            }
        });
    }

    public Observable<History> markRead(String userId, History history, boolean read) {
        // The History sent to the server is used only for its id. The server's returned History is
        // passed on without caching it.
        return service.markRead(userId, history.getId(),
                new HistoryReadBody(read))
                .flatMap(new Func1<History, Observable<History>>() {
                    @Override
                    public Observable<History> call(History history) {

                        return Observable.just(history);
                    }
                });
    }

    public Observable<Response> remove(String userId, History history) {
        // The local entry is removed immediately, before anyone subscribes. It stays removed even
        // if the server call fails or is never subscribed.
        remove(history.getId());

        return service.remove(userId, history.getId())
                .flatMap(new Func1<Response, Observable<Response>>() {
                    @Override
                    public Observable<Response> call(Response response) {
                        return Observable.just(response);
                    }
                });
    }

    public Observable<Response> removeAll(String userId) {
        return service.removeAll(userId)
                .flatMap(new Func1<Response, Observable<Response>>() {
                    @Override
                    public Observable<Response> call(Response response) {

                        // The local cache is cleared only after the server confirms, so a failed
                        // call leaves it intact.
                        clear();

                        return Observable.just(response);
                    }
                });
    }

    private void remove(String id) {
        HistoryDao.remove(id);
    }

    protected void cache(List<History> items) {
        HistoryDao.cache(items);
    }

    protected void clear() {
        HistoryDao.clear();
    }
}
