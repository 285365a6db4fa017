// Stand-in for CountryCodePicker 1.x (com.rilixtech.CountryCodePicker): a spinner of country calling codes, starting at the device locale's country.
package com.rilixtech;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class CountryCodePicker extends Spinner {
    private final List<Integer> mCodes = new ArrayList<>();

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        TreeMap<String, String> byName = new TreeMap<>();
        for (String region : util.getSupportedRegions()) byName.put(new Locale("", region).getDisplayCountry(), region);
        List<String> labels = new ArrayList<>();
        String deviceRegion = Locale.getDefault().getCountry();
        int selected = 0;
        for (String name : byName.keySet()) {
            String region = byName.get(name);
            if (region.equalsIgnoreCase(deviceRegion)) selected = labels.size();
            mCodes.add(util.getCountryCodeForRegion(region));
            labels.add(name + " (+" + mCodes.get(mCodes.size() - 1) + ")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(selected);
    }

    /** The selected calling code as digits without "+", e.g. "55". */
    public String getSelectedCountryCode() {
        int position = getSelectedItemPosition();
        return String.valueOf(mCodes.get(position < 0 ? 0 : position));
    }
}
