/*
 * Checks the two password fields locally, then sends the new password for the base class's user id
 * through UserProvider.updatePassword on a background thread. On success it sets RESULT_OK and
 * finishes. Request errors go to the base class's rxHandleOnError.
 */
package com.daldetec.v2.activities.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.ValidationUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sets a new password for the logged user (asked for after e-mail validation when the server flags
 * it, or from the profile); finishes with RESULT_OK once the server took it.
 */
public class PasswordChangeActivity extends UltraBaseActivity {

    @Inject
    UserProvider provider;

    private EditText password;
    private EditText passwordConfirm;

    /**
     * Request code 331, the one ValidateEmailActivity waits for.
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PasswordChangeActivity.class), 331);
    }

    public PasswordChangeActivity() {
        super(R.layout.activity_password_change);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        password = findViewById(R.id.password);
        passwordConfirm = findViewById(R.id.passwordConfirm);
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        // Checks run in order, so a weak password is flagged before a mismatch, and only one field
        // shows an error per tap.
        if (!ValidationUtils.isValidPassword(password)) {
            password.setError(getString(R.string.validation_user_password));
        } else if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
            passwordConfirm.setError(getString(R.string.shell_password_mismatch));
        } else {
            // The keyboard is hidden before the loading state appears.
            AndroidUtils.hideKeyboard(password, this);
            showLoading(true);
            // mUser comes from UltraBaseActivity, and its id selects the account whose password is
            // changed.
            provider.updatePassword(this, mUser.getId(), password.getText().toString())
                    .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        // The returned user is not used; only success is reported to the caller.
                        setResult(RESULT_OK);
                        finish();
                    }, rxHandleOnError(null));
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.shell_change_password);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
        // Leaving by the back arrow sets no result, so the caller receives RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * User updates from the base class are ignored, and the typed fields are left as they are.
     */
    @Override
    protected void userUpdated(User user) {
    }
}
