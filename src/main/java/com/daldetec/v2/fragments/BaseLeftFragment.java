/*
 * Builds the side navigation panel. It inflates the left content layout, binds its views, fills
 * the header with the signed-in user's name, email or demo label, avatar and app version, and
 * routes each menu click to the host listener or to a new activity. The plan and trial views are
 * also kept in static fields, so static helpers such as setTheme and setTrialLayout can recolour
 * or refill them from elsewhere once onCreateView has run. A stored changelog marker decides
 * whether the news dot shows. While resumed, the panel listens on EventBus for profile updates and
 * refills the header from the cached user.
 */
package com.daldetec.v2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.ChangelogActivity;
import com.daldetec.v2.activities.EndTrialActivity;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.UsersActivity;
import com.daldetec.v2.activities.entities.tasks.MyTasksActivity;
import com.daldetec.v2.activities.profile.ProfileViewActivity;
import com.daldetec.v2.events.UpdateProfileEvent;
import com.daldetec.v2.fragments.project.ProjectsFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.utils.ThemeColorUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import io.intercom.android.sdk.Intercom;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Declared abstract, though it supplies the whole panel behaviour; the user and listener fields it
 * reads are inherited rather than declared here.
 */
public abstract class BaseLeftFragment extends BaseFragment {

    /**
     * Nothing is saved across recreation, because the panel is rebuilt from shared preferences and
     * the cached user each time it is created and resumed.
     */
    @Override
    protected void saveBundleInfo(Bundle outState) {
    }

    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by the binding's unbind, so these
     * fields are only usable between those two points.
     */
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.info)
    TextView mInfo;
    @BindView(R.id.version_info)
    TextView versionInfor;
    @BindView(R.id.news_notification)
    RelativeLayout newsNotification;
    @BindView(R.id.feedback)
    TextView feedbackTextview;
    /**
     * These static view references are shared by every instance and overwritten on each
     * onCreateView. The static helpers below dereference them without null checks, so a panel must
     * have been inflated first.
     */
    public static RelativeLayout TrialLayout;
    public static TextView trialDays;
    public static Button TrialBtn;
    public static TextView TrialTitle;
    public static TextView PlanName;
    public static TextView projectCounter;
    public static TextView closedProjects;
    public static RelativeLayout headerBg;

    /**
     * Applies the app's primary colour to the profile header, which relies on headerBg having been
     * assigned in onCreateView.
     */
    public static void setTheme()
    {
        ThemeColorUtils.setPrimaryColor(BaseLeftFragment.headerBg);
    }

    /**
     * Returns whole days from d1 to d2, truncated toward zero by TimeUnit.convert. For example, d2
     * 36 hours after d1 is a diff of 129,600,000 ms, which gives 1. A d2 earlier than d1 gives a
     * negative count, and a null date gives 0.
     */
    public static long getDifferenceDays(Date d1, Date d2) {
        if(d1 != null && d2 != null){
            long diff = d2.getTime() - d1.getTime();
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        }
        return 0;
    }

    /**
     * Parses the layout Date.toString produces (day name, month name, day, time, zone, year) using
     * the device's default locale. On ParseException it logs and returns the time taken at entry,
     * so a bad string counts as zero days left.
     */
    public static Date convertStringToDate(String strDate){
        Date mDate = new Date();
        try {
            mDate = new SimpleDateFormat("E MMM dd HH:mm:ss zzz yyyy").parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;
    }

    /**
     * Refreshes the plan box from static state. When the stored flag reads "false", it hides the
     * trial title and button and, if MainActivity.planName is non-empty, shows it after a
     * "Construct " prefix; an empty plan name leaves PlanName's visibility as it was. Any other
     * flag value shows the trial title and upgrade button and fills in the days left until
     * MainActivity.dateOfExpiration.
     */
    public static void setTrialLayout(Context context){

        System.out.println("Set Trial Layout: " + SharedPrefsHelper.getString(context, ""));
        if(SharedPrefsHelper.getString(context, "").equals("false")) {

            TrialTitle.setVisibility(View.GONE);
            TrialBtn.setVisibility(View.GONE);
            if(!MainActivity.planName.isEmpty()) {
                PlanName.setText("Construct " + MainActivity.planName);
                PlanName.setVisibility(View.VISIBLE);
            }
        }
        else{

            TrialTitle.setVisibility(View.VISIBLE);
            TrialBtn.setVisibility(View.VISIBLE);
            PlanName.setVisibility(View.GONE);
            // Counts from now, so an expiration 2.5 days ahead is shown as 2 because the day
            // conversion truncates.
            Date d1 = new Date();
            System.out.println("Date 1: " + d1 + "\nDate 2: " + MainActivity.expirationDate + "\nConverted: " + convertStringToDate(MainActivity.expirationDate) + "\nDifference: " + getDifferenceDays(d1, MainActivity.dateOfExpiration));

            // R.string.trial_days is formatted with the long day count as its single argument.
            String difference = context.getString(R.string.trial_days, getDifferenceDays(d1, MainActivity.dateOfExpiration));
            trialDays.setText(difference);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the container attaches the returned view itself.
        View view = inflater.inflate(R.layout.content_left, container, false);
        ButterKnife.bind(this, view);
        // These lookups repoint the static references at this newest panel, so the static helpers
        // act on it.
        TrialLayout = (RelativeLayout) view.findViewById(R.id.plan_information);
        trialDays = (TextView) view.findViewById(R.id.trial_title);
        projectCounter = (TextView) view.findViewById(R.id.project_counter);
        closedProjects = (TextView) view.findViewById(R.id.closed_project_counter);
        TrialTitle = (TextView) view.findViewById(R.id.trial_title);
        TrialBtn = (Button) view.findViewById(R.id.trialbtn);
        PlanName = (TextView) view.findViewById(R.id.plan_name);
        headerBg = (RelativeLayout) view.findViewById(R.id.profileLayout);

        this.setTheme();
        System.out.println("Build atual: " + 371);
        // With no stored ALERT_CHANGELOG value, the constant 371 is stored and the dot is shown.
        // With a stored value, the dot shows only when that value differs from "371". The value is
        // written here only when it is absent.
        if(SharedPrefsHelper.has(getActivity(), "ALERT_CHANGELOG")) {
            if(!SharedPrefsHelper.getString(getActivity(), "ALERT_CHANGELOG").equals(Integer.toString(371))){
                newsNotification.setVisibility(View.VISIBLE);
            } else{
                newsNotification.setVisibility(View.INVISIBLE);
            }
        } else{
            SharedPrefsHelper.putString(getActivity(), "ALERT_CHANGELOG", Integer.toString(371));
            newsNotification.setVisibility(View.VISIBLE);
        }
        // Same plan-box logic as setTrialLayout, but it runs only when both the stored flag and
        // MainActivity.expirationDate are non-null. Here the days are counted to the parsed
        // expirationDate string rather than to dateOfExpiration.
        String isTrial = SharedPrefsHelper.getString(getActivity(), "");

        if (isTrial != null && MainActivity.expirationDate != null) {
            String endTrial = MainActivity.expirationDate;
            if (isTrial.equals("false")) {
                TrialTitle.setVisibility(View.GONE);
                TrialBtn.setVisibility(View.GONE);
                if(!MainActivity.planName.isEmpty()) {
                    PlanName.setText("Construct " + MainActivity.planName);
                    PlanName.setVisibility(View.VISIBLE);
                }


            } else {
                TrialTitle.setVisibility(View.VISIBLE);
                TrialBtn.setVisibility(View.VISIBLE);
                PlanName.setVisibility(View.GONE);
                // If expirationDate fails to parse, convertStringToDate returns a time just after
                // d1, so the label shows 0 days.
                Date d1 = new Date();
                System.out.println("Difference: " + getDifferenceDays(d1, convertStringToDate(endTrial)));

                String difference = getString(R.string.trial_days, getDifferenceDays(d1, convertStringToDate(endTrial)));
                trialDays.setText(difference);
            }
        }


        // Runs ProjectsFragment's static setCompletedLayout on every inflate, after the static
        // views above have been assigned.
        ProjectsFragment.setCompletedLayout();

        return view;
    }

    /**
     * Takes the current user from the host listener when one is attached, otherwise keeps the
     * previous user. It then refills the header and registers for events. The isRegistered check
     * matters because onResume can follow onPause without an onStop in between, and EventBus
     * rejects a second registration.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (listener != null) {
            user = listener.getUser_2();
        }

        fillUser();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @OnClick(R.id.profileLayout)
    public void showProfile() {
        ProfileViewActivity.start(getContext());
    }

    /**
     * Shows the open-projects list in the host; the click is ignored while the fragment has no
     * listener.
     */
    @OnClick(R.id.projects)
    public void showProjects() {
        if (listener != null) {
            listener.showProjects(ProjectStatus.OPEN);
        }
    }

    @OnClick(R.id.bookmarks)
    public void showBookmarks() {
        if (listener != null) {
            listener.showBookmarks();
        }
    }

    @OnClick(R.id.users)
    public void ManageInvitation() {
        UsersActivity.start(getActivity());
    }

    /**
     * Uses the same listener route as showProjects, passing CLOSED status for the archive.
     */
    @OnClick(R.id.closed)
    public void showArchive() {
        if (listener != null) {
            listener.showProjects(ProjectStatus.CLOSED);
        }
    }


    @OnClick(R.id.feedback)
    public void showFeedback() {
        Intercom.client().displayConversationsList();
    }

    @OnClick(R.id.logout)
    public void logout() {
        // Logs out only after the user confirms. The app's own logout runs first and then the
        // Intercom session is ended; cancelling does nothing.
        DialogUtils.Dialog(getActivity(), R.string.logout, R.string.confirm_logout, new DialogCallback() {
            @Override
            public void onOK() {
                App app = (App) getActivity().getApplication();
                app.logout(getActivity());

                Intercom.client().logout();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @OnClick(R.id.news)
    public void news() {
        // Clears the news dot before opening the changelog, so it is already hidden when the user
        // returns.
        newsNotification.setVisibility(View.INVISIBLE);
        ChangelogActivity.start(getActivity());
    }

    @OnClick(R.id.my_tasks)
    public void MyTasks()
    {
        MyTasksActivity.start(getActivity());
    }

    @OnClick(R.id.trialbtn)
    public void upgrade() {
        EndTrialActivity.start(getActivity(), 2);
    }

    /**
     * Unregisters on every stop, matching the guarded register in onResume, so a stopped panel
     * receives no profile events.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread because it changes views. It reloads the user from the
     * shared-preferences cache rather than from the listener, then refills the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyChanged(UpdateProfileEvent event) {
        user = SharedPrefsHelper.getCachedUser(getContext());
        fillUser();
    }

    /**
     * With no user, only the version line is set, as "Construct App <versionName>
     * (<versionCode>)". mInfo shows the email when a cached company exists and is not demo, and
     * the demo label otherwise. It is left untouched when the user has no profile or company. The
     * avatar falls back to unknown_user and is requested with the "_48" argument.
     */
    private void fillUser() {
        if (user != null) {
            mName.setText(user.getFullName());
            if (user.getProfile() != null && user.getProfile().getCompany() != null) {
                Company company = SharedPrefsHelper.getCachedCompany(getContext());
                if (company != null && !company.isDemo()) {
                    mInfo.setText(user.getEmail());
                } else {
                    mInfo.setText(R.string.demo_mode);
                }
            }
            ImageLoader.load("_48", user.getProfilePictureURI(), R.drawable.unknown_user, mAvatar);
        }
        versionInfor.setText("Construct App " + AndroidUtils.Device.appVersionName(getContext()) + " (" + AndroidUtils.Device.appVersionCode(getContext()) + ")");
    }

}
