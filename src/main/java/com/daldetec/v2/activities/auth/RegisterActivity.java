/*
 * Shows login and sign-up as two tabs of a ViewPager and carries out registration for the sign-up
 * tab. onCreate injects dependencies, fills the pager with a LoginFragment and a RegisterFragment,
 * and links the tab bar to it. register creates the account through UserProvider, stores the
 * returned user in mUser and then signs in with the same credentials through login from
 * BaseLoginActivity. userlogin goes straight to that login. The pager and the token string are
 * static, so they are shared by every instance of this screen.
 */
package com.daldetec.v2.activities.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daldetec.R;
import com.daldetec.core.models.user.User;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseLoginActivity;
import com.daldetec.v2.fragments.authentication.LoginFragment;
import com.daldetec.v2.fragments.authentication.RegisterFragment;
import com.daldetec.v2.providers.UserProvider;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseLoginActivity{

    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    public static ViewPager viewPager;
    public EditText test;
    public static String token;
    @Inject
    UserProvider userProvider;

    /**
     * Uses the fixed request code 341, which the caller must match in onActivityResult.
     */
    public static void startForResult(final Activity activity) {
        final Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivityForResult(intent, 341);
    }

    public RegisterActivity() {
        super( R.layout.activity_authentication);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }

    /**
     * A null email or password is left out of the intent. extractIntentData in this class is
     * empty, so this class itself reads neither extra.
     */
    public static void startCredentials(Context context, String email, String password) {
        Intent intent = new Intent(context, RegisterActivity.class);
        if (email != null) {
            intent.putExtra("com.constructlatam.com.EMAIL", email);
        }
        if (password != null) {
            intent.putExtra("extra_key", password);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);

        // Stored in the static field so other classes can reach the pager; each new instance
        // overwrites it.
        viewPager = findViewById(R.id.viewpager);
        setupViewPager( viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
    }
    private void setupViewPager( ViewPager viewPager) {
        // Tab order follows the order of addFragment calls: position 0 is login and position 1 is
        // sign-up. setupWithViewPager builds the tabs from this adapter and labels them through
        // getPageTitle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new LoginFragment(), getResources().getString(R.string.login));
        adapter.addFragment(new RegisterFragment(), getResources().getString(R.string.sign_up));
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initToolbar() {
        // The toolbar is only looked up. No action bar, title or navigation is set on it here.
        toolbar = findViewById(R.id.toolbar);
    }

    /**
     * Two parallel lists kept in step by addFragment, so one position indexes both the fragment
     * and its title. A position outside the list throws IndexOutOfBoundsException.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {

    }
    public void register(final String email, final String lastName, final  String firstName, final String password) {
        System.out.println(email+"\n"+firstName+"\n"+lastName);
        // The email is lowercased before the account is created, so a null email throws
        // NullPointerException here. After success the login uses the email exactly as passed in.
        // On error, control goes to rxHandleOnError and no login is attempted.
        userProvider.create(this, email.toLowerCase(), firstName, lastName, password, null)
                .compose(RegisterActivity.this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        mUser = user;
                        login( email , password );
                    }
                }, rxHandleOnError(null));
    }
    public void userlogin(String email,String password){
        login(email,password);
    }

    @Override
    protected void extractIntentData(Intent intent) {

    }
}
