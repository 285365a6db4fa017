/*
 * Shows the email-and-password login screen, checks both fields as the user types or leaves them,
 * and on a valid submit shows a spinner and passes the credentials to the hosting
 * RegisterActivity's login method. Listeners wired in onCreateView switch the error labels and the
 * login button's enabled look, and a tap on the password field's right icon toggles masking. The
 * typed email is saved under PREVIOUS_EMAIL_LOGGED in onDestroy and restored by setPreviousEmail
 * when the view is next created, while request 311 brings an email back from password recovery.
 * Right after login is called, handleLogin opens MainActivity only if a token, a cached user and
 * that user's validated flag are all stored.
 */
package com.daldetec.v2.fragments.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.auth.PasswordRecoverActivity;
import com.daldetec.v2.activities.auth.RegisterActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.providers.AuthProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.IntentUtils;
import com.daldetec.v2.utils.ValidationUtils;

import javax.inject.Inject;

public class LoginFragment extends Fragment {
    /**
     * Set by LoginFragment_MembersInjector.injectAuthProvider, which relies on this field being
     * non-private and in the same package.
     */
    @Inject
    protected AuthProvider authProvider;

    public Button login;
    private EditText email;
    private EditText password;
    private TextView fill_email;
    private TextView fill_password;
    private TextView forgotPassword;
    /**
     * Static, so one dialog reference is shared by every LoginFragment instance; each valid click
     * replaces it and onDestroy cancels it if it is still showing.
     */
    public static ProgressDialog progress;


    /**
     * Password visibility state for the touch toggle: 0 means masked with the show icon, 1 means
     * plain text with the hide icon.
     */
    private int type = 0;

    private static boolean isUserLogged(Context context) {
        return SharedPrefsHelper.has(context, "CONSTRUCT_API_TOKEN_v3");
    }

    private static boolean hasUser(Context context) {
        return SharedPrefsHelper.getCachedUser(context) != null;
    }

    /**
     * Returns false when no user is cached, so it does not rely on hasUser having been checked
     * first.
     */
    private static boolean userEmailValidated(Context context) {
        User user = SharedPrefsHelper.getCachedUser(context);
        return user != null && user.isValidated();
    }

    public static void transfer(String user, String password) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_login, container, false);

        email = (EditText) layout.findViewById(R.id.email);
        password = (EditText) layout.findViewById(R.id.password);
        fill_email = (TextView) layout.findViewById(R.id.fill_email);
        fill_password = (TextView) layout.findViewById(R.id.fill_password);
        forgotPassword = (TextView) layout.findViewById(R.id.forgot_password);
        login = (Button) layout.findViewById(R.id.loginbtn);
        // Starts unclickable; the password text watcher makes it clickable once both fields pass.
        login.setClickable(false);

        //try and reach email from last login
        setPreviousEmail();

        //forgot password click
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started from this fragment, so the result (request 311) reaches its
                // onActivityResult, which copies the recovered email back into the field.
                startActivityForResult(new Intent(getActivity(), PasswordRecoverActivity.class)
                        .putExtra(Constants.Intents.EXTRA_EMAIL, email.getText().toString()), 311);
            }
        });

        //login onclick
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Clicou");
                // isValid also updates both error labels, so a rejected click still marks which
                // field failed.
                if (isValid()) {
                    progress = new ProgressDialog(getActivity());
                    progress.setTitle(getActivity().getResources().getString(R.string.please_wait));
                    progress.setCancelable(true);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.show();

                    AndroidUtils.hideKeyboard(email, getActivity());
                    System.out.println(email.getText().toString());
                    ((RegisterActivity) getActivity()).login(email.getText().toString(), password.getText().toString());
                    // Runs as soon as login returns and reads only what is already in preferences
                    // at that moment.
                    handleLogin();
                }
            }
        });

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The pattern needs at least six characters other than line breaks: "abc12" shows
                // the hint when focus leaves, "abc123" hides it, and gaining focus always hides
                // it.
                if (!hasFocus && !(password.getText().toString().matches("^.{6,}$"))) {
                    fill_password.setVisibility(View.VISIBLE);
                    fill_password.setText(getResources()
                            .getString(R.string.validation_user_password));
                } else {
                    fill_password.setVisibility(View.INVISIBLE);
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Rerun only on password edits, so changing the email afterwards does not
                // re-evaluate the button.
                if ((password.getText().toString().matches("^.{6,}$"))
                        && (ValidationUtils.isValidEmail(email))) {
                    fill_password.setVisibility(View.INVISIBLE);
                    login.setClickable(true);
                    login.setBackgroundColor(Color.parseColor("#00596f"));
                    login.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        // tapping the right drawable toggles password visibility
        password.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right icon; a release counts as a tap
                    // on it when its screen X is at least the field's right edge minus the icon
                    // width, e.g. right 900 and width 60 accept X of 840 or more.
                    if (event.getRawX() >= (password.getRight() - password
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width())) {
                        System.out.println("Teste");
                        if (type == 0) {
                            type = 1;
                            // The text class without the password variation shows the characters;
                            // the icon swaps to hide so the next tap masks them again.
                            password.setInputType(InputType.TYPE_CLASS_TEXT);
                            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hide, 0);
                        } else {
                            type = 0;
                            password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show, 0);
                        }
                        // Consuming the event stops the tap from also being handled as an ordinary
                        // touch on the field.
                        return true;
                    }
                }
                return false;

            }
        });


        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the hint only when focus leaves with an invalid address; gaining focus
                // always hides it.
                if (!hasFocus && !ValidationUtils.isValidEmail(email)) {
                    fill_email.setVisibility(View.VISIBLE);
                    fill_email.setText(getResources().getString(R.string.validation_user_email));
                } else {
                    fill_email.setVisibility(View.INVISIBLE);
                }
            }
        });

        return layout;
    }

    private void handleLogin() {
        // Nested so MainActivity starts only when all three hold: a stored token, a cached user,
        // and that user's validated flag; otherwise nothing happens.
        if (isUserLogged(getActivity())) {
            if (hasUser(getActivity())) {
                if (userEmailValidated(getActivity())) {
                    MainActivity.start(getActivity());
                }
            }
        }
    }


    /**
     * if SharePrefenceHelper has key pointing to previous email login typed,
     * will set again
     */
    private void setPreviousEmail() {
        // Pairs with onDestroy, which writes this key; RegisterFragment.onDestroy writes the same
        // key, so an email typed there can appear here too.
        if (SharedPrefsHelper.has(getActivity(), "PREVIOUS_EMAIL_LOGGED")) {
            email.setText(SharedPrefsHelper.getString(getActivity(), "PREVIOUS_EMAIL_LOGGED"));
        }
    }

    /**
     * Verify email address and password fields
     */
    private boolean isValid() {
        // Both checks run even when the first fails, so each label reflects its own field.
        boolean valid = true;
        //verify email
        if (!ValidationUtils.isValidEmail(this.email)) {
            fill_email.setVisibility(View.VISIBLE);
            fill_email.setText("");
            valid = false;
        } else {
            fill_email.setVisibility(View.INVISIBLE);
        }

        //verify password
        if (!ValidationUtils.isValidPassword(this.password)) {
            fill_password.setVisibility(View.VISIBLE);
            fill_password.setText("");
            valid = false;
        } else {
            fill_password.setVisibility(View.INVISIBLE);
        }
        return valid;
    }

    @Override
    public void onDestroy() {
        // Cancels the shared static dialog if this or another instance left it showing.
        if (progress != null) {
            if (progress.isShowing()) {
                progress.cancel();
            }
        }
        super.onDestroy();
        // Saves whatever is in the email field, valid or not, for setPreviousEmail to restore.
        SharedPrefsHelper.putString(getActivity(), "PREVIOUS_EMAIL_LOGGED", this.email.getText().toString());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so the field keeps its text when recovery is backed out of.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 311:
                    // The extra is read under this literal key, which must match the key the
                    // recovery screen puts in its result.
                    this.email.setText(IntentUtils.getStringExtra(data, "com.constructlatam.com.EMAIL"));
                    break;
            }
        }
    }
}
