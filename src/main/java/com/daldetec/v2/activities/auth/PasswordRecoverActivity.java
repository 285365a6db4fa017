/*
 * Lets a user ask for a password reset email and hands the typed address back to the screen that
 * opened it. startForResult can prefill the address through an extra, which extractIntentData
 * copies into the field. A text watcher and the keyboard Done action keep the button and the hint
 * label in step with ValidationUtils.isValidEmail. forgot sends the request through AuthProvider
 * off the main thread; on success resetSuccess shows a message and closes the screen two seconds
 * later. Both the success path and the toolbar back arrow leave through setResultAndFinish, which
 * returns RESULT_OK with the field's text under the same extra key used for input.
 */
package com.daldetec.v2.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.IntentUtils;
import com.daldetec.v2.utils.ValidationUtils;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PasswordRecoverActivity extends UltraBaseActivity {
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.fill_email)
    TextView fill_email;
    @BindView(R.id.forgotButton)
    Button forgotButton;

    /**
     * Set by the App component at the start of onCreate, so it is null until then and must not be
     * used before injection.
     */
    @Inject
    AuthProvider provider;

    public PasswordRecoverActivity() {
        super(R.layout.activity_password_recover, false, false);
    }

    /**
     * Only a non-empty email is put into the extra, so a null or "" argument opens the screen with
     * an empty field. The result argument is the request code the caller will receive in
     * onActivityResult.
     */
    public static void startForResult(final Activity activity, final String email, final int result) {
        final Intent intent = new Intent(activity, PasswordRecoverActivity.class);
        if (email != null && email.length() > 0) {
            intent.putExtra("com.constructlatam.com.EMAIL", email);
        }
        activity.startActivityForResult(intent, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        // Sets the starting button state. An invalid or empty address makes the button
        // unclickable; a valid one gives it the enabled colours. The Done action still reaches
        // forgot(), which checks the address again itself.
        if (!ValidationUtils.isValidEmail(email)) {
            forgotButton.setClickable(false);
        } else {
            forgotButton.setBackgroundColor(Color.parseColor("#00596f"));
            forgotButton.setTextColor(Color.parseColor("#ffffff"));
        }
        email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the address again on every text change. A valid address hides the hint
                // and enables and recolours the button. An invalid one only shows the hint and
                // leaves the button's clickable state and colours as they were, so once enabled it
                // stays enabled.
                if (ValidationUtils.isValidEmail(email)) {
                    fill_email.setVisibility(View.INVISIBLE);
                    forgotButton.setClickable(true);
                    forgotButton.setBackgroundColor(Color.parseColor("#00596f"));
                    forgotButton.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    fill_email.setVisibility(View.VISIBLE);
                    fill_email.setText(getResources().getString(R.string.validation_user_email));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key submits just like the button. Returning true consumes the event;
                // other actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    forgot();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void extractIntentData(Intent intent) {
        // Copies the prefilled address, if any, and moves the cursor to the end so further typing
        // appends to it.
        email.setText(IntentUtils.getStringExtra(intent, "com.constructlatam.com.EMAIL"));
        email.setSelection(email.getText().length());
    }

    @Override
    protected void userUpdated(User user) {

    }

    @Override
    protected void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            // The title is cleared. The back arrow leaves through setResultAndFinish, so the
            // caller gets RESULT_OK with the typed email instead of a cancel.
            toolbar.setTitle("");
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
           toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResultAndFinish();
                }
            });
        }
    }

    @OnClick(R.id.forgotButton)
    public void forgot() {
        // The request is bound to the DESTROY event, so its result is dropped if the activity is
        // destroyed first. It runs on a new thread and delivers on the main thread because the
        // success callback touches views. Errors go to rxHandleOnError with the user-not-found
        // message.
        if (ValidationUtils.isValidEmail(email)) {
            AndroidUtils.hideKeyboard(email, this);
            showLoading(true);
            provider.forgotPassword(this, email.getText().toString())
                    .compose(this.<Response>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Response>() {
                        @Override
                        public void call(Response response) {
                            showLoading(false);
                            resetSuccess();
                        }
                    }, rxHandleOnError(null, R.string.error_user_not_found), rxLogOnComplete("recover password"));
        } else {
            // An invalid address sends no request and shows the validation hint instead.
            fill_email.setVisibility(View.VISIBLE);
            fill_email.setText(getResources().getString(R.string.validation_user_email));
        }
    }

    protected void resetSuccess() {
        snackMessage(R.string.successfully_recover_password, Snackbar.LENGTH_LONG);
        // Close the screen once, shortly after the success message is shown
        Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        setResultAndFinish();
                    }
                });
    }

    protected void setResultAndFinish() {
        // getText().toString() gives "" for an empty field, so the extra is present but may be an
        // empty string.
        final Intent data = new Intent();
        data.putExtra("com.constructlatam.com.EMAIL", email.getText().toString());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
