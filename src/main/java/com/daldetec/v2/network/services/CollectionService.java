package com.daldetec.v2.network.services;

import com.daldetec.v2.models.Collection;
import com.daldetec.v2.models.File;
import com.daldetec.v2.network.BaseArrayResponse;
import com.daldetec.v2.network.BaseSimpleResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Retrofit endpoints for a project's photo collections (albums) and their files. Most replies come
 * wrapped in BaseSimpleResponse / BaseArrayResponse.
 */
public interface CollectionService {

  /**
   * A project's collections: the inbox, the archive, and the others in display order.
   */
  class RetrieveCollectionsBody {
    public final Collection inbox;
    public final Collection archive;
    /**
     * The other collections, already in display order. In the map from retrieve, order comes only
     * from following next ids from "first".
     */
    public final List<Collection> collections;

    public RetrieveCollectionsBody(Collection inbox, Collection archive, List<Collection> collections) {
      this.inbox = inbox;
      this.archive = archive;
      this.collections = collections;
    }
  }

  /**
   * Sends a collection under a "collection" field.
   */
  class CollectionBody {
    /**
     * The field name is the JSON key, so renaming it changes what the server receives. The same
     * holds for CollectionIdBody and FileBody.
     */
    public final Collection collection;

    public CollectionBody(Collection collection) {
      this.collection = collection;
    }
  }

  /**
   * New position of a collection: the id of the one it now follows, null for the first place.
   */
  class CollectionIdBody {
    /**
     * null means the first place, not "no change"; there is no other way to ask for the front of
     * the list.
     */
    public final String previousId;

    public CollectionIdBody(String previousId) {
      this.previousId = previousId;
    }
  }

  /**
   * Sends a file under a "file" field.
   */
  class FileBody {
    public final File file;

    public FileBody(File file) {
      this.file = file;
    }
  }

  /**
   * All collections by id, plus the keys "first", "inbox" and "archive"; the others are linked
   * from "first" through their next ids.
   */
  @GET("/v3/projects/{projectId}/collections")
  Observable<BaseSimpleResponse<HashMap<String, Collection>>> retrieve(@Path("projectId") String projectId);

  /**
   * Same path as the retrieve above with collectionId added. It returns one collection, still in
   * the wrapper.
   */
  @GET("/v3/projects/{projectId}/collections/{collectionId}")
  Observable<BaseSimpleResponse<Collection>> retrieve(@Path("projectId") String projectId, @Path("collectionId") String collectionId);

  /**
   * The collection is sent inside CollectionBody, not bare.
   */
  @POST("/v3/projects/{projectId}/collections")
  Observable<BaseSimpleResponse<Collection>> create(@Path("projectId") String projectId, @Body CollectionBody body);

  /**
   * Uses the same CollectionBody wrapper as create; collectionId picks which collection.
   */
  @PUT("/v3/projects/{projectId}/collections/{collectionId}")
  Observable<BaseSimpleResponse<Collection>> update(@Path("projectId") String projectId, @Path("collectionId") String id, @Body CollectionBody body);

  /**
   * The reply is wrapped like the others and still carries a Collection.
   */
  @DELETE("/v3/projects/{projectId}/collections/{collectionId}")
  Observable<BaseSimpleResponse<Collection>> delete(@Path("projectId") String projectId, @Path("collectionId") String id);

  /**
   * Reordering a collection goes through this path, with the predecessor id in the body. Moving
   * files uses move below.
   */
  @PUT("/v3/projects/{projectId}/collections/{collectionId}/order")
  Observable<BaseSimpleResponse<Collection>> reorder(@Path("projectId") String projectId, @Path("collectionId") String id, @Body CollectionIdBody body);

  /**
   * Moves files into the collection collectionId. Each key of files is a file's id in the
   * destination and its list holds the ids it had before.
   */
  @POST("/v3/projects/{projectId}/collections/{collectionId}/move")
  Observable<BaseSimpleResponse<Collection>> move(@Path("projectId") String projectId, @Path("collectionId") String destinationId, @Body Map<String, List<String>> files);

  /**
   * Replies with the whole collection, not wrapped.
   */
  @PUT("/v3/projects/{projectId}/collections/{collectionId}/files/{fileId}")
  Observable<Collection> updateFileCaption(@Path("projectId") String projectId, @Path("collectionId") String collectionId, @Path("fileId") String fileId, @Body FileBody body);

  /**
   * Every file of the project's collections.
   */
  @GET("/v3/projects/{projectId}/media")
  Observable<BaseArrayResponse<File>> allMedia(@Path("projectId") String projectId);

  /**
   * Answers 204 when the file is not on the server and 200 when it is.
   */
  @GET("/v3/projects/{projectId}/collections/{collectionId}/files/{fileId}")
  Call<Void> fileExistsOnServer(@Path("projectId") String projectId, @Path("collectionId") String collectionId, @Path("fileId") String fileId);

  /**
   * key is the file's client-side id; caption is Base64 text and takenAt a UTC timestamp, as with
   * the task and chat attachments.
   */
  @POST("/v3/projects/{projectId}/collections/{collectionId}/files")
  Call<BaseSimpleResponse<Collection>> uploadSync(@Path("projectId") String projectId,
                                                  @Path("collectionId") String id,
                                                  @Header("cn-md5") String md5,
                                                  @Header("cn-extension") String extension,
                                                  @Header("Content-Type") String type,
                                                  @Header("cn-caption") String caption,
                                                  @Header("cn-client-id") String key,
                                                  @Header("cn-same-collection") boolean sameCollection,
                                                  @Header("cn-taken-at") String takenAt,
                                                  @Header("cn-gps-lat") String gpsLat,
                                                  @Header("cn-gps-lon") String gpsLon,
                                                  @Body RequestBody file);

}
