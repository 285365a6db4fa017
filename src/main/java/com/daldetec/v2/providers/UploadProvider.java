/*
 * Thin wrapper over the upload-queue and file tables. cache, updatePath and remove edit queued
 * uploads by id, retrieve emits the whole queue once, and removeFile deletes a file record.
 */
package com.daldetec.v2.providers;

import com.daldetec.v2.db.dao.FileDao;
import com.daldetec.v2.db.dao.UploadQueueDao;
import com.daldetec.v2.models.UploadQueue;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class UploadProvider {

    /**
     * Returns the id read from the item after storing it, for later updatePath or remove calls.
     */
    public String cache(UploadQueue item) {
        UploadQueueDao.cache(item);
        return item.getId();
    }

    public void updatePath(String id, String uri) {
        UploadQueueDao.update(id, uri);
    }

    public void remove(String id) {
        UploadQueueDao.remove(id);
    }

    protected List<UploadQueue> queryAll() throws SQLException {
        return UploadQueueDao.read();
    }

    public Observable<List<UploadQueue>> retrieve() {
        // The query runs on each subscription. A SQLException becomes onError, and no onCompleted
        // follows.
        return Observable.create(new Observable.OnSubscribe<List<UploadQueue>>() {
            @Override
            public void call(Subscriber<? super List<UploadQueue>> subscriber) {
                try {
                    subscriber.onNext(queryAll());
                    subscriber.onCompleted();
                } catch (SQLException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public void removeFile(String file) {
        FileDao.remove(file);
    }
}
