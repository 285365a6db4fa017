/*
 * Collects a company name and asks the server whether it is taken before the user may continue.
 * Every text change, and every loss of focus with text in the field, calls SendNetworkRequest(1).
 * That call posts the current text with a bearer token read from shared preferences in
 * onViewCreated. A reply saying the name is free enables and colours the next button and records
 * the text in name; a taken name shows a message and greys the button. Next hands name,
 * description and file to the hosting activity through setCompany, and the FAQ and logout views
 * are wired by the generated binding.
 */
package com.daldetec.v2.fragments.company;

import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.FaqActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.category.CategoryService;
import com.daldetec.v2.models.category.SendCategory;
import com.daldetec.v2.models.category.SendCompany;
import com.daldetec.view.DialogHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CompanyCreationInfoFragment extends CompanyCreationBaseFragment implements View.OnFocusChangeListener{

    @BindView(R.id.name)
    EditText nameEditText;

    @BindView(R.id.image)
    SimpleDraweeView image;

    @BindView(R.id.placeholder)
    ImageView placeholder;

    @BindView(R.id.next)
    Button nextButton;

    @BindView(R.id.fill_email)
    TextView fill_name;


    /**
     * Set by newInstance or by the last response that found the checked text free; isValid rejects
     * it while it is null or empty.
     */
    private String name;
    private String description;

    /**
     * Read once in onViewCreated and used by the interceptor on every request made afterwards.
     */
    private String token;
    /**
     * Not used here beyond being passed on unchanged to setCompany.
     */
    private Uri file;
    protected File camera;
    protected File temp;



    public CompanyCreationInfoFragment() {
        super(R.layout.fragment_create_company_info);
    }

    /**
     * The values set here are the ones later passed to setCompany when Next is accepted.
     */
    public static CompanyCreationInfoFragment newInstance(String name, String description, Uri file) {
        CompanyCreationInfoFragment fragment = new CompanyCreationInfoFragment();
        fragment.name = name;
        fragment.description = description;
        fragment.file = file;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        nextButton.setClickable(false);
        // A missing preference gives whatever SharedPrefsHelper returns, and that value is put
        // after "Bearer " as it stands.
        token = SharedPrefsHelper.getString(getActivity(), "CONSTRUCT_API_TOKEN_v3");
        // Routes focus changes to onFocusChange, so leaving the field also triggers a check.
        nameEditText.setOnFocusChangeListener(this);


        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke sends its own request; responses can arrive out of order, so a
                // response for text that has since changed is ignored.
                SendNetworkRequest(1);
            }
        });


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hand-off depends on isValid, not on the button's look: it goes ahead only
                // after name has been recorded, which happens on a free-name response or in
                // newInstance.
                if (isValid()) {
                    // listener is null after detach, and get() is null once the activity is
                    // collected; either case silently ignores the click.
                    if (listener != null && listener.get() != null) {
                        listener.get().setCompany(name, description, file);
                    }
                }
            }
        });
    }



    /**
     * Only checks that a name was recorded; it shows no error of its own.
     */
    private boolean isValid() {
        return !TextUtils.isEmpty(name);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires only when focus leaves a non-empty field, so tabbing away from an empty field
        // sends nothing.
        if (!hasFocus) {
            if(!nameEditText.getText().toString().isEmpty()){
                SendNetworkRequest(1);
            }
        }
    }


    /**
     * Builds a new OkHttp client and Retrofit instance on every call; only type 1 sends a request,
     * and any other value builds the client and returns.
     */
    public void SendNetworkRequest(int type){
        OkHttpClient.Builder httpclient = new OkHttpClient.Builder();
        // Adds the Authorization header to each request made through this client, reading token
        // when the request runs.
        httpclient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Authorization", "Bearer " + token);

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.app-backend.example")
                .client(httpclient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CategoryService service = retrofit.create(CategoryService.class);

        if (type == 1){
            // Captured before the call so the callback can tell whether the field still holds this
            // text. For example, typing "Acme" sends "A", "Ac", "Acm" and "Acme", and any reply
            // that arrives while the field reads "Acme" is dropped unless it was sent for "Acme".
            final String checkedName = nameEditText.getText().toString();
            Call<SendCompany> call = service.checkCompanyName(new SendCategory(checkedName));
            call.enqueue(new Callback<SendCompany>() {
                @Override
                public void onResponse(Call<SendCompany> call, retrofit2.Response<SendCompany> response) {
                    // Retrofit leaves the body null for non-success status codes and for empty
                    // bodies.
                    SendCompany content = response.body();
                    // error responses carry no body
                    if (content == null) {
                        return;
                    }
                    // the field was edited after this name was sent
                    if (!checkedName.equals(nameEditText.getText().toString())) {
                        return;
                    }
                    System.out.println(content.getCompany());

                    // True is handled as "name already used": the warning is shown and the button
                    // greyed; false is handled as available.
                    if(content.getCompany()){
                        fill_name.setVisibility(View.VISIBLE);
                        // getContext() is null once the fragment is detached, so the text is then
                        // chosen by the system locale language: "pt", "es", or English for
                        // anything else.
                        if (getContext() != null){
                            fill_name.setText(getContext().getResources().getString(R.string.same_name_company));
                        }else{
                            if (Resources.getSystem().getConfiguration().locale.getLanguage().equals("pt")){
                                fill_name.setText("Já existe uma empresa com esse nome, tente outro.");
                            }else if(Resources.getSystem().getConfiguration().locale.getLanguage().equals("es")){
                                fill_name.setText("Ya existe una empresa con ese nombre, por favor elija otro.");
                            }else{
                                fill_name.setText("There is already a company with this name, choose another one.");
                            }
                        }
                        nextButton.setClickable(false);
                        nextButton.setBackgroundColor(Color.parseColor("#e3e3e3"));
                        nextButton.setTextColor(Color.parseColor("#b1b1b1"));
                    }else{
                        // INVISIBLE rather than GONE keeps the message's space, so the layout does
                        // not shift between the two states.
                        fill_name.setVisibility(View.INVISIBLE);
                        nextButton.setClickable(true);
                        nextButton.setBackgroundColor(Color.parseColor("#00596f"));
                        nextButton.setTextColor(Color.parseColor("#ffffff"));
                        // Records the text that was checked.
                        name = checkedName;
                    }
                }

                @Override
                public void onFailure(Call<SendCompany> call, Throwable t) {
                    // A network failure only logs; the button and message keep their previous
                    // state.
                    Log.e(TAG, t.toString());
                }
            });
        }
    }


    @OnClick(R.id.learnWEB)
    public void openFAQ() {
        // Both branches open the same address, so the language test does not change the result.
        if (Locale.getDefault().getLanguage().equals("pt")) {
            FaqActivity.start(getActivity(), "http://help.app-support.example/hc/crie-sua-empresa");
        } else {
            FaqActivity.start(getActivity(), "http://help.app-support.example/hc/crie-sua-empresa");
        }
    }


    @OnClick(R.id.logout)
    public void logout() {
        DialogHelper.showConfirmLogout(getActivity(), new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                ((App) getActivity().getApplication()).logout(getActivity(), false);
            }

            @Override
            public void onNegativeButton() {
            }
        });
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {

    }
}
