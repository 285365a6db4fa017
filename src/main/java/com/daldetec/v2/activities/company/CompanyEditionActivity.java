/*
 * Lets the user edit a company in a form and submit it through companyProvider.createFromDemo.
 * startForResult hands the Company over in the static COMPANY field, and onCreate copies it into
 * edited and fills the form. It then wires each input so that every keystroke or spinner choice is
 * written into edited. A field's error is cleared as soon as it becomes valid and set again when
 * it loses focus. The picture and working-hour pickers update the screen, and cropPicture records
 * the logo path. create validates the form, sends edited, and finishes with RESULT_OK on success;
 * back navigation compares edited with the original and asks before discarding changes.
 */
package com.daldetec.v2.activities.company;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.datetimepicker.time.RadialPickerLayout;
import com.android.datetimepicker.time.TimePickerDialog;
import com.daldetec.R;
import com.daldetec.core.models.company.Company;
import com.daldetec.core.utils.CompanyUtils;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.utils.ValidationUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@Deprecated
public class CompanyEditionActivity extends CompanyBaseActivity {
    /**
     * Carries the company from startForResult to onCreate, so the Company needs no Parcel or
     * Bundle. onCreate resets it to null as soon as it reads it, and onDestroy resets it again, so
     * a later launch without a company does not pick up an old one.
     */
    public static Company COMPANY;

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.email)
    AutoCompleteTextView email;

    @BindView(R.id.companyPicture)
    SimpleDraweeView logo;

    @BindView(R.id.companyPictureText)
    TextView pictureText;

    @BindView(R.id.domain)
    EditText domain;

    @BindView(R.id.description)
    EditText description;

    @BindView(R.id.sector)
    Spinner sector;

    @BindView(R.id.from)
    TextView workingFrom;

    @BindView(R.id.to)
    TextView workingTo;

    /**
     * The working copy that every input listener writes into and that create submits. It survives
     * recreation through saveBundleInfo and extractBundleInfo under the key
     * BUNDLE_EDITED_BaseActivity.
     */
    protected Company edited;

    public CompanyEditionActivity() {
        super(R.layout.activity_company_edition, false, true, true, true);
    }

    /**
     * Request code 333 lets the caller recognise the result. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance of this screen. A null company opens a blank form.
     */
    public static void startForResult(Activity activity, Company company) {
        Intent i = new Intent(activity, CompanyEditionActivity.class);
        COMPANY = company;
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(i, 333);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutUtils must exist before anything calls showLoading, showToastMessage or
        // errorHandler on it.
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        ((App) getApplication()).getComponent().inject(this);

        // Offers the device account e-mails as completions for the e-mail field.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, AndroidUtils.Accounts.getAccountsEmail(this));
        email.setAdapter(adapter);

        // A company passed in is copied into `edited`, so typing never changes the original.
        // Without one, a blank Company is edited and `company` stays unset. An `edited` restored
        // from the saved state is kept.
        if (COMPANY != null) {
            this.company = COMPANY;
            if (this.edited == null) this.edited = new Company(this.company);
            COMPANY = null;
        } else if (this.edited == null) {
            this.edited = new Company();
        }

        // fillData must run before the text subscriptions. RxTextView.textChanges emits the
        // current text on subscribe, so the first emission writes what fillData placed in each
        // field back into edited, including the domain fallback.
        fillData();

        RxTextView.textChanges(name).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                // While typing, the error is only ever cleared; it is set by the focus listener
                // below, so a half-typed value is not flagged.
                if (ValidationUtils.isValidName(name)) {
                    name.setError(null);
                }
                edited.setName(text.toString());
            }
        }, logRxBindingOnError("name"), logRxBindingOnComplete("name"));

        name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!ValidationUtils.isValidName(name)) {
                        name.setError(getString(R.string.validation_company_name));
                    }
                }
            }
        });

        RxTextView.textChanges(email).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                if (ValidationUtils.isValidEmail(text)) {
                    email.setError(null);
                }
                edited.setEmail(text.toString());
            }
        }, logRxBindingOnError("email"), logRxBindingOnComplete("email"));

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!ValidationUtils.isValidEmail(email)) {
                        email.setError(getString(R.string.validation_company_email));
                    }
                }
            }
        });

        RxTextView.textChanges(domain).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                if (ValidationUtils.isValidDomain(domain)) {
                    domain.setError(null);
                }
                edited.setDomain(text.toString());
            }
        }, logRxBindingOnError("domain"), logRxBindingOnComplete("domain"));

        domain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!ValidationUtils.isValidDomain(domain)) {
                        domain.setError(getString(R.string.validation_company_domain));
                    }
                }
            }
        });

        RxTextView.textChanges(description).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence text) {
                edited.setDescription(text.toString());
            }
        }, logRxBindingOnError("description"), logRxBindingOnComplete("description"));

        sector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as no choice and stores a null sector; any other position
                // stores that entry's text, e.g. position 3 stores
                // getItemAtPosition(3).toString().
                if (position != 0) {
                    edited.setSector(sector.getItemAtPosition(position).toString());
                } else {
                    edited.setSector(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void extractIntentData(Intent data) {

    }

    @Override
    protected void extractBundleInfo(Bundle savedInstanceState) {
        super.extractBundleInfo(savedInstanceState);
        // When extraction yields null, edited keeps whatever it already holds.
        Company edited = BundleHelper.extract(savedInstanceState, "BUNDLE_EDITED_BaseActivity", Company.class);
        if (edited != null) {
            this.edited = edited;
        }
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
        super.saveBundleInfo(outState);
        // The key must match the one read in extractBundleInfo, or a restored screen loses its
        // edits.
        BundleHelper.save(outState, edited, "BUNDLE_EDITED_BaseActivity");
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.create_company);
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(android.R.color.transparent);
            toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
            // Sending the navigation arrow through onBackPressed gives it the same unsaved-changes
            // check as the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void cameraPicture() {

    }

    @Override
    protected void galleryPicture(Intent data) {

    }

    @Override
    protected void cropPicture(Uri uri) {
        // The cropped image is shown at once and the overlay text hidden. The logo path in edited
        // comes from temp and stays unchanged when temp is null.
        ImageLoader.load(uri, logo, R.drawable.unknown_user);
        pictureText.setVisibility(View.GONE);
        if (temp != null) {
            edited.setLogo(temp.getAbsolutePath());
        }
    }

    @OnClick(R.id.from)
    public void setWorkingFrom() {
        // Opens a 24-hour picker preset to 08:00 and shows the result as two-digit hours and
        // minutes, e.g. 9 and 5 become "09:05"; only the label text changes.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                workingFrom.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
            }
        }, 8, 0, true);
        timePickerDialog.show(getFragmentManager(), "timePicker");
    }

    @OnClick(R.id.to)
    public void setWorkingTo() {
        // Works like setWorkingFrom, but the picker is preset to 17:00.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                workingTo.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
            }
        }, 17, 0, true);
        timePickerDialog.show(getFragmentManager(), "timePicker");
    }

    @OnClick(R.id.companyPictureLayout)
    public void setPicture() {
        // Failures while preparing the picture source become a toast instead of propagating;
        // storage-access errors and file-creation errors get different messages.
        try {
            showPictureDialog(this);
        } catch (ExternalStorageException e) {
            Log.e(TAG, "Can't access external storage", e);
            layoutUtils.showToastMessage(R.string.error_access_external_storage);
        } catch (IOException e) {
            Log.e(TAG, "Error creating file", e);
            layoutUtils.showToastMessage(R.string.error_io_exception);
        }
    }

    /**
     * Saves the company (with its logo) only when all fields validate, then returns RESULT_OK. All
     * three checks always run, so every invalid field gets its error at once.
     */
    @OnClick(R.id.createButton)
    public void create() {
        if (isValid()) {
            layoutUtils.showLoading(true);
            // A stored logo path is passed as a file Uri. The call runs on a new thread and
            // delivers on the main thread. The subscription is dropped at DESTROY, so endActivity
            // never runs on a destroyed activity. Errors go to layoutUtils' handler.
            companyProvider.createFromDemo(this, user.getEmail(), edited.getName(), edited.getDescription(), null,
                            edited.getLogo() == null ? null : Uri.fromFile(new File(edited.getLogo())))
                    .compose(this.<com.daldetec.v2.models.company.Company>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(saved -> endActivity(), layoutUtils.errorHandler(TAG, null));
        }
    }

    /**
     * Sets an error on each failing field and returns true only if name, e-mail and domain all
     * pass.
     */
    private boolean isValid() {
        boolean valid = true;
        if (!ValidationUtils.isValidName(name)) {
            name.setError(getString(R.string.validation_company_name));
            valid = false;
        }

        if (!ValidationUtils.isValidEmail(email)) {
            email.setError(getString(R.string.validation_company_email));
            valid = false;
        }

        if (!ValidationUtils.isValidDomain(domain)) {
            domain.setError(getString(R.string.validation_company_domain));
            valid = false;
        }

        return valid;
    }

    /**
     * Sets RESULT_OK without a data Intent, so the caller receives only the result code.
     */
    private void endActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        COMPANY = null;
    }

    /**
     * Copies edited into the form; a null value leaves its field as it is.
     */
    private void fillData() {
        if (edited.getName() != null) {
            name.setText(edited.getName());
        }
        if (edited.getEmail() != null) {
            email.setText(edited.getEmail());
        }
        if (edited.getDomain() != null) {
            domain.setText(edited.getDomain());
        }
        if (edited.getDescription() != null) {
            description.setText(edited.getDescription());
        }

        // Without a domain, fall back to the part of the user's e-mail after '@'
        if (edited.getDomain() != null) {
            domain.setText(edited.getDomain());
        } else {
            domain.setText(user.getEmail().substring(user.getEmail().indexOf("@") + 1));
        }

        // Loads the logo with the "_480" argument as given, or the project placeholder when edited
        // has no logo.
        ImageLoader.load("_480", edited.getLogo(), R.drawable.ic_project_placeholder, logo);
    }

    @Override
    public void onBackPressed() {
        // A non-null diff between the original company and edited means there are unsaved changes,
        // so the user must confirm before the screen finishes; cancel keeps the screen open.
        if (CompanyUtils.getDiff(company, edited) != null) {
            DialogUtils.Dialog(this, R.string.company, R.string.confirm_discard_changes, new DialogCallback() {
                @Override
                public void onOK() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            finish();
        }
    }
}
