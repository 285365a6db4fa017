/*
 * Base screen for editing a filter of type T. The filter arrives as a parcelable argument; its
 * open/closed flags, from/to dates and chosen users are shown in bound views, and user edits are
 * written straight back into mFilter. onCreate reads the filter, and onViewCreated binds views,
 * wires listeners, fills the views and starts loading project users. Both the async user load and
 * the assignee-edit activity result rebuild mAssignees and call setViews again. updateFilter
 * stores the filter as JSON inside a per-project list kept under the "FILTER" preference key.
 */
package com.daldetec.v2.fragments.entities.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.datetimepicker.date.DatePickerDialog;
import com.daldetec.R;
import com.daldetec.core.utils.DateUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.members.ResourceUsersEditActivity;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.ProjectUsersViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskUpdateModel;
import com.daldetec.v2.viewmodel.models.UserVM;
import com.daldetec.v2.views.chips.NoteUserCompleteTextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the layout, which must hold every id bound here, and pass a tag that is handed
 * to the filter whenever a user is added.
 */
public abstract class AbstractFilterFragment<T extends AbstractFilter> extends RxFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener  {

    private static final String TAG = AbstractFilterFragment.class.getSimpleName();
    @BindView(R.id.assigneeLayout) LinearLayout mAssigneeLayout;
    @BindView(R.id.autocomplete) NoteUserCompleteTextView mAutoComplete;

    @BindView(R.id.status) LinearLayout mStatusLayout;
    @BindView(R.id.toggleOpen) ToggleButton mOpen;
    @BindView(R.id.toggleClosed) ToggleButton mClosed;

    @BindView(R.id.date) LinearLayout mDateLayout;
    @BindView(R.id.from) TextView mFrom;
    @BindView(R.id.to) TextView mTo;

    /**
     * Bundle key under which newInstance-style factories put the filter that onCreate reads back.
     */
    protected static final String ARG_FILTER = "filter_fragment_arg_filter";

    protected T mFilter;
    /**
     * Forwarded unchanged to mFilter.addUser for each selected assignee; ChatFilterFragment passes
     * null.
     */
    protected final String mTag;


    public AbstractFilterFragment(String tag) {
        super();
        mTag = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mFilter stays null, and setViews then leaves every view untouched.
        if(getArguments() != null) {
            mFilter = getArguments().getParcelable(ARG_FILTER);
        }



        // Starting from an empty list lets setViews hide the assignee box until users are loaded.
        mAssignees = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the view fields used on the following lines are null
        // until it runs.
        ButterKnife.bind(this, view);
        mOpen.setOnCheckedChangeListener(this);
        mClosed.setOnCheckedChangeListener(this);
        mFrom.setOnClickListener(this);
        mTo.setOnClickListener(this);
        // Toggles and dates show right away; the assignee chips appear only after setUsers' async
        // load calls setViews again.
        setViews();
        setUsers(mFilter);


    }


    /**
     * Starts a project-user load only when the filter holds users; otherwise mAssignees stays
     * empty. The check uses the argument, but the callback matches users against mFilter.
     */
    protected void setUsers(AbstractFilter filter) {
        mAssignees = new ArrayList<>();
        if (filter != null && filter.hasUsers()) {


            mAssignees = new ArrayList<>();
            // The load runs on a new thread and delivers on the main thread, and the subscription
            // is dropped on DETACH so the callback does not touch views of a detached fragment.
            new ProjectUsersViewModel(((App) getActivity().getApplication()).getComponent(), filter.getProjectId())
                    .projectUsers(getContext(),false)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<UserVM>>() {
                        @Override
                        public void call(List<UserVM> users) {
                            // Keeps only project users whose id the filter holds, e.g. project
                            // users 1, 2 and 3 with filter users {2} give mAssignees [user 2].
                            for (UserVM user : users) {
                                if (mFilter.hasUser(user.getId())) {
                                    mAssignees.add(user);
                                }
                            }

                            setViews();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the error is only logged; mAssignees stays empty and the
                            // assignee box stays hidden.
                            MyLog.e(TAG, "Error retrieving project users", throwable);
                        }
                    });

        }
    }

    /**
     * Users currently chosen in the filter and shown as chips; replaced wholesale by the load in
     * setUsers or by the result in onActivityResult.
     */
    protected ArrayList<UserVM> mAssignees;



    /**
     * Refreshes every view from mFilter and mAssignees. Because the toggle listeners are already
     * set, setChecked here fires onCheckedChanged, which writes the same value back into the
     * filter.
     */
    protected void setViews() {
        if (mFilter != null) {
                mOpen.setChecked(mFilter.isOpen());
                mClosed.setChecked(mFilter.isClosed());


                if (mFilter.getFrom() != null) {
                    mFrom.setText(DateUtils.formatDate(mFilter.getFrom(), "dd-MM-yyyy"));
                } else {
                    // A missing date clears the field, so an earlier value never lingers.
                    mFrom.setText("");
                }
                if (mFilter.getTo() != null) {
                    mTo.setText(DateUtils.formatDate(mFilter.getTo(), "dd-MM-yyyy"));
                } else {
                    mTo.setText("");
                }


                if (mAssignees != null && mAssignees.size() > 0) {
                    mAutoComplete.setVisibility(View.VISIBLE);

                    // Clearing first means repeated setViews calls never duplicate chips.
                    mAutoComplete.clear();
                    for (UserVM vm : mAssignees) {
                        mAutoComplete.addObject(vm);
                    }
                } else {
                    mAutoComplete.setVisibility(View.GONE);
                }

        }


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle drives its own flag independently, so both open and closed can be set at
        // once; other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.toggleOpen:
                mFilter.setOpen(isChecked);
                break;
            case R.id.toggleClosed:
                mFilter.setClosed(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.from) {
            final Calendar calendar;
            // The picker opens on the stored start date, or on today when none is set.
            calendar = Calendar.getInstance();

            if(mFilter.getFrom() != null) {
                calendar.setTime(mFilter.getFrom());
            }

            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    // Start dates are built with DateUtils.setDate, while end dates use
                    // DateUtils.setFinalDay.
                    mFilter.setFrom(DateUtils.setDate(year, monthOfYear, dayOfMonth));
                    mFrom.setText(DateUtils.formatDate(mFilter.getFrom(), "dd-MM-yyyy"));
                }
            }, year, month, day);

            // set max date
            if(mFilter.getTo() != null) {

                // Capping the start picker at the current end date keeps from no later than to.
                Calendar max = Calendar.getInstance();
                max.setTime(mFilter.getTo());
                dialog.setMaxDate(max);

            }

            // Shown through the activity's fragment manager under the tag "datePicker"; the end
            // picker uses the same tag.
            dialog.show(getActivity().getFragmentManager(), "datePicker");
        } else if (v.getId() == R.id.to) {
            final Calendar calendar;
            calendar = Calendar.getInstance();

            if(mFilter.getTo() != null) {
                calendar.setTime(mFilter.getTo());
            }
            final int year = calendar.get(Calendar.YEAR);
            final int month = calendar.get(Calendar.MONTH);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            final DatePickerDialog dialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                    mFilter.setTo(DateUtils.setFinalDay(year, monthOfYear, dayOfMonth));
                    mTo.setText(DateUtils.formatDate(mFilter.getTo(), "dd-MM-yyyy"));
                }
            }, year, month, day);
            // set min date
            if(mFilter.getFrom() != null) {

                // Mirror of the start picker: the end date cannot be picked before the current
                // start date.
                Calendar min = Calendar.getInstance();
                min.setTime(mFilter.getFrom());
                dialog.setMinDate(min);

            }
            dialog.show(getActivity().getFragmentManager(), "datePicker");
        }
    }


    /**
     * Opens the user editor with the project id and the current selection; the edited list comes
     * back through onActivityResult.
     */
    @OnClick (R.id.assignee)
    public void editAssignees() {

        ResourceUsersEditActivity.startForResult(this, mFilter.getProjectId(), mAssignees);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 314 with RESULT_OK and the collaborators extra is handled; any
            // other result leaves the filter and views unchanged.
            if (requestCode == 314) {

                if (data != null && data.hasExtra("extra_note_collaborators")) {

                    mAssignees = data.getParcelableArrayListExtra("extra_note_collaborators");
                    // Clearing before re-adding makes the filter's users match the returned list
                    // exactly; an empty or null list leaves the filter with no users.
                    mFilter.clearUsers();
                    if (mAssignees != null && mAssignees.size() > 0) {
                        for(UserVM assignee: mAssignees){
                            mFilter.addUser(assignee, mTag);
                        }
                    }

                    setViews();
                }
            }
        }
    }


    /**
     * Keeps one filter JSON per project. Example: stored entries for projects A and B with mFilter
     * in project B replaces B's filter string and the list stays at two; for project C a new entry
     * is appended, making three.
     */
    private void updateFilter() {
        String str_array = Pref.getString(getActivity(),"FILTER","");
        ArrayList<TaskUpdateModel> mdbResult = new ArrayList<>();
        Type type1 = new TypeToken<ArrayList<TaskUpdateModel>>() {
        }.getType();
        mdbResult = new Gson().fromJson(str_array, type1);

        if (mdbResult == null) {
            // Gson returns null for the empty default string, so a missing preference starts an
            // empty list.
            mdbResult = new ArrayList<>();
        }


        String filterJson = new Gson().toJson(mFilter);
        Log.e("update filter", "YES");
        Log.e("update filter", "YES "+filterJson);
        boolean flag = false;
        if (mdbResult != null && mdbResult.size() > 0) {
            for (int i = 0; i < mdbResult.size(); i++) {


                // Only the first entry with a matching project id is updated; the loop stops
                // there.
                if (mFilter.getProjectId().equals(mdbResult.get(i).getProjectId())) {
                    mdbResult.get(i).setFilter(filterJson);
                    flag = true;
                    break;
                }

            }
        }

        if (!flag) {
            TaskUpdateModel mUpdateModel = new TaskUpdateModel();
            mUpdateModel.setFilter(filterJson);
            mUpdateModel.setProjectId(mFilter.getProjectId());
            mdbResult.add(mUpdateModel);
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        str_array = gson.toJson(mdbResult);


        Pref.setString(getActivity(), "FILTER", str_array);
        Log.e("update filter", "str_array  " + str_array);

    }

}
