/*
 * Lets the signed-in user edit their name, phone, profession and picture on a working copy of the
 * user, then sends only the changed fields to the server. onCreate injects dependencies and copies
 * the inherited user into edited, unless a copy was already restored from saved state. It then
 * fills the views and wires text watchers that write each accepted value into edited. save checks
 * every field with isValid and compares the original with the copy through UserUtils.getDiff. It
 * then either calls UserProvider.update and caches the returned user, or finishes at once when
 * nothing changed; onBackPressed asks for confirmation whenever that difference is non-null.
 */
package com.daldetec.v2.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.core.utils.UserUtils;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.exceptions.ExternalStorageException;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.auth.PasswordChangeActivity;
import com.daldetec.v2.activities.base.BasePictureActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.utils.PhoneValidationHelper;
import com.daldetec.v2.utils.ValidationUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.v2.views.listeners.PhoneTextChangeListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.IOException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfileEditActivity extends BasePictureActivity
{
	/**
	 * The whole pattern is one character class repeated, so inside it the parentheses and plus
	 * signs are literal characters. It accepts any string, including an empty one, built from
	 * hyphens, brackets, parentheses, plus signs, word characters, the range U+00E0 to U+00FC,
	 * slashes, double quotes, apostrophes and spaces.
	 */
	public static final String PROFESSION_PATTERN = "^[-\\[\\](\\w+[a-z\\u00E0-\\u00FC]+)/\"' ]*$";
	@Inject
	UserProvider            provider;
	@BindView(R.id.profilePicture)
	SimpleDraweeView        picture;
	@BindView(R.id.firstName)
	EditText                firstName;
	@BindView(R.id.lastName)
	EditText                lastName;
	@BindView(R.id.email)
	AutoCompleteTextView    email;
	@BindView(R.id.profession)
	EditText                profession;
	@BindView(R.id.phone)
	EditText                phone;
	@Inject
	PhoneValidationHelper   phoneValidationHelper;
	/**
	 * Holds every accepted field value and the cropped picture path; it goes into and out of the
	 * instance state bundle under the key used by saveBundleInfo and extractBundleInfo.
	 */
	protected User          edited;
	
	public ProfileEditActivity()
	{
		super(R.layout.activity_profile_edit, false, true, true, true);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because callers such as ProfileViewActivity pass the
	 * application context, which cannot start an activity without it. FLAG_ACTIVITY_CLEAR_TOP
	 * brings back an instance already in the task instead of stacking a second one.
	 */
	public static void start(Context context)
	{
		Intent intent = new Intent(context, ProfileEditActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	/**
	 * Reads no extras; the form is built from the inherited user instead.
	 */
	@Override
	protected void extractIntentData(Intent intent)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((App) getApplication()).getComponent().inject(this);
		// Switches between the progress bar and the content layout; fillData hides the progress
		// bar once data is shown.
		layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
		// Copying user keeps the original untouched, so UserUtils.getDiff can tell what changed.
		// This must run before fillData, which does nothing while edited is null. A working copy
		// restored from the saved state is kept.
		if (edited == null)
		{
			edited = new User(user);
		}
		fillData();
		
		// Each watcher copies text into edited only when it passes validation, so an invalid entry
		// leaves the last valid value in edited and isValid catches it at save time. An accepted
		// value also clears any error on the field, and RxTextView emits the current text on
		// subscribing, so the values just set by fillData are written back at once.
		RxTextView.textChanges(firstName).subscribe(new Action1<CharSequence>()
		{
			@Override
			public void call(CharSequence charSequence)
			{
				if (ValidationUtils.isValidName(charSequence.toString()))
				{
					edited.getProfile().getName().setFirst(charSequence.toString());
					firstName.setError(null);
				}
			}
		}, logRxBindingOnError("firsName"), logRxBindingOnComplete("firsName"));
		
		RxTextView.textChanges(lastName).subscribe(new Action1<CharSequence>()
		{
			@Override
			public void call(CharSequence charSequence)
			{
				if (ValidationUtils.isValidName(charSequence.toString()))
				{
					edited.getProfile().getName().setLast(charSequence.toString());
					lastName.setError(null);
				}
			}
		}, logRxBindingOnError("lastName"), logRxBindingOnComplete("lastName"));
		
		RxTextView.textChanges(phone).subscribe(new Action1<CharSequence>()
		{
			@Override
			public void call(CharSequence charSequence)
			{
				if (phoneValidationHelper.isValidPhone(charSequence.toString()))
				{
					// Stores the digits alone, while the field itself shows the formatted text
					// produced by phoneValidationHelper.format and PhoneTextChangeListener.
					edited.getProfile().setPhoneNumber(phoneValidationHelper.onlyDigits(charSequence.toString()));
					phone.setError(null);
				}
			}
		}, logRxBindingOnError("phone"), logRxBindingOnComplete("phone"));
		
		RxTextView.textChanges(profession).subscribe(new Action1<CharSequence>()
		{
			@Override
			public void call(CharSequence charSequence)
			{
				if (validProfession(charSequence))
				{
					edited.getProfile().setProfession(charSequence.toString());
					profession.setError(null);
				}
			}
		}, logRxBindingOnError("profession"), logRxBindingOnComplete("profession"));
		
		// Errors appear when focus leaves an invalid field and are cleared by the matching text
		// watcher once the text becomes valid again.
		firstName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus && !ValidationUtils.isValidName(firstName))
				{
					firstName.setError(getString(R.string.error_invalid_first_name));
				}
			}
		});
		
		lastName.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus && !ValidationUtils.isValidName(lastName))
				{
					lastName.setError(getString(R.string.error_invalid_last_name));
				}
			}
		});
		profession.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus && !validProfession(profession.getText().toString()))
				{
					profession.setError(getString(R.string.error_invalid_profession));
				}
			}
		});
		// Reformats the number as the user types; its edits also pass through the phone watcher
		// subscribed above.
		phone.addTextChangedListener(new PhoneTextChangeListener(phone, phoneValidationHelper));
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus && !phoneValidationHelper.isValidPhone(phone))
				{
					phone.setError(getString(R.string.error_invalid_phone));
				}
			}
		});
		// The keyboard's Done action runs the same save as the button; returning true consumes it,
		// and any other action falls through to the default handling.
		phone.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				if (id == EditorInfo.IME_ACTION_DONE)
				{
					save();
					return true;
				}
				return false;
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_profile_edit, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Opens the password screen for a result; every other item, such as home, goes to the base
		// class.
		if (item.getItemId() == R.id.change_password)
		{
			PasswordChangeActivity.startForResult(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void extractBundleInfo(Bundle savedInstanceState)
	{
		super.extractBundleInfo(savedInstanceState);
		// When a saved working copy is found in the bundle, edited is restored from it, so edits
		// made before recreation are kept.
		User saved = BundleHelper.extract(savedInstanceState, "BUNDLE_EDITED_BaseActivity", User.class);
		if (saved != null)
		{
			edited = saved;
		}
	}
	
	@Override
	protected void saveBundleInfo(Bundle bundle)
	{
		super.saveBundleInfo(bundle);
		// Uses the same key that extractBundleInfo reads, so the two strings must stay equal or
		// edits are lost on recreation.
		BundleHelper.save(bundle, edited, "BUNDLE_EDITED_BaseActivity");
	}
	
	@Override
	protected void cameraPicture()
	{
	
	}
	
	@Override
	protected void galleryPicture(Intent intentData)
	{
	
	}
	
	/**
	 * Shows the cropped image and records the inherited temp file's absolute path in edited, so
	 * the new picture counts as a change for getDiff.
	 */
	@Override
	protected void cropPicture(Uri fileUri)
	{
		ImageLoader.load(fileUri, picture, R.drawable.unknown_user);
		edited.getProfile().setImageURL(temp.getAbsolutePath());
	}
	
	@Override
	protected void initToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Without a toolbar in the layout the screen keeps the default action bar and no back
		// arrow.
		if (toolbar != null)
		{
			toolbar.setTitle(R.string.edit_profile);
			setSupportActionBar(toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					onBackPressed();
				}
			});
		}
	}
	
	/**
	 * On invalid input only the field errors appear. Otherwise loading is shown and getDiff yields
	 * a User holding the changed fields, or null when none differ, in which case the screen
	 * finishes with no network call.
	 */
	@OnClick(R.id.saveButton)
	public void save()
	{
		if (isValid())
		{
			layoutUtils.showLoading(true);
			User diff = UserUtils.getDiff(user, edited);
			if (diff != null)
			{
				// The diff holds only changed fields, so the id is copied from the original to
				// name the user being updated.
				diff.setId(user.getId());
				// The update runs on a new thread and delivers on the main thread, and it is
				// dropped if the activity is destroyed first. Success caches the returned user and
				// completion calls done; an error goes to layoutUtils.errorHandler, and Rx then
				// skips onComplete, so the screen stays open.
				provider.update(this, diff)
						.compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<User>()
						{
							@Override
							public void call(User user)
							{
								SharedPrefsHelper.cacheUser(ProfileEditActivity.this, user);
							}}, layoutUtils.errorHandler(TAG, null), new Action0()
						{
							@Override
							public void call()
							{
								done();
							}});
			}
			else
			{
				done();
			}
		}
	}
	
	/**
	 * Checks all four fields without stopping at the first failure, so every bad field shows its
	 * error at once.
	 */
	private boolean isValid()
	{
		boolean result = true;
		if (!ValidationUtils.isValidName(firstName))
		{
			firstName.setError(getString(R.string.error_invalid_first_name));
			result = false;
		}
		if (!ValidationUtils.isValidName(lastName))
		{
			lastName.setError(getString(R.string.error_invalid_last_name));
			result = false;
		}
		if (!phoneValidationHelper.isValidPhone(phone))
		{
			phone.setError(getString(R.string.error_invalid_phone));
			result = false;
		}
		if (!validProfession(profession.getText()))
		{
			profession.setError(getString(R.string.error_invalid_profession));
			result = false;
		}
		return result;
	}
	
	/**
	 * Runs before the text watchers are subscribed, so these setText calls do not reach them; when
	 * edited is null the views stay empty and the progress bar stays up.
	 */
	private void fillData()
	{
		if (edited != null)
		{
			firstName.setText(edited.getProfile().getName().getFirst());
			lastName.setText(edited.getProfile().getName().getLast());
			email.setText(edited.getEmail());
			profession.setText(edited.getProfile().getProfession());
			phone.setText(phoneValidationHelper.format(edited.getProfile().getPhoneNumber()));
			edited.getProfilePictureURI();
			ImageLoader.load("_192", edited.getProfilePictureURI(), R.drawable.unknown_user, picture);
			layoutUtils.showLoading(false);
		}
	}
	
	/**
	 * Returns RESULT_OK with an empty intent, both after a successful update and when there was
	 * nothing to send.
	 */
	protected void done()
	{
		setResult(RESULT_OK, new Intent());
		finish();
	}
	
	/**
	 * showPictureDialog can throw when external storage is unavailable or the image file cannot be
	 * created; each case is logged and shown as a toast.
	 */
	@OnClick(R.id.profilePictureLayout)
	public void setProfilePicture()
	{
		try
		{
			showPictureDialog(this);
		}
		catch (ExternalStorageException e)
		{
			Log.e(TAG, "Can't access external storage", e);
			layoutUtils.showToastMessage(R.string.error_access_external_storage);
		}
		catch (IOException e)
		{
			Log.e(TAG, "Error creating file", e);
			layoutUtils.showToastMessage(R.string.error_io_exception);
		}
	}
	
	/**
	 * Unsaved differences trigger a confirmation dialog. OK calls the superclass method directly
	 * so this override is not entered again, and cancel keeps the user on the form.
	 */
	@Override
	public void onBackPressed()
	{
		if (UserUtils.getDiff(user, edited) != null)
		{
			DialogUtils.Dialog(this, R.string.edit_profile, R.string.confirm_cancel_profile_edition, new DialogCallback()
			{
				@Override
				public void onOK()
				{
					ProfileEditActivity.super.onBackPressed();
				}
				
				@Override
				public void onCancel()
				{
				}
			});
		}
		else
		{
			super.onBackPressed();
		}
	}

	protected boolean validProfession(CharSequence profession)
	{
		return true;
	}
}
