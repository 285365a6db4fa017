/*
 * Single-field step that asks for the company name. Every change to the field is mirrored into
 * name and switches the box between its neutral and "ok" backgrounds. The Create button and the
 * keyboard's Done action both call nextStep, which validates and hands the name to the hosting
 * activity with no description or file.
 */
package com.daldetec.v2.fragments.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.utils.AndroidUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding.widget.RxTextView;

import rx.functions.Action1;

public class CompanyCreationNameFragment extends CompanyCreationBaseFragment {

    @BindView(R.id.input_layout_name)
    TextInputLayout inputLayout;

    @BindView(R.id.name)
    EditText nameEditText;

    /**
     * Prefilled by newInstance, then kept equal to the field's text, or null when the field is
     * empty.
     */
    private String name;


    public CompanyCreationNameFragment() {
        super(R.layout.fragment_create_company_name);
    }

    public static CompanyCreationNameFragment newInstance(String name) {
        CompanyCreationNameFragment fragment = new CompanyCreationNameFragment();
        fragment.name = name;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // An empty or null prefill leaves the field as the layout has it.
        if (!TextUtils.isEmpty(name)) {
            nameEditText.setText(name);
        }

        // RxTextView.textChanges emits the current text on subscription, so name and the
        // background match the prefilled text right away.
        RxTextView.textChanges(nameEditText).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if(charSequence.length()>0){
                    name = charSequence.toString();
                    // Any edit clears an error that isValid set, so the message disappears once
                    // the user types again.
                    inputLayout.setErrorEnabled(false);
                    inputLayout.setBackgroundResource(R.drawable.input_layout_box_ok);
                }else{
                    name = null;
                    inputLayout.setErrorEnabled(false);
                    inputLayout.setBackgroundResource(R.drawable.input_layout_box);
                }
            }
        });
        // A tap anywhere on the surrounding box moves focus into the field.
        inputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.requestFocus();
            }
        });

        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; returning false leaves other actions to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard is hidden before moving on, so it does not stay open over the
                    // next step.
                    AndroidUtils.hideKeyboard(nameEditText, getActivity());
                    nextStep();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick(R.id.create)
    public void nextStep() {
        if (isValid()) {
            // A valid name is handed to the activity, which moves on to the next step.
            if (listener != null && listener.get() != null) {
                listener.get().setCompany(name, null, null);
            }
        }
    }

    /**
     * Shows the error and the error background as a side effect, so callers need no UI code of
     * their own on failure.
     */
    private boolean isValid() {
        if (TextUtils.isEmpty(name)) {
            inputLayout.setError(getString(R.string.validation_company_name));
            inputLayout.setBackgroundResource(R.drawable.input_layout_box_error);
            return false;
        }
        return true;
    }

    @Override
    protected void saveBundleInfo(Bundle bundle) {
    }
}
