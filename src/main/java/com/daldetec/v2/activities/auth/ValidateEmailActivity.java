/*
 * Holds a signed-in user on this screen until their email is validated, then sends them on. On
 * every resume it listens for the email-validate broadcast and asks UserProvider for the user and
 * company. A validated user goes to the password-change screen if required, otherwise to
 * MainActivity with a company or DemoExitActivity without one. The resend button records a skipped
 * validation in shared preferences and moves on at once, and logout asks for confirmation first.
 * The static type field selects an alternative title and subtitle.
 */
package com.daldetec.v2.activities.auth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.activities.company.DemoExitActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.view.DialogHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ValidateEmailActivity extends UltraBaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.resend)
    Button resend;
    /**
     * Static and shared by all instances. It is set by start; the value 2 selects the activation
     * texts, and any other value keeps the layout's texts.
     */
    public static int type;

    @Inject
    protected AuthProvider authProvider;

    public static void start(final Context context, final int field) {
        context.startActivity(new Intent(context, ValidateEmailActivity.class));

        type = field;
    }

    public ValidateEmailActivity() {
        super(R.layout.activity_validate_email,true,true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        if(type==2){
            title.setText(getResources().getString(R.string.activate_email_title));
            subtitle.setText(getResources().getString(R.string.activate_email_subtitle));
        }
        // Runs only when a user is loaded and has an email. The description is split into three
        // colour ranges around the first occurrence of the email: the text before it, the email
        // itself and the text after it.
        if (mUser != null) {
            mUser.getFirstName();
            final String text = getString(R.string.email_validation_description, mUser.getEmail());

            if (mUser.getEmail() != null) {
                final int startIndex = text.indexOf(mUser.getEmail());
                final SpannableString spannable = new SpannableString(text);
                // Context.getColor exists from API 23; older devices use Resources.getColor for
                // the same colours.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.grayish_brown_two)), 0, startIndex, 0);
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.dark_sky_blue)), startIndex, startIndex + mUser.getEmail().length(), 0);
                    spannable.setSpan(new ForegroundColorSpan(getColor(R.color.grayish_brown_two)), startIndex + mUser.getEmail().length(), text.length(), 0);
                } else {
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grayish_brown_two)), 0, startIndex, 0);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_sky_blue)), startIndex, startIndex + mUser.getEmail().length(), 0);
                    spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grayish_brown_two)), startIndex + mUser.getEmail().length(), text.length(), 0);
                }
            }
        }
    }

    @Override
    protected void extractIntentData(Intent intent) {

    }

    @OnClick(R.id.resend)
    public void resendEmail() {
        // Writes the skipped marker before leaving. mUser must be non-null here because hasCompany
        // is called on it. finish removes this screen so back does not return to it.
        SharedPrefsHelper.putString(this, "VALIDATION", "skipped");
        if(mUser.hasCompany()) {
            MainActivity.start(this);
        } else {
            DemoExitActivity.start(this);
        }
        finish();
    }

    @OnClick(R.id.logout)
    public void logout() {
        // Only the positive button logs out; the negative callback does nothing.
        DialogHelper.showConfirmLogout(this, new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                ((App) getApplication()).logout(ValidateEmailActivity.this,false);
            }

            @Override
            public void onNegativeButton() {

            }
        });
    }

    /**
     * Any broadcast matching the filter registered in onResume runs the validation check again.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            retrieveUserCompany();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps broadcasts limited to the
        // foreground. The direct call also checks once on every resume, covering a validation that
        // happened while the screen was away.
        registerReceiver(receiver, new IntentFilter("com.daldetec.broadcast.email.validate"));
        retrieveUserCompany();
    }

    @Override
    protected void onPause() {
        // Matches the registration in onResume one for one; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
        super.onPause();
    }

    protected void retrieveUserCompany() {
        // Bound to DESTROY, run on a new thread and delivered on the main thread. A response for a
        // user who is not validated changes nothing, so the screen stays. The password-change
        // branch does not finish, so this activity receives that screen's result in
        // onActivityResult. The company check reads the locally held mUser, not the response.
        mUserProvider.retrieveUserCompany(this)
                .compose(this.<UserService.ResponseUserCompany>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserService.ResponseUserCompany>() {
                    @Override
                    public void call(UserService.ResponseUserCompany responseUserCompany) {
                        // Is the user validated?
                        if (responseUserCompany.user.isValidated()) {
                                // Check if user needs to change password
                                if(responseUserCompany.user.isPasswordChange()){
                                    PasswordChangeActivity.startForResult(ValidateEmailActivity.this);
                                }else if(mUser.hasCompany()) {
                                    MainActivity.start(ValidateEmailActivity.this);
                                    finish();
                                }else{//should be demo or exit
                                    DemoExitActivity.start(ValidateEmailActivity.this);
                                    finish();
                                }
                        }
                    }
                }, rxHandleOnError(null), rxLogOnComplete("Finished retrieving user and company"));
    }

    @Override
    protected void initToolbar() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 331 shows loading and refreshes the user through
        // updateUser. Other results are ignored.
        if (requestCode == 331 && resultCode == Activity.RESULT_OK) {
            showLoading(true);
            updateUser();
        }
    }

    @Override
    protected void userUpdated(User user) {

    }
}
