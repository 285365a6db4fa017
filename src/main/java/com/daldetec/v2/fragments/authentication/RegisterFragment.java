/*
 * Shows the sign-up form for name, email, phone with country code and password, checks each field
 * as the user edits or leaves it, and submits through the hosting RegisterActivity's register
 * method. The password text watcher and the terms checkbox both decide whether the sign-up button
 * looks enabled and is clickable, while the click handler re-checks all five conditions itself.
 * isValidPhone builds a number from the typed digits and the picker's code for live checks, and
 * parsePhoneNumber turns the input into E.164 text for submission. onDestroy stores the typed
 * email under PREVIOUS_EMAIL_LOGGED, the key LoginFragment restores from.
 */
package com.daldetec.v2.fragments.authentication;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldetec.R;
import com.daldetec.v2.activities.TermsConditionsActivity;
import com.daldetec.v2.activities.auth.RegisterActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.utils.ValidationUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.rilixtech.CountryCodePicker;

public class RegisterFragment extends Fragment {
    /**
     * Static, so these fields are shared by all instances and reassigned on every onCreateView;
     * the listeners below read them through these static references.
     */
    public static EditText name;
    public static EditText email;
    public static EditText phone;
    public static EditText password;
    /**
     * Shared spinner dialog, replaced on each valid sign-up click and cancelled in onDestroy if
     * still showing.
     */
    public static ProgressDialog progress;

    private CountryCodePicker ccp;
    private Button signUp;
    private TextView accept_terms;
    private TextView fill_name;
    private TextView fill_email;
    private TextView fill_password;
    private TextView fill_phone;
    private TextView acceptTermsText;
    private PhoneNumberUtil phoneNumberUtil;
    private CheckBox acceptTerms;

    /**
     * 0 means masked, 1 means plain text; flipped by the password touch listener.
     */
    private int type = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_register, container, false);

        name = (EditText) layout.findViewById(R.id.name);
        email = (EditText) layout.findViewById(R.id.email);
        ccp = (CountryCodePicker) layout.findViewById(R.id.ccp);
        phone = (EditText) layout.findViewById(R.id.phone);
        password = (EditText) layout.findViewById(R.id.password);
        fill_name = (TextView) layout.findViewById(R.id.fill_name);
        fill_phone = (TextView) layout.findViewById(R.id.fill_phone);
        fill_email = (TextView) layout.findViewById(R.id.fill_email);
        fill_password = (TextView) layout.findViewById(R.id.fill_password);
        accept_terms = (TextView) layout.findViewById(R.id.accept_terms);
        signUp = (Button) layout.findViewById(R.id.signUpButton);

        acceptTerms = (CheckBox) layout.findViewById(R.id.acceptCheck);

        acceptTermsText = (TextView) layout.findViewById(R.id.acceptCheckText);
        // Starts unchecked, so sign-up stays off until the box is ticked with all fields valid.
        acceptTerms.setChecked(false);


        phoneNumberUtil = PhoneNumberUtil.getInstance();

        String key = SharedPrefsHelper.getString(getActivity(), "extra_key");

        System.out.println("key: " + key);

        // Becomes clickable only through the password text watcher or the terms checkbox below.
        signUp.setClickable(false);

        acceptTermsText.setOnClickListener(view -> startActivity(new Intent(getActivity(), TermsConditionsActivity.class)));

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Unlike the email and password listeners this ignores hasFocus, so the hint also
                // appears when the empty field gains focus.
                if (name.getText().toString().isEmpty()) {
                    fill_name.setVisibility(View.VISIBLE);
                    fill_name.setText(getResources()
                            .getString(R.string.validation_user_first_name));
                } else {
                    fill_name.setVisibility(View.INVISIBLE);
                }
            }
        });

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !ValidationUtils.isValidEmail(email)) {
                    fill_email.setVisibility(View.VISIBLE);
                    fill_email.setText(getResources()
                            .getString(R.string.validation_user_email));
                } else {
                    fill_email.setVisibility(View.INVISIBLE);
                }
            }
        });


        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Only catches an empty field, on focus gain or loss; the text watcher below does
                // the full validity check.
                if (phone.getText().toString().isEmpty()) {
                    fill_phone.setVisibility(View.VISIBLE);
                    fill_phone.setText(getResources()
                            .getString(R.string.validation_user_phone));
                } else {
                    fill_phone.setVisibility(View.INVISIBLE);
                }
            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the hint follows the number as it is typed.
                if (!isValidPhone(phone)) {
                    fill_phone.setVisibility(View.VISIBLE);
                    fill_phone.setText(getResources()
                            .getString(R.string.validation_user_phone));
                } else {
                    fill_phone.setVisibility(View.INVISIBLE);
                }

            }
        });


        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // Needs at least six characters other than line breaks: "12345" shows the hint
                // when focus leaves, "123456" hides it.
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
                // All five conditions must hold; the else branch greys the button and shows the
                // password label even when only another field fails. Only password edits rerun
                // this, so fixing another field alone leaves the button as it was.
                if ((password.getText().toString().matches("^.{6,}$"))
                        && (isValidPhone(phone)) && ValidationUtils.isValidEmail(email)
                        && (!(name.getText().toString().isEmpty())) && acceptTerms.isChecked()) {
                    fill_password.setVisibility(View.INVISIBLE);
                    signUp.setClickable(true);
                    signUp.setBackgroundColor(Color.parseColor("#00596f"));
                    signUp.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    fill_password.setVisibility(View.VISIBLE);
                    signUp.setClickable(false);
                    signUp.setBackgroundColor(Color.parseColor("#e3e3e3"));
                    signUp.setTextColor(Color.parseColor("#b1b1b1"));
                }
            }
        });

        // tapping the right drawable toggles password visibility
        password.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right icon; the release must land at or past the right edge
                    // minus the icon width, e.g. right 800 and width 50 need X of 750 or more.
                    if (event.getRawX() >= (password.getRight() - password
                            .getCompoundDrawables()[DRAWABLE_RIGHT].getBounds()
                            .width())) {
                        System.out.println("Teste");
                        if (type == 0) {
                            type = 1;
                            password.setInputType(InputType.TYPE_CLASS_TEXT);
                            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hide, 0);
                        } else {
                            type = 0;
                            password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show, 0);
                        }
                        // Returning true consumes the tap so the field does not also handle it.
                        return true;
                    }
                }
                return false;

            }
        });


        acceptTerms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Ticking with any invalid field shows each failing field's hint but leaves the
                // button state unchanged; ticking with all fields valid enables it; unticking
                // always disables it and shows the terms message.
                if (acceptTerms.isChecked()) {
                    if (!(password.getText().toString().matches("^.{6,}$"))
                            || !(isValidPhone(phone)) || !ValidationUtils.isValidEmail(email)
                            || (name.getText().toString().isEmpty())) {
                        if (!(password.getText().toString().matches("^.{6,}$"))) {
                            fill_password.setVisibility(View.VISIBLE);
                            fill_password.setText(getResources()
                                    .getString(R.string.validation_user_password));
                        }
                        if (!ValidationUtils.isValidEmail(email)) {
                            fill_email.setVisibility(View.VISIBLE);
                            fill_email.setText(getResources()
                                    .getString(R.string.validation_user_email));
                        }
                        if ((name.getText().toString().isEmpty())) {
                            fill_name.setVisibility(View.VISIBLE);
                            fill_name.setText(getResources()
                                    .getString((R.string.validation_user_first_name)));
                        }
                        if (!(isValidPhone(phone))) {
                            fill_phone.setVisibility(View.VISIBLE);
                            fill_phone.setText(getResources()
                                    .getString(R.string.validation_user_phone));
                        }
                    } else {
                        accept_terms.setVisibility(View.INVISIBLE);
                        signUp.setClickable(true);
                        signUp.setBackgroundColor(Color.parseColor("#00596f"));
                        signUp.setTextColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    accept_terms.setVisibility(View.VISIBLE);
                    accept_terms.setText("You must accept the terms and use conditions");
                    signUp.setClickable(false);
                    signUp.setBackgroundColor(Color.parseColor("#e3e3e3"));
                    signUp.setTextColor(Color.parseColor("#b1b1b1"));
                }
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Repeats the five checks at click time, so register runs only when they all pass,
                // whatever the button's look or clickable flag.
                if ((password.getText().toString().matches("^.{6,}$"))
                        && ValidationUtils.isValidEmail(email)
                        && isValidPhone(phone)
                        && !(name.getText().toString().isEmpty()) && acceptTerms.isChecked()) {
                    progress = new ProgressDialog(getActivity());
                    progress.setTitle(getActivity().getResources().getString(R.string.please_wait));
                    progress.setCancelable(true);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.show();
                    ((RegisterActivity) getActivity()).register(email.getText().toString(),
                            parsePhoneNumber(phone.getText().toString(), ccp.getSelectedCountryCode()),
                            name.getText().toString(), password.getText().toString());
                }
            }
        });

        return layout;
    }


    /**
     * Builds a number from the field's digits as the national number plus the picker's country
     * code and asks libphonenumber whether it is valid. Empty text gives false; text that
     * Long.parseLong rejects, such as "98 76", or a non-numeric picker code is caught and gives
     * false after a stack trace. Leading zeros vanish in the long, so "0612" is checked as 612.
     */
    public boolean isValidPhone(EditText editTextPhone) {

        Phonenumber.PhoneNumber phoneNumber;

        try {
            if (!editTextPhone.getText().toString().isEmpty()) {
                phoneNumber = new Phonenumber.PhoneNumber()
                        .setNationalNumber(Long.parseLong(editTextPhone.getText().toString()))
                        .setCountryCode(Integer.parseInt(ccp.getSelectedCountryCode()));

                if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Maps the numeric country code to a region (e.g. "44" to "GB"), parses the input against it
     * and returns E.164 text only for valid MOBILE or FIXED_LINE_OR_MOBILE numbers; any other
     * type, an invalid number or a parse failure returns null. Integer.parseInt sits outside the
     * try, so a non-numeric code throws to the caller.
     */
    public static String parsePhoneNumber(String phoneNumberInput, String countryCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // An unknown calling code maps to the "ZZ" region, where only input starting with "+" and
        // a country code can still parse.
        String regionCode = phoneNumberUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode));

        Phonenumber.PhoneNumber phoneNumber = null;
        PhoneNumberUtil.PhoneNumberType phoneNumberType = null;

        boolean isValid = false;
        try {
            phoneNumber = phoneNumberUtil.parse(phoneNumberInput, regionCode);
            isValid = phoneNumberUtil.isValidNumber(phoneNumber);
            phoneNumberType = phoneNumberUtil.getNumberType(phoneNumber);
        } catch (NumberParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        //only valid mobile numbers are formatted as E164
        String formattedNumber = null;
        if (isValid && (PhoneNumberUtil.PhoneNumberType.MOBILE == phoneNumberType || PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE == phoneNumberType)) {
            formattedNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return formattedNumber;
    }

    @Override
    public void onDestroy() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.cancel();
            }
        }
        super.onDestroy();
        // Writes the key LoginFragment.setPreviousEmail reads, so an email typed here pre-fills
        // the login field when that view is next created.
        SharedPrefsHelper.putString(getActivity(), "PREVIOUS_EMAIL_LOGGED", email.getText().toString());
    }


}
