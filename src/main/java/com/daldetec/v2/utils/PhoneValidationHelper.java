/*
 * Validates and formats phone numbers with libphonenumber. Each input is parsed against a default
 * region that the constructor picks once: the SIM country in upper case, or the device locale's
 * country when the SIM gives none. Every public method parses the raw string again. A parse
 * failure is logged and turns into false for validation, or the unchanged input for formatting.
 * format uses onlyDigits on both sides to decide whether the national form is enough.
 */
package com.daldetec.v2.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * Validates and formats phones using Google's PhoneNumberUtil Library.
 */
public class PhoneValidationHelper {
    private static final String TAG = PhoneValidationHelper.class.getSimpleName();

    private final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
    /**
     * ISO country code used as the default region for numbers written without a leading + and
     * country code.
     */
    private String region;

    public PhoneValidationHelper(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        region = null;
        if (tm != null) {
            // getSimCountryIso can return a lower-case code such as "fr", but libphonenumber
            // region codes are upper case, so the value is normalised.
            region = tm.getSimCountryIso();
            if (region != null) {
                region = region.toUpperCase();
            }
        }
        // With no SIM the code is empty or null, and the locale's country is used instead.
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
    }

    public boolean isValidPhone(EditText et){
        // A null EditText gives false before any text is read.
        return et != null && isValidPhone(et.getText().toString());
    }

    public boolean isValidPhone(String phone) {
        try {
            // parse accepts many strings that are not real numbers; isValidNumber then checks
            // length and prefix rules for the parsed country.
            Phonenumber.PhoneNumber pn = util.parse(phone, region);
            return util.isValidNumber(pn);

        } catch (NumberParseException e) {
            Log.e(TAG, "Error while validating phone number", e);
            return false;
        }
    }

    public String formatNational(String phone) {
        return format(phone, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
    }

    /**
     * The national format when it reads back as the same number in this region, else the
     * international one, so a foreign number keeps its country code ("+33 1 42 68 53 00"); on a
     * parse failure the input comes back unchanged.
     */
    public String format(String phone) {
        String national = formatNational(phone);
        // Both sides compare in E.164. With region "FR", input "+33 1 42 68 53 00" formats
        // nationally as "01 42 68 53 00", which re-parses to "+33142685300", so the national form
        // is returned. With region "US", the same national text parses to a different number, so
        // the international form is used.
        if (TextUtils.equals(onlyDigits(national), onlyDigits(phone))) return national;
        return format(phone, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    private String format(String phone, PhoneNumberUtil.PhoneNumberFormat format) {
        try {
            Phonenumber.PhoneNumber pn = util.parse(phone, region);
            return util.format(pn, format);

        } catch (NumberParseException e) {
            Log.e(TAG, "Error while formatting phone number", e);
            return phone;
        }
    }

    /**
     * Returns the E.164 form with its leading '+', e.g. "+33142685300", or the raw input when
     * parsing fails.
     */
    public String onlyDigits(String phone) {
        try {
            Phonenumber.PhoneNumber pn = util.parse(phone, region);
            return util.format(pn, PhoneNumberUtil.PhoneNumberFormat.E164);

        } catch (NumberParseException e) {
            Log.e(TAG, "Error while only digits phone number", e);
            return phone;
        }
    }
}
