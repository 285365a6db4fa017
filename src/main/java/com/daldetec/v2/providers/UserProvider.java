/*
 * Connects account screens to the user service and local stores. create and update send a request,
 * then handleUserResponse caches the returned user in shared preferences. If the local user has a
 * picture file, it is uploaded and the upload's reply is emitted instead. Other reads either merge
 * a cached value with a server fetch, cache server lists as project-user metadata, or wrap
 * database queries made at call time.
 */
package com.daldetec.v2.providers;

import android.content.Context;

import com.daldetec.core.models.retrofit.body.CreateUserBody;
import com.daldetec.core.models.retrofit.body.UserBody;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.db.dao.UserProjectDao;
import com.daldetec.v2.db.dao.UserResourceDao;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.models.user.UserResource;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MediaUtils;
import com.daldetec.v2.utils.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Func1;

public class UserProvider {

    private static final String TAG = UserProvider.class.getSimpleName();

    final private UserService service;

    public UserProvider(UserService service) {
        this.service = service;
    }

    public Observable<User> create(final Context context, String verificationId, String email, String password, String company, String phone) {
        // The device language is sent with the request. A local User built from email,
        // verificationId and company supplies the picture and profile checks in
        // handleUserResponse.
        return service.create(new CreateUserBody(verificationId, email, password, company, phone), AndroidUtils.Device.deviceLanguage(context))
                .flatMap(handleUserResponse(true, context, new User(email, verificationId, company)));
    }

    public Observable<User> update(final Context context,final User user) {
        return service.update(user.getId(), new UserBody(user))
                .flatMap(handleUserResponse(false, context, user));
    }

    /**
     * user is the local input and user1 the server reply. The picture check and profile fields
     * come from user, while the id and the cached user come from user1.
     */
    private Func1<User, Observable<User>> handleUserResponse(final boolean created, final Context context, final User user) {
        return new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user1) {
                boolean hasPicture = FileUtils.isFile(user.getProfilePictureURI());
                AnalyticsAttributes builder = AnalyticsAttributes.builder()
                        .add("id", user1.getId())
                        .add("hasMedia", Boolean.toString(hasPicture));

                if (user.getProfile() != null) {
                    builder.add("company", user.getProfile().getCompany())
                            .add("profession", user.getProfile().getProfession());
                }
                SharedPrefsHelper.cacheUser(context, user1);

                // When a picture file exists, the emitted user is the upload's reply rather than
                // the create or update reply.
                if (hasPicture) {
                    return upload(context, user1.getId(), user.getProfilePictureURI());
                } else {
                    return Observable.just(user1);
                }
            }
        };
    }

    /**
     * Builds a user holding only the id and password, with null as the first constructor argument,
     * and sends it through update. The reply is cached the same way as any update.
     */
    public Observable<User> updatePassword(final Context context,final String id,final String password){
        final User user = new User(null,password);
        user.setId(id);
        return update(context,user);
    }

    public Observable<User> upload(Context context, String id, String uri) {
        // The image at uri is compressed first. Both the MD5 and the request body are computed
        // from the compressed file, and it is sent as image/jpeg.
        File file = MediaUtils.Image.compress(context, uri);
        return service.upload(id, FileUtils.generateConstructFilename(1, "image/jpeg"), FileUtils.Md5.calculate(file), RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    public Observable<User> retrieveServer(final Context context, final String id) {
        // The shared-preferences copy is read at call time and emitted first. The server copy
        // follows after it replaces the cached user. A failed request ends the stream with an
        // error after the cached item.
        return Observable.merge(
                Observable.just(SharedPrefsHelper.getCachedUser(context)),
                service.retrieve(id).flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        SharedPrefsHelper.cacheUser(context, user);
                        return Observable.just(user);
                    }
                }));
    }

    /**
     * Blocking search. On success the list is cached as metadata and returned. A failed response,
     * a null body or an IOException is logged and yields null, so callers must handle null.
     */
    public List<UserProject> search(String user, boolean isCompanyUser) {
        try {
            Response<List<UserProject>> response = service.search( user, isCompanyUser).execute();
            if (response.isSuccessful() && response.body() != null) {
                cacheAsMetadata(response.body());
                return response.body();
            } else {
                MyLog.e(TAG, "Error while searching users" + response.message());
            }
        } catch (IOException e) {
            MyLog.e(TAG, "Error while searching users", e);
        }

        return null;
    }

    public Observable<List<UserProject>> retrieveCompanyUsers() {
        return service.retrieveCompanyUsers().flatMap(new Func1<List<UserProject>, Observable<List<UserProject>>>() {
            @Override
            public Observable<List<UserProject>> call(List<UserProject> users) {
                cacheAsMetadata(users);
                return Observable.just(users);
            }
        });
    }

    protected void cacheAsMetadata(List<UserProject> users) {
        UserProjectDao.cacheAsMetadata(users);
    }

    public Observable<UserService.ResponseUserCompany> retrieveUserCompany(final Context context) {
        // Both the user and the company from one response are cached before the response is
        // emitted.
        return service.retrieveUserCompany().flatMap(new Func1<UserService.ResponseUserCompany, Observable<UserService.ResponseUserCompany>>() {
            @Override
            public Observable<UserService.ResponseUserCompany> call(UserService.ResponseUserCompany response) {
                SharedPrefsHelper.cacheUser(context, response.user);
                SharedPrefsHelper.cacheCompany(context, response.company);
                return Observable.just(response);
            }
        });
    }

    public Observable<List<UserProject>> allProjectUsers(String project,boolean isAfterRegion){
        // isAfterRegion picks the query: available project users when true, all project users when
        // false. Both run at call time.
        if (isAfterRegion){
            return Observable.just(UserProjectDao.readAvailableProjectUsers(project));
        }else {
            return Observable.just(UserProjectDao.readAllProjectUsers(project));
        }

    }

    public Observable<List<UserResource>> allCompanyUsers(){
        return Observable.just(UserResourceDao.read());
    }

    public Observable<UserProject> projectLevel(String id,String project,String user){
        // Reads one permission record for the given id, project and user from the database at call
        // time.
        return Observable.just(UserProjectDao.readPermission(id,project, user));
    }
}
