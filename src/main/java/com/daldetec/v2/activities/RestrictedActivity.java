/*
 * start stores the two optional times as epoch-millisecond extras, and extractIntentData turns
 * them back into Dates. onCreate formats both times into the shared message layout and wires "try
 * again" and logout. A missing bound stays null and is shown as --:--.
 */
package com.daldetec.v2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TextView;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.network.services.UserService;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.views.LayoutUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Date;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shown to a user whose company allows access only between two times of day; "try again" asks the
 * server whether access is open now.
 */
public class RestrictedActivity extends BaseActivity {

    private static final String EXTRA_BEGIN = "extra_begin_RestrictedActivity";
    private static final String EXTRA_END = "extra_end_RestrictedActivity";

    @Inject
    UserProvider provider;

    private Date begin;
    private Date end;
    private LayoutUtils layoutUtils;

    public static void start(Context context, Date begin, Date end) {
        Intent intent = new Intent(context, RestrictedActivity.class);
        // Extras are put only for non-null times, so a missing bound stays null after
        // extractIntentData and time() renders it as --:--.
        if (begin != null) intent.putExtra(EXTRA_BEGIN, begin.getTime());
        if (end != null) intent.putExtra(EXTRA_END, end.getTime());
        // CLEAR_TASK with NEW_TASK empties the current task, so Back cannot return to the screens
        // this one replaces. NEW_TASK also lets a non-activity Context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public RestrictedActivity() {
        super(R.layout.activity_message, true, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getApplication()).getComponent().inject(this);
        // Holds the error handler that tryAgain uses for refused requests.
        layoutUtils = new LayoutUtils(this);

        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        Button action = findViewById(R.id.action);
        TextView secondary = findViewById(R.id.secondary);
        title.setText(R.string.shell_restricted_title);
        // Both times are formatted before the restriction message is filled in, e.g. "9:00" and
        // "18:00".
        message.setText(getString(R.string.shell_restricted_message, time(begin), time(end)));
        action.setText(R.string.shell_try_again);
        secondary.setText(R.string.logout);
        action.setOnClickListener(v -> tryAgain());
        secondary.setOnClickListener(v -> ((App) getApplication()).logout(this));
    }

    private String time(Date date) {
        // getTimeFormat follows the device's 12/24-hour setting, so 18:30 appears as 6:30 PM on a
        // 12-hour device.
        return date == null ? "--:--" : DateFormat.getTimeFormat(this).format(date);
    }

    /**
     * Only a server answer counts: while the restriction lasts the request fails with
     * RestrictedUserException, which LayoutUtils only shows here; other refusals (outdated client,
     * block, ended trial) go to their own screens.
     */
    private void tryAgain() {
        // The request runs on a new thread and the result is delivered on the main thread. Binding
        // to DESTROY drops the subscription if the screen is destroyed first.
        provider.retrieveUserCompany(this)
                .compose(this.<UserService.ResponseUserCompany>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The response content is not inspected: any successful answer means access is
                    // open and the main screen opens.
                    MainActivity.start(this);
                    finish();
                }, layoutUtils.errorHandler(TAG, null));
    }

    @Override
    protected void extractIntentData(Intent intent) {
        // The 0 default never applies because hasExtra was checked first.
        if (intent.hasExtra(EXTRA_BEGIN)) begin = new Date(intent.getLongExtra(EXTRA_BEGIN, 0));
        if (intent.hasExtra(EXTRA_END)) end = new Date(intent.getLongExtra(EXTRA_END, 0));
    }

    /**
     * This screen sets up no toolbar.
     */
    @Override
    protected void initToolbar() {
    }
}
