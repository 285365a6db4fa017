/*
 * Shows the signed-in user's profile and company read-only and links to ProfileEditActivity. On
 * each resume fillUser fills the views from the inherited mUser, fetching the user first when it
 * is absent. setCompany then shows the cached company straight away and replaces it with the
 * server copy. fillCompany hides the loading indicator turned on in onCreate, and setCompany calls
 * it on every resume, even without a cached company. Because fillUser runs before setCompany, the
 * company record's name overwrites the profile's company text.
 */
package com.daldetec.v2.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.providers.CompanyProvider;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfileViewActivity extends UltraBaseActivity
{
	@BindView(R.id.profileImage)
	SimpleDraweeView image;
	@BindView(R.id.name)
	TextView         name;
	@BindView(R.id.company_name)
	TextView         NameCompany;
	@BindView(R.id.email)
	TextView         email;
	@BindView(R.id.profession)
	TextView         profession;
	@BindView(R.id.profession_title)
	TextView         professionTitle;
	@BindView(R.id.view_profession)
	View             professionView;
	@BindView(R.id.telephone)
	TextView         telephone;
	@BindView(R.id.telephone_title)
	TextView         telephoneTitle;
	@BindView(R.id.view_telephone)
	View             telephoneView;
	@BindView(R.id.editCompany)
	ImageView        companyEdit;
	@Inject
	CompanyProvider  provider;
	private List<String> professions;
	protected Company    company;
	
	public ProfileViewActivity()
	{
		super(R.layout.activity_profile_view);
	}
	
	@Override
	protected void extractIntentData(Intent intent)
	{
	
	}
	
	public static void start(Context context)
	{
		Intent intent = new Intent(context, ProfileViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Left empty; the views are refreshed from onResume instead.
	 */
	@Override
	protected void userUpdated(User user)
	{
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((App) getApplication()).getComponent().inject(this);
		professions = Arrays.asList(getResources().getStringArray(R.array.professions));
		showLoading(true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		fillUser();
		setCompany();
	}
	
	@Override
	protected void initToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (toolbar != null)
		{
			TextView title = (TextView) findViewById(R.id.toolbarTitle);
			title.setText(R.string.my_profile);
			toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
			TextView button = (TextView) findViewById(R.id.save);
			button.setText(getResources().getString(R.string.edit));
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Passes the application context, which is why ProfileEditActivity.start adds
					// FLAG_ACTIVITY_NEW_TASK.
					ProfileEditActivity.start(getApplicationContext());
				}
			});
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
	
	protected void fillUser()
	{
		if (mUser != null)
		{
			ImageLoader.load("_192", mUser.getProfilePictureURI(), R.drawable.unknown_user, image);
			name.setText(mUser.getFullName());
			email.setText(mUser.getEmail());
			if (mUser.getProfile() != null)
			{
				// The profile's company text is shown first; fillCompany replaces it with the
				// company record's name unless that company is a demo.
				NameCompany.setText(mUser.getProfile().getCompany());
				if (mUser.getProfile().getProfession() != null)
				{
					profession.setText(mUser.getProfile().getProfession());
					profession.setVisibility(View.VISIBLE);
					professionTitle.setVisibility(View.VISIBLE);
					professionView.setVisibility(View.VISIBLE);
				}
				else
				{
					// A missing profession or phone hides its value, title and divider together.
					profession.setVisibility(View.GONE);
					professionTitle.setVisibility(View.GONE);
					professionView.setVisibility(View.GONE);
				}
				if (mUser.getProfile().getPhoneNumber() != null)
				{
					telephone.setText(mUser.getProfile().getPhoneNumber());
					telephone.setVisibility(View.VISIBLE);
					telephoneTitle.setVisibility(View.VISIBLE);
					telephoneView.setVisibility(View.VISIBLE);
				}
				else
				{
					telephone.setVisibility(View.GONE);
					telephoneTitle.setVisibility(View.GONE);
					telephoneView.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			// With no user loaded, retrieveUser runs on a new thread and delivers on the main
			// thread. The callback stores the user and calls fillUser again, which now takes the
			// branch above.
			retrieveUser()
					.compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<User>()
					{
						@Override
						public void call(User user)
						{
							mUser = user;
							fillUser();
							// fillUser has just rewritten the company text from the profile, so
							// fillCompany runs again to restore the company record's name.
							fillCompany();
						}}, rxHandleOnError(null), rxLogOnComplete("Successfully retrieved user"));
		}
	}
	
	protected void fillCompany()
	{
		if (company != null)
		{
			// A demo company's name is never shown; the profile's company text stays in place.
			if (!company.isDemo())
			{
				NameCompany.setText(company.getName());
			}
		}
		// Runs even when company is null, so the loading indicator is cleared whether or not a
		// company exists.
		showLoading(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// Only a successful result with this request code reloads the company; all other
				// results are ignored.
				case 342:
					setCompany();
					break;
			}
		}
	}
	
	private void setCompany()
	{
		// The cached copy gives an immediate display, and the server copy then replaces it. A null
		// server reply keeps the cached one, and errors go to rxHandleOnError.
		company = SharedPrefsHelper.getCachedCompany(this);
		fillCompany();
		if (company != null)
		{
			provider.retrieveServer(this, company.getId())
					.compose(this.<Company>bindUntilEvent(ActivityEvent.DESTROY))
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Company>()
					{
						@Override
						public void call(Company c)
						{
							if (c != null)
							{
								company = c;
								fillCompany();
							}
						}}, rxHandleOnError(null), rxHandleOnComplete(null, null));
		}
	}
}
