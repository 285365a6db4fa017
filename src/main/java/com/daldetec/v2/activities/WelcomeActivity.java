/*
 * Runs the onboarding screen: a three-page pager of fixed layouts with a row of dot indicators,
 * plus login and register buttons that open their screens for a result. Each page change calls
 * setViewPagerIndicator, which gives the dot at the current position the selected drawable and
 * every other dot the unselected one. When one of the three handled request codes comes back with
 * RESULT_OK, the loading view stays visible and FlowUtils.loginFlow starts. Every other result
 * hides the loading view again.
 */
package com.daldetec.v2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.activities.auth.LoginActivity;
import com.daldetec.v2.activities.auth.RegisterActivity;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.utils.BundleHelper;
import com.daldetec.v2.utils.FlowUtils;
import com.daldetec.v2.views.LayoutUtils;

public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * Must match both the dots array length and the adapter count; the adapter only has distinct
     * layouts for positions 0 to 2.
     */
    protected static final int PAGE_COUNT = 3;

    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.dotsLayout) LinearLayout dotsLayout;

    private ImageView[] dots;

    public static void start(Context context) {
        start(context, null, null);
    }

    /**
     * Extras are added only for non-null arguments, so an omitted value leaves its key absent from
     * the intent.
     */
    public static void start(Context context, String email, String token) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        if (email != null) {
            intent.putExtra("com.constructlatam.com.EMAIL", email);
        }

        if (token != null) {
            intent.putExtra("extra_key", token);
        }
        context.startActivity(intent);
    }

    public WelcomeActivity() {
        super(R.layout.activity_welcome, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutUtils switches between the progress bar and the content layout, and
        // onActivityResult depends on it.
        layoutUtils = new LayoutUtils(this, R.id.progressBar, R.id.contentLayout);
        viewPager.setAdapter(new WelcomeViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

        // The dots must exist before setViewPagerIndicator runs, because that method indexes the
        // array built here.
        initViewPageIndicator();
        setViewPagerIndicator(viewPager.getCurrentItem());
    }

    @Override
    protected void extractIntentData(@Nullable Intent intentData) {
        if (intentData != null) {
            String email = intentData.getStringExtra("com.constructlatam.com.EMAIL");
            String token = intentData.getStringExtra("extra_key");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loading is shown first and hidden again only on the paths that do not continue into the
        // login flow.
        layoutUtils.showLoading(true);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // These three codes all lead into the same login flow; any other code with
                // RESULT_OK just hides the loading view.
                case 332:
                case 341:
                case 331:
                    handleLogin();
                    break;
                default:
                    layoutUtils.showLoading(false);
                    break;
            }
        }
        else {
            layoutUtils.showLoading(false);
        }
    }

    @Override
    protected void initToolbar() {

    }

    @OnClick(R.id.register)
    public void register() {
        RegisterActivity.startForResult(this);
    }

    @OnClick(R.id.login)
    public void login() {
        LoginActivity.startForResult(this);
    }

    private void handleLogin() {
        FlowUtils.loginFlow(this);
    }



    private void initViewPageIndicator() {
        dots = new ImageView[PAGE_COUNT];

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageResource(R.drawable.viewpager_dot_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // setMargins takes pixels, so the gap of 4 on each side of a dot does not scale with
            // screen density.
            params.setMargins(4, 0, 4, 0);

            dotsLayout.addView(dots[i], params);
        }
    }

    private void setViewPagerIndicator(int position) {
        // A position outside 0 to 2 leaves every dot unselected.
        for (int i = 0; i<PAGE_COUNT; i++) {
            if (i == position) {
                dots[i].setImageResource(R.drawable.viewpager_dot_selected);
            }
            else {
                dots[i].setImageResource(R.drawable.viewpager_dot_unselected);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setViewPagerIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class WelcomeViewPagerAdapter extends FragmentStatePagerAdapter {
        public WelcomeViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // The default label shares the branch of case 0, so any position other than 1 or 2
            // shows the first layout.
            switch (position) {
                case 2:
                    return WelcomeFragment.newInstance(R.layout.fragment_welcome_3);

                default:
                case 0:
                    return WelcomeFragment.newInstance(R.layout.fragment_welcome_1);

                case 1:
                    return WelcomeFragment.newInstance(R.layout.fragment_welcome_2);
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Inflates the layout held in viewId, which newInstance sets. A recreated fragment is built
     * through its no-argument constructor, so viewId falls back to the first layout unless it is
     * restored from saved state.
     */
    public static class WelcomeFragment extends Fragment {
        public static final String BUNDLE_VIEW_ID = "BUNDLE_VIEW_ID_WelcomeFragment";
        private View view;
        private int viewId = R.layout.fragment_welcome_1;

        public static WelcomeFragment newInstance(int viewId) {
            WelcomeFragment welcomeFragment = new WelcomeFragment();
            welcomeFragment.viewId = viewId;

            return welcomeFragment;
        }

        @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // -1 marks a missing saved value, so the viewId already held is kept.
            if (savedInstanceState != null) {
                int savedViewId = savedInstanceState.getInt(BUNDLE_VIEW_ID, -1);
                if (savedViewId != -1) {
                    viewId = savedViewId;
                }
            }

            view = inflater.inflate(viewId, container, false);
            return view;
        }

        @Override public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Hands viewId and BUNDLE_VIEW_ID to BundleHelper.save; onCreateView reads that key
            // back with getInt after the fragment is recreated.
            BundleHelper.save(outState, viewId, BUNDLE_VIEW_ID);
        }
    }
}
