/*
 * Wraps CollectionService calls for a project's collections and files and keeps a local copy
 * through CollectionDao and FileDao. Most reads merge a cached result with a server result, and
 * the server path writes the fresh data to the DAOs before or while it builds its answer, so the
 * cache is refreshed as a side effect. Most writes (rename, create, move, caption, reorder) send
 * the request, cache what the server returns, and then emit the collection read back from the DAO
 * rather than the raw response. Upload and existence checks return or execute Retrofit calls
 * directly for callers that work synchronously.
 */
package com.daldetec.v2.providers;

import android.util.Base64;

import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.adapters.collection.CollectionFileAdapterItem;
import com.daldetec.v2.adapters.collection.section.FileSection;
import com.daldetec.v2.db.dao.CollectionDao;
import com.daldetec.v2.db.dao.FileDao;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.network.BaseArrayResponse;
import com.daldetec.v2.network.BaseSimpleResponse;
import com.daldetec.v2.network.services.CollectionService;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import rx.Observable;
import rx.functions.Func1;

public class CollectionProvider {
    /**
     * Only the remote API is held; all local storage goes through static DAO methods, so instances
     * carry no other state.
     */
    private final CollectionService service;

    public CollectionProvider(CollectionService service) {
        this.service = service;
    }

    public Observable<CollectionService.RetrieveCollectionsBody> retrieve(final String projectId) {
        // mergeDelayError lets the cached body arrive without waiting for the network, and holds
        // back a server error until the cached source has emitted. Subscribers can therefore get
        // two bodies, cached first in the usual case.
        return Observable.mergeDelayError(retrieveCached(projectId), retrieveServer(projectId))
                .filter(new Func1<CollectionService.RetrieveCollectionsBody, Boolean>() {
                    @Override
                    public Boolean call(CollectionService.RetrieveCollectionsBody retrieveCollectionsBody) {
                        // A body without both inbox and archive is dropped, so an empty cache on a
                        // fresh project emits nothing instead of a half-filled body.
                        return retrieveCollectionsBody.archive != null && retrieveCollectionsBody.inbox != null;
                    }
                });
    }

    private Observable<CollectionService.RetrieveCollectionsBody> retrieveServer(final String projectId) {
        return service.retrieve(projectId).flatMap(new Func1<BaseSimpleResponse<HashMap<String, Collection>>, Observable<CollectionService.RetrieveCollectionsBody>>() {
            @Override
            public Observable<CollectionService.RetrieveCollectionsBody> call(BaseSimpleResponse<HashMap<String, Collection>> response) {
                HashMap<String, Collection> data = response.getDt();
                // The whole server map is cached before the ordered list is built, so a later
                // cached read sees the same data.
                cache(projectId, data);

                // follow the linked list of collections starting at "first"
                List<Collection> orderedCollections = new ArrayList<>();
                Collection current = data.get("first");
                // Each collection's next value is used as the map key of the following one, for
                // example first -> A (next "b") -> B (next with no entry), giving [A, B]. The loop
                // ends only when a lookup returns null, so the chain has to end in a key that is
                // not in the map.
                while (current != null) {
                    orderedCollections.add(current);
                    current = data.get(current.getNext());
                }

                // Inbox and archive are looked up under fixed keys and passed apart from the
                // ordered list.
                return Observable.just(new CollectionService.RetrieveCollectionsBody(data.get("inbox"), data.get("archive"), orderedCollections));
            }
        });
    }

    public Observable<CollectionService.RetrieveCollectionsBody> retrieveCached(final String projectId) {
        // The DAO is read as soon as this method is called, not when the Observable is subscribed,
        // because just() takes an already computed value.
        CollectionDao.CollectionsResult data = CollectionDao.read(projectId);
        return Observable.just(new CollectionService.RetrieveCollectionsBody(data.inbox, data.archive, data.collections));
    }

    Observable<Collection> retrieveCached(final String projectId, final String id) {
        return Observable.just(CollectionDao.read(projectId, id));
    }

    public Observable<Collection> retrieveServer(String projectId, String id) {
        return service.retrieve(projectId, id)
                .flatMap(cacheAndRetrieveProperly(projectId, id));
    }

    public Observable<Collection> retrieve(String projectId, String id) {
        // Server comes first here, the reverse of the list retrieve, but both run merged, so
        // emission order depends on timing, not on argument order.
        return Observable.mergeDelayError(retrieveServer(projectId, id), retrieveCached(projectId, id));
    }

    public Observable<Collection> updateName(Collection collection) {
        // Only the id and name are sent, so a rename cannot overwrite other fields of the
        // collection on the server.
        return service.update(collection.getProjectId(), collection.getId(),
                new CollectionService.CollectionBody(new Collection(collection.getId(), collection.getName())))
                .flatMap(cacheAndRetrieveProperly(collection.getProjectId(), collection.getId()));
    }

    private Func1<BaseSimpleResponse<Collection>, Observable<Collection>> cacheAndRetrieveProperly(
            final String projectId, final String collectionId) {
        return new Func1<BaseSimpleResponse<Collection>, Observable<Collection>>() {
            @Override
            public Observable<Collection> call(BaseSimpleResponse<Collection> response) {
                // Both checks must pass: an HTTP 200 stat with a non-null error still counts as
                // failure. On failure the result is an empty Observable that completes without an
                // item, so callers see no change rather than an error.
                if (response.getStat() == HttpURLConnection.HTTP_OK && response.getEr() == null) {
                    cache(response.getDt());
                    // The caller gets the collection as stored after caching, read back by the id
                    // it asked for, not the response object itself.
                    return retrieveCached(projectId, collectionId);
                } else {
                    return Observable.empty();
                }
            }
        };
    }

    public void cache(Collection collection) {
        CollectionDao.cache(collection);
    }

    protected void cache(String projectId, HashMap<String, Collection> collectionHashMap) {
        CollectionDao.cache(projectId, collectionHashMap);
    }

    protected void cache(Collection[] collections) {
        CollectionDao.cache(collections);
    }

    public Call<BaseSimpleResponse<Collection>> uploadSync(String projectId, String id, String caption,
                                                           java.io.File file, String md5, String extension, String type, String key, boolean sameCollection, Date date, float[] geo) {
        // The caption goes as Base64 of its UTF-8 bytes on one line (NO_WRAP), which keeps accents
        // and line breaks intact in a request parameter. A null caption stays null.
        String encodedCaption = caption != null ? Base64.encodeToString(caption.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP) : null;
        // Cached file keys carry a collection-id prefix, as built in allMediaServer. For id "c1"
        // the key "c1-abc" becomes "abc". replace removes every occurrence, not only a leading
        // one.
        String keyFinal = key.replace(id + "-", ""); //remove id collection prefix from filename
        String latitude = null;
        String longitude = null;
        // Coordinates are sent only when exactly two values are given, index 0 as latitude and
        // index 1 as longitude. Any other length sends neither.
        if (geo != null && geo.length == 2) {
            latitude = Float.toString(geo[0]);
            longitude = Float.toString(geo[1]);
        }
        // The Call is returned unexecuted, so the caller decides whether to run it synchronously
        // or enqueue it. The file body uses the given type string as its media type.
        return service.uploadSync(projectId, id, md5, extension, type, encodedCaption, keyFinal, sameCollection,
                DateUtils.toUTC(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                latitude, longitude,
                RequestBody.create(MediaType.parse(type), file));
    }

    public boolean fileDoesNotExistOnServer(String projectId, String collectionId, String fileId) throws IOException {
        // Runs on the calling thread and throws IOException on network failure. It returns true
        // only for a 204 response, and any other status code gives false.
        return service.fileExistsOnServer(projectId, collectionId, fileId).execute().code() == HttpURLConnection.HTTP_NO_CONTENT;
    }

    public void cacheFile(com.daldetec.v2.models.File file) {
        FileDao.cache(file);
    }

    public Observable<Collection> updateFileCaption(final String fileId, final String collectionId,
                                                    final String projectId, String caption) {
        return service.updateFileCaption(projectId, collectionId, fileId,
                new CollectionService.FileBody(new com.daldetec.v2.models.File(caption)))
                .flatMap(new Func1<Collection, Observable<Collection>>() {
                    @Override
                    public Observable<Collection> call(Collection collection) {
                        // The server returns the updated collection directly, so it is cached and
                        // re-read without a stat or error check.
                        cache(collection);
                        return retrieveCached(projectId, collectionId);
                    }
                });
    }

    protected void updateFileId(String newId, List<String> oldId, String collectionId) {
        FileDao.update(newId, oldId, collectionId);
    }

    private Observable<Collection> archive(final String projectId) {
        // The archive collection is read from the cache when this is called, so archiving needs
        // the archive to be cached already.
        return Observable.just(CollectionDao.readArchive(projectId));
    }

    public Observable<Collection> archive(final String projectId, final Map<String, List<String>> files) {
        return archive(projectId)
                .flatMap(new Func1<Collection, Observable<Collection>>() {
                    @Override
                    public Observable<Collection> call(Collection collection) {
                        // Archiving is a move whose destination is the cached archive's id.
                        return move(projectId, collection.getId(), files);
                    }
                });
    }

    public Observable<Collection> create(final String projectId, String name) {
        return service.create(projectId, new CollectionService.CollectionBody(new Collection(null, name)))
                .flatMap(new Func1<BaseSimpleResponse<Collection>, Observable<Collection>>() {
                    @Override
                    public Observable<Collection> call(BaseSimpleResponse<Collection> response) {
                        // The new collection's id is only known from the response, so it is cached
                        // first and then read back under that id.
                        cache(response.getDt());
                        return retrieveCached(projectId, response.getDt().getId());
                    }
                });
    }

    public Observable<Boolean> delete(final Collection collection) {
        return service.delete(collection.getProjectId(), collection.getId())
                .flatMap(new Func1<BaseSimpleResponse<Collection>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(BaseSimpleResponse<Collection> response) {
                        // Only a null error counts as success. Then the local copy is removed and
                        // true is emitted, otherwise the cache is left as is and false is emitted.
                        if (response.getEr() == null) {
                            remove(collection);
                            return Observable.just(true);
                        } else {
                            return Observable.just(false);
                        }
                    }
                });
    }

    protected void remove(Collection collection) {
        CollectionDao.remove(collection);
    }

    public Observable<Collection> reorder(final Collection c, final Collection previous, final Collection next,
                                          final Collection oldPrevious, final Collection oldNext) {
        String idPrevious =  null;
        String idNext = null;
        String idOldPrevious = null;
        String idOldNext = null;

        if (previous != null) {
            idPrevious = previous.getId();
        }
        if (next != null) {
            idNext = next.getId();
        }
        if (oldPrevious != null) {
            idOldPrevious = oldPrevious.getId();
        }
        if (oldNext != null) {
            idOldNext = oldNext.getId();
        }

        // Final copies are needed because the anonymous Func1 below can only capture final locals.
        final String p, n, op, on;
        p = idPrevious;
        n = idNext;
        op = idOldPrevious;
        on = idOldNext;

        // Only the new previous id goes to the server, which places c after it. The neighbours'
        // links are fixed locally afterwards.
        return service.reorder(c.getProjectId(), c.getId(),
                new CollectionService.CollectionIdBody(idPrevious))
                .flatMap(new Func1<BaseSimpleResponse<Collection>, Observable<Collection>>() {
                    @Override
                    public Observable<Collection> call(BaseSimpleResponse<Collection> response) {
                        List<Collection> collections = new ArrayList<>();
                        collections.add(response.getDt());
                        if (n != null) {
                            // c is linked in between its new neighbours by setting next.prev and
                            // previous.next to c's id.
                            next.setPrev(c.getId());
                            collections.add(next);
                        }
                        if (p != null) {
                            previous.setNext(c.getId());
                            collections.add(previous);
                        }
                        // The old neighbours get c's own prev and next values as they stand on the
                        // object. When c still carries its old links, this splices oldPrevious and
                        // oldNext to each other.
                        if (on != null) {
                            oldNext.setPrev(c.getPrev());
                            collections.add(oldNext);
                        }
                        if (op != null) {
                            oldPrevious.setNext(c.getNext());
                            collections.add(oldPrevious);
                        }
                        // The server copy of c and all touched neighbours are cached together in
                        // one call.
                        cache(collections.toArray(new Collection[collections.size()]));
                        return Observable.just(response.getDt());
                    }
                });
    }

    protected void cache(final String projectId, final List<com.daldetec.v2.models.File> files) {
        FileDao.cache(projectId, files);
    }

    public Observable<CollectionListAndSectionItems> retrieveCollectionFiles(String projectId, FileSection section) {
        return Observable.just(CollectionDao.readCollectionFiles(projectId, section));
    }

    public Observable<AllMediaResult> allMedia(final String projectId, final String collectionArchiveId,
                                               final FileSection section) {
        // Same cached-then-server merge as retrieve. The server path also falls back to the cache
        // on an API error.
        return Observable.mergeDelayError(allMediaCached(projectId, collectionArchiveId, section),
                allMediaServer(projectId, collectionArchiveId, section));
    }

    protected Observable<AllMediaResult> allMediaCached(String projectId, String collectionArchiveId, FileSection section) {
        return Observable.just(CollectionDao.allMediaCached(projectId, collectionArchiveId, section));
    }

    private Observable<AllMediaResult> allMediaServer(final String projectId, final String collectionArchiveId,
                                                      final FileSection section) {
        return service.allMedia(projectId).flatMap(new Func1<BaseArrayResponse<com.daldetec.v2.models.File>, Observable<AllMediaResult>>() {
            @Override
            public Observable<AllMediaResult> call(BaseArrayResponse<com.daldetec.v2.models.File> filesResponse) {
                if (filesResponse.getEr() == null) {
                    // Arrays.asList wraps the response array, so sorting and renaming change the
                    // response objects in place.
                    List<com.daldetec.v2.models.File> files = Arrays.asList(filesResponse.getDt());

                    Collections.sort(files, section.comparator());
                    for (com.daldetec.v2.models.File file : files) {
                        // Ids become "collectionId-fileId", for example "c1" and "f9" give
                        // "c1-f9", so the same file id in two collections stays distinct in the
                        // cache. uploadSync strips this prefix again.
                        file.set_id(file.getCollectionId() + "-" + file.get_id());
                    }

                    cache(projectId, files);
                    // Section items are built from the already sorted list, so the section
                    // comparator sets the item order.
                    List<CollectionFileAdapterItem> items = CollectionDao.setUpSections(files, section);
                    // The collection list sent with the media excludes the archive.
                    List<Collection> collections = CollectionDao.readAllExceptArchive(projectId);

                    return Observable.just(new AllMediaResult(collections, files, items));
                } else {
                    // On an API error the cached result is emitted in place of the server data.
                    return allMediaCached(projectId, collectionArchiveId, section);
                }
            }
        });
    }

    public Observable<Collection> move(final String projectId, final String destiny, final Map<String, List<String>> files) {
        return service.move(projectId, destiny, files).flatMap(new Func1<BaseSimpleResponse<Collection>, Observable<Collection>>() {
            @Override
            public Observable<Collection> call(BaseSimpleResponse<Collection> response) {
                // Each key is passed with its list of ids and the destination to updateFileId, so
                // local file records point at the destination before the collection is cached and
                // re-read. A null map skips this step.
                if (files != null) {
                    for (String fileId : files.keySet()) {
                        updateFileId(fileId, files.get(fileId), destiny);
                    }
                }
                cache(response.getDt());
                return retrieveCached(projectId, destiny);
            }
        });
    }

    /**
     * Holds what the all-media screen needs from one load: collections other than the archive, the
     * sorted files and the section items built from them.
     */
    public static class AllMediaResult {
        public final List<Collection> collections;
        public final List<com.daldetec.v2.models.File> files;
        public final List<CollectionFileAdapterItem> items;

        public AllMediaResult(List<Collection> collections, List<com.daldetec.v2.models.File> files, List<CollectionFileAdapterItem> items) {
            this.collections = collections;
            this.files = files;
            this.items = items;
        }
    }

    /**
     * Holds a section's files together with the adapter items built for them.
     */
    public static class CollectionListAndSectionItems {
        public final List<com.daldetec.v2.models.File> files;
        public final List<CollectionFileAdapterItem> items;

        public CollectionListAndSectionItems(List<com.daldetec.v2.models.File> files, List<CollectionFileAdapterItem> items) {
            this.files = files;
            this.items = items;
        }
    }
}
