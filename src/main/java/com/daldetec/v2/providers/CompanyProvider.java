/*
 * Wraps CompanyService calls and stores each returned company or user in shared preferences before
 * passing it on. Company results go through cacheSavedCompany, which may also send a NEW_COMPANY
 * analytics event, and user results go through cacheUser. createFromDemo chains demo creation with
 * an optional logo upload that compresses the image and sends it with a generated filename and
 * MD5. retrieve merges a server read with the company already in preferences.
 */
package com.daldetec.v2.providers;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.daldetec.core.models.retrofit.body.DemoCompanyDemo;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.utils.FileUtils;
import com.daldetec.v2.utils.MediaUtils;

import java.text.Normalizer;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CompanyProvider {
    private final CompanyService service;

    public CompanyProvider(CompanyService service) {
        this.service = service;
    }

    protected Observable<Company> upload(Context context, String id, Uri image) {
        // The image is compressed to a local file first. That file is what gets uploaded as
        // "image/png" and what the MD5 is computed over.
        java.io.File file = MediaUtils.Image.compress(context, image);
        return service.upload(id,
                RequestBody.create(MediaType.parse("image/png"), file),
                FileUtils.generateConstructFilename(1, "image/png"),
                FileUtils.Md5.calculate(file))
                .flatMap(cacheSavedCompany(context, "NEW_COMPANY", AnalyticsAttributes.builder()
                        .add("hasMedia", Boolean.toString(true))
                ));
    }

    /**
     * Builds the step that caches a company and re-emits it. The analytics event is sent only when
     * both event and attributes are non-null. Caching happens in every case.
     */
    protected Func1<Company, Observable<Company>> cacheSavedCompany(final Context context, final String event,
                                                                    final AnalyticsAttributes generateAttributes) {
        return new Func1<Company, Observable<Company>>() {
            @Override
            public Observable<Company> call(Company company) {
                if (event != null && generateAttributes != null) {
                    // The attributes sent are built here: the company name normalised by
                    // queryString, a fixed trial flag, and the last logged-in email from
                    // preferences.
                    Analytics.sendEvent("NEW_COMPANY", AnalyticsAttributes
                            .builder()
                            .add("company", queryString(company.getName()))
                            .add("trial", "true")
                            .add("user", SharedPrefsHelper.getString(context, "PREVIOUS_EMAIL_LOGGED"))
                    );
                }
                SharedPrefsHelper.cacheCompany(context, company);
                return Observable.just(company);
            }
        };
    }

    protected AnalyticsAttributes generateAttributes(Company company) {
        // hasMedia reflects whether the logo value names an existing file according to
        // FileUtils.isFile.
        return AnalyticsAttributes.builder()
                .add("id", company.getId())
                .add("hasMedia", Boolean.toString(FileUtils.isFile(company.getLogo())));
    }

    @Deprecated
    public Observable<Company> retrieve(Context context, String id) {
        Log.e("companyId","is " + id );
        // Server and cache run merged, and a server error is delayed until the cached company has
        // been emitted.
        return Observable.mergeDelayError(retrieveServer(context, id), retrieveCached(context));
    }

    public Observable<Company> retrieveServer(final Context context, String id) {
        return service.retrieve(id).flatMap(cacheSavedCompany(context, null, null));
    }

    private Observable<Company> retrieveCached(final Context context) {
        // Observable.create defers the preferences read until subscription, so each subscriber
        // gets the company cached at that moment.
        return Observable.create(new Observable.OnSubscribe<Company>() {
            @Override
            public void call(Subscriber<? super Company> subscriber) {
                subscriber.onNext(SharedPrefsHelper.getCachedCompany(context));
                subscriber.onCompleted();
            }
        });
    }

    public Observable<Company> companyMatch() {
        return service.companyMatch();
    }

    public Observable<Company> createFromDemo(final Context context, String email, String name, String demoId, List<String> emails, final Uri image) {
        return service.demo(email, new DemoCompanyDemo(name, demoId, emails)).flatMap(new Func1<Company, Observable<Company>>() {
            @Override
            public Observable<Company> call(Company company) {
                // Attributes are built before any caching, adding whether the user interacted with
                // the demo.
                AnalyticsAttributes generateAttributes = generateAttributes(company).add("demoInteraction", Boolean.toString(SharedPrefsHelper.getBoolean(context, "CONSTRUCT_DEMO_INTERACTOR_USER")));
                if(context != null) {
                    SharedPrefsHelper.cacheCompany(context, company);
                }
                if (image != null) {
                    // With an image, upload already caches and may log the event. The second
                    // cacheSavedCompany, with null event, caches the uploaded result again without
                    // logging.
                    return upload(context, company.getId(), image).flatMap(cacheSavedCompany(context, null, null));
                } else {
                    return Observable.just(company).flatMap(cacheSavedCompany(context, "NEW_COMPANY", generateAttributes));
                }
            }
        });
    }

    public Observable<User> userRequest(final Context context, String requestId) {
        return service.userRequest(requestId).flatMap(cacheUser(context));
    }

    public Observable<User> userRemoveRequest(final Context context, String requestId) {
        return service.userRemoveRequest(requestId).flatMap(cacheUser(context));
    }

    /**
     * Shared by all user-request calls: stores the returned user in preferences and passes it on
     * unchanged.
     */
    private Func1<User, Observable<User>> cacheUser(final Context context) {
        return new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user) {
                SharedPrefsHelper.cacheUser(context, user);
                return Observable.just(user);
            }
        };
    }

    public Observable<User> userAccept(final Context context, String requestId) {
        return service.userAccept(requestId).flatMap(cacheUser(context));
    }

    public Observable<User> userDeny(final Context context, String requestId) {
        return service.userDeny(requestId).flatMap(cacheUser(context));
    }

    public Observable<Company> adminAccept(final Context context, String companyId, String requestId) {
        return service.adminAccept(companyId, requestId).flatMap(cacheSavedCompany(context, null, null));
    }

    public Observable<Company> adminDeny(final Context context, String companyId, String requestId) {
        return service.adminDeny(companyId, requestId).flatMap(cacheSavedCompany(context, null, null));
    }

    public String queryString(String email) {
        // NFD splits accented letters into a base letter plus combining marks, and the ASCII
        // filter then drops the marks, so "José" becomes "Jose". The result keeps its case, and
        // the lowercase form is only printed.
        String strNorm = Normalizer.normalize(email, Normalizer.Form.NFD);
        String str = strNorm.replaceAll("[^\\p{ASCII}]", "");
        String NFDNormalizedString = str.replaceAll("\\p{M}", "");

        System.out.println("Teste: " + NFDNormalizedString.toLowerCase());
        return NFDNormalizedString;

    }
}
