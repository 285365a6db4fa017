/*
 * Runs a two-step company sign-up screen: an info step holds name, description and a file Uri, an
 * invite step holds email addresses, and two chained HTTP calls then create the company and send
 * the invites before handing over to project creation. onCreate loads the API token from shared
 * preferences, injects dependencies and shows the info step. setCompany stores the first step's
 * values and swaps in the invite step; setInvites shows a spinner and starts the create request.
 * The create callback stores the new company id, which the invite request needs, so invites go out
 * only after a successful create. The entered values survive recreation through saveBundleInfo and
 * extractBundleInfo.
 */
package com.daldetec.v2.activities.company;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.entities.SendEmailsList;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.fragments.company.CompanyCreationInfoFragment;
import com.daldetec.v2.fragments.company.CompanyCreationInviteFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.models.company.NewCompany;
import com.daldetec.v2.models.company.OutsideCompany;
import com.daldetec.v2.network.services.CompanyService;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CompanyCreationActivity extends UltraBaseActivity {

    public static final String BUNDLE_NAME = "BUNDLE_NAME_CompanyCreationActivity";
    public static final String BUNDLE_DESCRIPTION = "BUNDLE_DESCRIPTION_CompanyCreationActivity";
    public static final String BUNDLE_INVITES = "BUNDLE_INVITES_CompanyCreationActivity";
    public static final String BUNDLE_FILE = "BUNDLE_FILE_CompanyCreationActivity";

    /**
     * Values for mode, which records whether the info step or the invite step is currently shown.
     */
    private static final int INFO = 1;
    private static final int INVITE = 2;
    /**
     * Static, so the token outlives this instance. The dialog is dismissed and cleared when the
     * flow finishes or a request fails. The request interceptor reads token
     * at send time, not when the client is built.
     */
    public static ProgressDialog progress;
    public static String token;

    private int mode = INFO;
    /**
     * A weak reference, so this field does not keep the info fragment alive after the fragment
     * manager replaces it; callers must check get() for null.
     */
    private WeakReference<CompanyCreationInfoFragment> infoFragment;
    /**
     * Id of the company returned by the create call; it stays null until that call succeeds and is
     * the path value for the invite call.
     */
    private String CompanyId;


    @Inject
    CompanyProvider companyProvider;

    private String name;
    private String description;
    private ArrayList<String> invites;
    private Uri file;

    public CompanyCreationActivity() {
        super(R.layout.activity_company_creation);
    }

    public static void startForResult(@NonNull Activity activity) {
        Intent intent = new Intent(activity, CompanyCreationActivity.class);
        activity.startActivityForResult(intent, Constants.Intents.INTENT_CREATE_COMPANY);
    }

    public static void start(@NonNull Context context) {
        context.startActivity(initIntent(context));
    }

    protected static Intent initIntent(@NonNull Context context) {
        return new Intent(context, CompanyCreationActivity.class);
    }

    @Override
    protected void extractIntentData(Intent intent) {
        //Nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reread on every onCreate, overwriting the static value with the stored token before any
        // request is built.
        token = SharedPrefsHelper.getString(this, "CONSTRUCT_API_TOKEN_v3");
        ((App) this.getApplication()).getComponent().inject(this);
        showFragmentInfo();
    }

    @Override
    protected void userUpdated(User user) {
        //Nothing
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }
    }

    private void showFragmentInfo(){
        mode = INFO;
        // The current field values are passed in, so values restored from a saved bundle refill
        // the form.
        infoFragment = new WeakReference<>(CompanyCreationInfoFragment.newInstance(name, description, file));
        // commitAllowingStateLoss lets the swap happen even after state was saved, at the cost
        // that the transaction may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout,
                infoFragment.get()).commitAllowingStateLoss();
    }

    private void showFragmentInvite(){
        mode = INVITE;
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout,
                CompanyCreationInviteFragment.newInstance(invites)).commitAllowingStateLoss();
    }

    /**
     * Second step of the flow: keeps the info values in fields, where they are saved on recreation
     * and reused if the info step is shown again, then moves to the invite step.
     */
    public void setCompany(String name, String description, Uri file){
        this.name = name;
        this.description = description;
        this.file = file;
        showFragmentInvite();
    }

    public void setInvites(ArrayList<String> invites){
        this.invites = invites;
        // A new dialog on each call; it is cancelable, so the user can hide it while the request
        // carries on and its callbacks still run.
        progress = new ProgressDialog(this);
        progress.setTitle(getResources().getString(R.string.please_wait));
        progress.setCancelable(true);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        System.out.println("Company name: " + name);
        // Task 1 creates the company; its callback decides whether task 2 follows.
        SendNetworkRequest(1, name);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {
        super.saveBundleInfo(bundle);
        BundleHelper.save(bundle, name, BUNDLE_NAME);
        BundleHelper.save(bundle, description, BUNDLE_DESCRIPTION);
        BundleHelper.save(bundle, invites, BUNDLE_INVITES);
        // Only stored when present; on restore getParcelable returns null for the missing key, so
        // file comes back as null.
        if (file != null) {
            bundle.putParcelable(BUNDLE_FILE, file);
        }
    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        if (savedInstanceState != null){
            name = BundleHelper.extract(savedInstanceState, BUNDLE_NAME, String.class);
            description = BundleHelper.extract(savedInstanceState, BUNDLE_DESCRIPTION, String.class);
            Type ArrayListString = new TypeToken<List<String>>(){}.getType();
            ArrayList<String> extracted = (ArrayList<String>) BundleHelper.extract(savedInstanceState, BUNDLE_INVITES, ArrayListString);
            // When nothing was saved under the key, any invites already held are kept rather than
            // replaced with null.
            if(extracted != null)
                invites = extracted;
            file = savedInstanceState.getParcelable(BUNDLE_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            case Constants.Intents.INTENT_IMAGE_CAMERA:
                if(infoFragment != null && infoFragment.get() != null){
                    infoFragment.get();
                }
                break;
            case Constants.Intents.INTENT_IMAGE_GALLERY:
                if(infoFragment != null && infoFragment.get() != null) {
                    infoFragment.get();
                }
                break;
        }
    }

    /**
     * True when any field holds a value; for example name "" with one invite gives true, while all
     * empty or null gives false.
     */
    private boolean isDirty(){
        return !(TextUtils.isEmpty(name) && TextUtils.isEmpty(description) &&
                (invites == null || invites.size() <= 0) && file == null);
    }

    /**
     * Builds a fresh Retrofit client on every call, then task 1 creates a company named N and task
     * 2 sends the held invites to CompanyId; any other task value only builds the client.
     */
    public void SendNetworkRequest(int task, String N){

        okhttp3.OkHttpClient.Builder httpClient = new okhttp3.OkHttpClient.Builder();
        // Adds the bearer token header to every request this client sends.
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + CompanyCreationActivity.token);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.buildco.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        if (task == 1) {
            // A final copy of N so the anonymous callback can read the name.
            final String name = N;
            CompanyService service = retrofit.create(CompanyService.class);
            NewCompany newCompany = new NewCompany(N);
            // The request body nests the new company inside an outer object.
            OutsideCompany outsideCompany = new OutsideCompany(newCompany);
            Call<Company> Call_PCline1 = service.create(outsideCompany);
            Call_PCline1.enqueue(new Callback<Company>() {
                @Override
                public void onResponse(Call<Company> call, Response<Company> response) {
                    System.out.println("Company Creation: " + response.code());
                    // A response without a body, for example an error status, prints the code,
                    // closes the dialog and shows a message, so the user can try again.
                    if (response.body() != null) {
                        SharedPrefsHelper.cacheCompany(CompanyCreationActivity.this, response.body());
                        sendAnalyticsEvent(queryString(name), mUser.getEmail());
                        System.out.println("Company ID: " + response.body().getId());
                        CompanyId = response.body().getId();
                        // With at least one invite the flow continues to the invite request; with
                        // none it ends here.
                        if(invites.size() > 0){
                            SendNetworkRequest(2, "");
                        } else {
                            finishOk();
                        }
                    } else {
                        dismissProgress();
                        Toast.makeText(CompanyCreationActivity.this, R.string.error_try_again, Toast.LENGTH_LONG).show();
                    }
                }
                @Override
                public void onFailure(Call<Company> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("Internal Users Activity", t.toString());
                    dismissProgress();
                    Toast.makeText(CompanyCreationActivity.this, R.string.error_try_again, Toast.LENGTH_LONG).show();
                }
            });
        }
        // Depends on CompanyId set by a successful task 1 response; it is reached from that
        // callback, or from any direct call with task 2.
        if (task == 2) {
            CompanyService service = retrofit.create(CompanyService.class);
            SendEmailsList sendEmailsList = new SendEmailsList(invites);
            Call<SendEmailsList> call = service.inviteMembers(CompanyId, sendEmailsList);
            call.enqueue(new Callback<SendEmailsList>() {
                @Override
                public void onResponse(Call<SendEmailsList> call, Response<SendEmailsList> response) {
                    if (response.isSuccessful()) {
                        // The company name comes from the copy cached by the create callback, not
                        // from the name field.
                        Company company = SharedPrefsHelper.getCachedCompany(CompanyCreationActivity.this);
                        Analytics.sendEvent("INVITE_SENT", AnalyticsAttributes.builder()
                                .add("company", queryString(company.getName()))
                                .add("trial", "true")
                                .add("user", mUser.getEmail()));
                    }
                    System.out.println("Company Creation Send Invitation: " + response.code());
                    // Runs whatever the response status, so a rejected invite still moves on to
                    // project creation. A transport failure also moves on, after a message.
                    finishOk();
                }
                @Override
                public void onFailure(Call<SendEmailsList> call, Throwable t) {
                    // Log error here since request failed
                    Log.e("Invite People Activity", t.toString());
                    Toast.makeText(CompanyCreationActivity.this, R.string.error_try_again, Toast.LENGTH_LONG).show();
                    finishOk();
                }
            });
        }
    }

    protected void finishOk() {
        // The next screen is started before this one finishes, receiving the user id and the
        // current static token.
        CompanyCreationProjectActivity.start(this, mUser.getId(), token);
        dismissProgress();
        finish();
    }

    private void dismissProgress() {
        if (progress != null) {
            progress.dismiss();
            // Clearing the reference makes a second call a no-op, for example when a later
            // callback runs after the dialog was already closed.
            progress = null;
        }
    }

    /**
     * Decomposes s into base letters plus combining marks and drops every non-ASCII character:
     * "Café" becomes "Cafe" + U+0301, and the mark is removed, giving "Cafe". Letters with no
     * ASCII base vanish, so "Straße" gives "Strae". The \p{M} pass finds nothing left, since marks
     * are non-ASCII. Only the logged copy is lowercased; the returned value keeps its case.
     */
    public String queryString(String s) {
        String unaccented = Normalizer.normalize(s, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .replaceAll("\\p{M}", "");
        System.out.println("Teste: " + unaccented.toLowerCase());
        return unaccented;
    }


    //***** using analytics
    private void sendAnalyticsEvent(final String companyName, final String userEmail) {
        // Records the company creation with its name, trial flag and user email.
        Analytics.sendEvent("NEW_COMPANY", AnalyticsAttributes.builder()
                .add("company", companyName)
                .add("trial", "true")
                .add("user", userEmail));
    }

}
