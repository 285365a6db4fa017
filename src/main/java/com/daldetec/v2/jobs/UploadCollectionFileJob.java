/*
 * Uploads a copied file to a project collection as an AbstractUploadJob built from a
 * FileCopiedEvent. uploadAndUpdateCache sends the file through CollectionProvider, caches the
 * returned Collection and posts a CollectionFileUploadedEvent. fileDoesNotExistsOnServer asks the
 * same provider whether the file is still missing on the server. projectId, collectionId, caption
 * and the other request values are inherited fields.
 */
package com.daldetec.v2.jobs;

import android.content.Context;

import com.daldetec.v2.events.CollectionFileUploadedEvent;
import com.daldetec.v2.events.FileCopiedEvent;
import com.daldetec.v2.exceptions.NotModifiedException;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.network.BaseSimpleResponse;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.v2.providers.UploadProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class UploadCollectionFileJob extends AbstractUploadJob {

    private final CollectionProvider collectionProvider;

    public UploadCollectionFileJob(Context context,
                                   FileCopiedEvent fileCopiedEvent,
                                   UploadProvider uploadProvider,
                                   CollectionProvider collectionProvider) {
        super(fileCopiedEvent, uploadProvider, context);
        this.collectionProvider = collectionProvider;
    }

    @Override
    protected void uploadAndUpdateCache(File file, String fileName,
                                        String filePath){
        try {
            // The request runs synchronously on the job thread via execute; a non-successful
            // response is ignored, with no caching and no event.
            Response<BaseSimpleResponse<Collection>> response= collectionProvider.uploadSync(projectId,
                    collectionId,
                    caption,
                    file,
                    fileName,
                    mimeType,
                    filePath,
                    fileClientId,
                    notify, takenAt,
                    location)
                    .execute();
            if(response.isSuccessful()) {

                // getDt unwraps the Collection from the response body; the provider cache is
                // updated before the event is posted.
                final Collection newCollection = response.body().getDt();

                collectionProvider.cache(newCollection);
                EventBus.getDefault().post(
                        new CollectionFileUploadedEvent(fileClientId, newCollection));
            }
        } catch (UndeclaredThrowableException e) {
            if (!(e.getCause() instanceof NotModifiedException)) {
            }
        } catch (IOException e) {
            // IOExceptions are printed and swallowed here, so a network failure does not propagate
            // out of this method.
            e.printStackTrace();
        }
    }

    @Override
    protected boolean fileDoesNotExistsOnServer() throws IOException {
        // Delegates to the provider; unlike uploadAndUpdateCache, an IOException here propagates
        // to the caller.
        return collectionProvider.fileDoesNotExistOnServer(projectId, collectionId, fileClientId);
    }

}
