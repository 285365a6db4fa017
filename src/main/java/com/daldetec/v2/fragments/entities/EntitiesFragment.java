/*
 * Hosts a project's tasks and chats lists as child fragments under a bottom navigation bar, with a
 * floating button that opens the editor for whichever list is showing and a sliding bottom panel
 * that holds a filter fragment. onCreate reads the project id, name, closed and owner flags from
 * the arguments, loads a saved token and requests the project's categories over HTTP. When the
 * response arrives, it stores them in a static list and rebuilds the child for the selected tab.
 * Tab changes replace the child in R.id.container, while filter fragments are added to and removed
 * from R.id.bottomContainer around a slide animation. Editor results are forwarded to the current
 * child through updateEntity, and the options menu opens project screens or closes and reopens the
 * project through the injected provider.
 */
package com.daldetec.v2.fragments.entities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.activities.categories.ViewCategoriesActivity;
import com.daldetec.v2.activities.collection.CollectionsActivity;
import com.daldetec.v2.activities.entities.chats.ChatEditionActivity;
import com.daldetec.v2.activities.entities.tasks.TaskEditionActivity;
import com.daldetec.v2.activities.plan.PlanChooserActivity;
import com.daldetec.v2.activities.project.ProjectReportActivity;
import com.daldetec.v2.activities.project.ProjectViewActivity;
import com.daldetec.v2.fragments.entities.filter.ChatFilterFragment;
import com.daldetec.v2.fragments.entities.filter.TaskFilterFragment;
import com.daldetec.v2.helper.SharedPrefsHelper;
import com.daldetec.v2.models.category.Category2;
import com.daldetec.v2.models.category.CategoryService;
import com.daldetec.v2.models.entities.AbstractFilter;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.models.entities.task.TaskFilter;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.providers.ProjectProvider;
import com.daldetec.v2.utils.ThemeColorUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.view.DialogHelper;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for its own bottom bar and floating button; both listeners are registered
 * in onViewCreated, after the views are bound.
 */
public class EntitiesFragment extends RxFragment
        implements BottomNavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener {

    /**
     * Used as the log tag and passed to the error handler in closeProject.
     */
    private static final String TAG = EntitiesFragment.class.getSimpleName();
    /**
     * 0.8s
     */
    public static final int ANIMATION_DURATION_MILLIS = 800;

    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use these same
     * constants.
     */
    private static final String ARG_PROJECT_ID = "project_id_param";
    private static final String ARG_PROJECT_NAME = "project_name_param";
    private static final String ARG_PROJECT_CLOSED = "project_closed";
    private static final String ARG_PROJECT_OWNER = "project_owner";
    private static final String ARG_USER_ID = "user_id";

    @BindView(R.id.bottom_navigation)
    BottomNavigationView mBottomNavigationView;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.contentLayout)
    FrameLayout mContentLayout;
    @BindView(R.id.bottomContainer)
    FrameLayout mBottomLayout;

    private String mProjectId;
    private String mProjectName;
    private boolean mProjectClosed;
    private boolean mProjectOwner;
    private String mUserId;
    /**
     * Passed unchanged to every TasksFragment and ChatsFragment this class creates.
     */
    private String mProjectSync;
    /**
     * Filter fragment for the bottom panel; set in slideFromBottom, then removed and cleared when
     * the slide-out animation ends.
     */
    private WeakReference<Fragment> mBottomFragment;

    @Inject
    ProjectProvider mProvider;

    /**
     * Static, so it is shared by all instances: setProject writes it and getProject reads it
     * without an instance.
     */
    private static Project project;

    /**
     * Holds the categories from the last successful response of SendNetworkRequest; null until a
     * response arrives, or when the response had no body.
     */
    public static List<Category2> listCategories;
    /**
     * Read in onCreate before SendNetworkRequest runs, and added by its interceptor as the bearer
     * token.
     */
    private String token;
    /**
     * Copies mProjectOwner from the most recently created instance that had arguments; static, so
     * all instances share it.
     */
    public static boolean permission;

    public EntitiesFragment() {
        // Required empty public constructor
    }

    /**
     * Flattens the project into primitives: closed means completedAt is non-null, owner means the
     * user has the OWNER tag. For a completed project and a non-owner, closed=true and
     * owner=false, so the floating button is hidden and the open/close menu items keep the
     * visibility the menu resource gives them.
     */
    public static EntitiesFragment newInstance(Project project, String userId) {
        EntitiesFragment fragment = new EntitiesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROJECT_ID, project.get_id());
        args.putString(ARG_PROJECT_NAME, project.getName());
        args.putBoolean(ARG_PROJECT_CLOSED, project.getCompletedAt() != null);
        args.putBoolean(ARG_PROJECT_OWNER, project.isUser(userId, UserTag.OWNER));
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //token
        token = SharedPrefsHelper.getString(getActivity(),
                "CONSTRUCT_API_TOKEN_v3");

        // With no arguments, every field keeps its default (null strings, false flags), and the
        // request below is sent with a null id.
        if (getArguments() != null) {
            mProjectId = getArguments().getString(ARG_PROJECT_ID);
            mProjectName = getArguments().getString(ARG_PROJECT_NAME);
            mProjectClosed = getArguments().getBoolean(ARG_PROJECT_CLOSED, false);
            mProjectOwner = getArguments().getBoolean(ARG_PROJECT_OWNER, false);
            mUserId = getArguments().getString(ARG_USER_ID);

            // Static, so whether the current user owns the project can be read without an
            // instance.
            permission = mProjectOwner;
        }
        // Starts the category download before any view exists. The tab content is first built only
        // when this request gets a response; on failure, this path adds nothing to the container.
        SendNetworkRequest(mProjectId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_entities, container, false);
        // Fills the four @BindView fields from rootView; they stay null before this call.
        // setHasOptionsMenu makes the host call onCreateOptionsMenu.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        // Must run after binding, since it uses mFab.
        setFabTheme();
        return rootView;
    }

    private void setFabTheme() {
        // A null color leaves the button with the tint from the layout.
        Integer color = ThemeColorUtils.loadPrimaryColor();
        if (color != null) {
            mFab.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    @Override public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Adds a fixed key/value pair to the bundle before the superclass writes its own saved
        // state.
        savedInstanceState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        ThemeColorUtils.setPrimaryColor(mBottomNavigationView);

        // A closed project gets no add button; the click listener below is still set.
        if (mProjectClosed) {
            mFab.hide();
        } else {
            mFab.show();
        }

        mFab.setOnClickListener(this);
    }

    /**
     * Replaces whatever is in the container with a new TasksFragment. commitAllowingStateLoss lets
     * it run from the network callback even after state has been saved, though such a change may
     * not be restored with the activity.
     */
    protected void initFirstFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        TasksFragment tasks = TasksFragment
                .newInstance(mProjectId, mProjectName, mUserId, mProjectSync, mProjectClosed);
        transaction.replace(R.id.container, tasks, tasks.getTag());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as initFirstFragment for chats; note that ChatsFragment.newInstance takes the sync
     * value before the name, unlike TasksFragment.newInstance.
     */
    protected void initSecondFragment(){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        ChatsFragment mChatsFragment = ChatsFragment.newInstance(mProjectId, mProjectSync, mProjectName, mUserId, mProjectClosed);
        transaction.replace(R.id.container, mChatsFragment, mChatsFragment.getTag());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        // The app component injects mProvider here, which closeProject relies on.
        super.onAttach(context);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //region Navigation Managers
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every path returns true, so the bar marks the tapped item as selected. A new child is
        // built only when the tapped tab is not already checked. Tapping Chats while Chats is
        // checked returns early; tapping Tasks while Chats is checked builds a new TasksFragment.
        Fragment fragment = null;
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            switch (item.getItemId()) {
                case R.id.action_tasks:
                    // The empty-container test lets Tasks build its child even while it is already
                    // checked, as when the bar starts with that item selected and nothing has been
                    // added yet.
                    if (getChildFragmentManager().findFragmentById(R.id.container) == null ||
                            !mBottomNavigationView.getMenu().findItem(R.id.action_tasks).isChecked()) {
                        fragment = TasksFragment
                                .newInstance(mProjectId, mProjectName, mUserId, mProjectSync, mProjectClosed);
                    } else {
                        return true;
                    }
                    break;
                case R.id.action_chats:
                    if (mBottomNavigationView.getMenu().findItem(R.id.action_chats).isChecked()) {
                        return true;
                    }
                    fragment = ChatsFragment.newInstance(mProjectId, mProjectSync, mProjectName, mUserId, mProjectClosed);
                    break;
            }
        }

        // Stays null when the fragment is not added, the activity is gone, or the id matches
        // neither tab; nothing is replaced then, but true is still returned.
        if (fragment != null) {
            Log.e("selected fragment ", fragment.getClass().getSimpleName() + "");
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment, fragment.getTag());
            transaction.commitAllowingStateLoss();
        }

        return true;
    }


    /**
     * setSelectedItemId goes through onNavigationItemSelected, so this builds the tasks child
     * unless it is already shown; it does nothing before onCreateView binds the bar.
     */
    public void showTasks() {
        Log.e("show task", "called");
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setSelectedItemId(R.id.action_tasks);
        }
    }

    /**
     * Same as showTasks, for the chats tab.
     */
    public void showChats() {
        Log.e("show chats", "called");
        if (mBottomNavigationView != null) {
            mBottomNavigationView.setSelectedItemId(R.id.action_chats);
        }
    }

    //endregion


    @Override
    public void onClick(View v) {

        // The editor opened depends on the class of the current child; with no child, or another
        // type, the click does nothing. Editors are started from this fragment, so their results
        // arrive in onActivityResult below.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            if (fragment instanceof TasksFragment) {
                TaskEditionActivity.startForResult(this, mProjectId, mProjectName, null);

            } else if (fragment instanceof ChatsFragment) {
                ChatEditionActivity.startForResult(this, mProjectId, mProjectName, null);

            }
        }
    }


    //region Filter helper methods

    public void toggleBottomFragment(AbstractFilter filter) {
        // Visibility is switched as soon as each slide starts, so it already reflects the panel's
        // target state.
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            slideToBottom(mBottomLayout);
        } else {
            slideFromBottom(filter, mBottomLayout);
        }
    }

    /**
     * Returns a key for the current child's filter: FILTER_CHAT for chats, FILTER for tasks and
     * for any other or missing child.
     */
    String clearFilter() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            if (fragment instanceof TasksFragment) {
                Log.e("clear task", "called");
                return "FILTER";
            } else if (fragment instanceof ChatsFragment) {
                Log.e("clear chat", "called");
                return "FILTER_CHAT";
            }
        }
        return "FILTER";
    }

    private void slideToBottom(View v) {
        // Moves the panel down by the content area's height; setFillAfter keeps it at the end
        // position after the animation.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, mContentLayout.getHeight());
        animate.setDuration(ANIMATION_DURATION_MILLIS);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.GONE);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Removing the filter fragment only after the slide ends keeps it drawn while it moves
            // out; this needs mBottomFragment to have been set by slideFromBottom.
            @Override
            public void onAnimationEnd(Animation animation) {
                //remove the fragment from the hierarchy
                getChildFragmentManager().beginTransaction().remove(mBottomFragment.get()).commitAllowingStateLoss();
                //remove the reference
                mBottomFragment.clear();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * A null or non-chat filter gets a TaskFilterFragment. applyFilter passes null, but it runs
     * while the panel is showing, so toggleBottomFragment takes the slide-out path instead.
     */
    private void slideFromBottom(AbstractFilter filter, View v) {
        //insert filter fragment to the bottom
        if (filter instanceof ChatFilter) {
            mBottomFragment = new WeakReference<Fragment>(ChatFilterFragment.newInstance((ChatFilter) filter));
        } else {
            mBottomFragment = new WeakReference<Fragment>(TaskFilterFragment.newInstance((TaskFilter) filter));
        }
        // The new fragment is added only when the bottom container holds none, as after the
        // previous slide-out has finished removing its fragment.
        if (getChildFragmentManager().findFragmentById(R.id.bottomContainer) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.bottomContainer, mBottomFragment.get()).commitAllowingStateLoss();
        }
        // Starts one content height below and moves up to rest.
        TranslateAnimation animate = new TranslateAnimation(0, 0, mContentLayout.getHeight(), 0);
        animate.setDuration(ANIMATION_DURATION_MILLIS);
        animate.setFillAfter(true);
        v.startAnimation(animate);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when it handled the press by closing the filter panel and passing the press to
     * the current child; returns true when the panel was not visible and nothing was done.
     */
    public boolean onBackPressed() {
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            slideToBottom(mBottomLayout);
            //pass the back press on to the entities fragment
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof AbstractEntityFragment) {
                ((AbstractEntityFragment) fragment).onBackPressed();
            }
            return false;
        }
        return true;
    }

    public boolean isFilterShowing() {
        return mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Closes the panel and hands the type to the current child. It then reloads the categories,
     * and that response rebuilds the child for the selected tab. If the child is not an
     * AbstractEntityFragment, there is no reload.
     */
    public void applyFilter(int type) {
        toggleBottomFragment(null);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof AbstractEntityFragment) {
            ((AbstractEntityFragment) fragment).applyFilter(type);
            SendNetworkRequest(mProjectId);
        }
    }

    /**
     * Unlike toggleBottomFragment, this never opens the panel.
     */
    public void hideFilter() {
        if (isFilterShowing()) {
            slideToBottom(mBottomLayout);
        }
    }
    //endregion

    //region Activity Result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the child. Code 352 forwards extra_chat_id only when
        // present; code 350 forwards extra_task_id, which getStringExtra returns as null if it is
        // missing.
        if (resultCode == Activity.RESULT_OK) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.container);
            if (fragment != null && fragment instanceof AbstractEntityFragment) {
                switch (requestCode) {
                    case 352:
                        if (data != null && data.hasExtra("extra_chat_id")) {
                            String mId = data.getStringExtra("extra_chat_id");
                            ((AbstractEntityFragment) fragment).updateEntity(mId);
                        }
                        break;
                    case 350:
                        if (data != null) {
                            String taskId = data.getStringExtra("extra_task_id");
                            ((AbstractEntityFragment) fragment).updateEntity(taskId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
    //endregion

    //region Menu Helper methods

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.resource_menu, menu);

        menu.findItem(R.id.search).setVisible(false);

        MenuItem open = menu.findItem(R.id.open);
        MenuItem close = menu.findItem(R.id.close);

        // Only owners see a change: a closed project shows open and hides close, and an open
        // project does the reverse. For other users both keep the visibility the menu resource
        // gives them.
        if (mProjectOwner) {
            open.setVisible(mProjectClosed);
            close.setVisible(!mProjectClosed);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Looked up once for every item. The items that use it do nothing when the container is
        // empty, but still return true to mark the item as handled.
        AbstractEntityFragment fragment = (AbstractEntityFragment) getChildFragmentManager().findFragmentById(R.id.container);
        switch (item.getItemId()) {
            case R.id.info:
                if (fragment != null) {

                    ProjectViewActivity.startForResult(getActivity(), fragment.getProjectId());
                }
                return true;
            case R.id.report:
                if(fragment != null) {
                    ProjectReportActivity.startForResult(getActivity(), fragment.getProjectName(), fragment.getProjectId(),
                            fragment.getResourceKind(), fragment.getSelectedIds());
                }



                return true;
            case R.id.close:
                // Closing asks for confirmation first; reopening below does not.
                DialogHelper.show2Buttons(getContext(),
                        R.string.close_project,
                        R.string.confirm_close_project,
                        R.string.ok, R.string.cancel, new DialogHelper.Dialog2ButtonsCallback() {
                            @Override
                            public void onPositiveButton() {
                                EntitiesFragment.this.closeProject(true);
                            }

                            @Override
                            public void onNegativeButton() {

                            }
                        });
                return true;
            case R.id.open:
                closeProject(false);
                return true;
            case R.id.gallery:


                if(fragment != null) {
                    System.out.println("Entities");
                    // Falls back to the project id and name held statically by MainActivity when
                    // the child lacks either one.
                    if(fragment.getProjectId() != null && fragment.getProjectName() !=null) {
                        CollectionsActivity.start(getContext(),fragment.getProjectId(),fragment.getProjectName());
                    } else {
                        CollectionsActivity.start(getContext(),MainActivity.ProjectID,MainActivity.ProjectName);
                    }


                }


                return true;
            case R.id.categories:

                if(fragment != null) {
               ViewCategoriesActivity.start(getActivity(),fragment.getProjectId(),fragment.getProjectName());
                }

                return true;
            case R.id.plans:
                if (fragment != null) {
                    // Started from this fragment, so its result comes back to this fragment's
                    // onActivityResult.
                    PlanChooserActivity.startForResult(this, fragment.getProjectId(), null, false);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * finish=true closes the project and false reopens it. The provider call runs on a new thread,
     * results are delivered on the main thread, and the subscription ends at DESTROY, so the
     * callback does not run after the fragment is destroyed. Errors go to the handler from
     * LayoutUtils.
     */
    protected void closeProject(final boolean finish) {
        mProvider.close(mProjectId, finish)
                .compose(this.<Project>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Project>() {
                    @Override
                    public void call(Project project) {
                        // Closing lowers the shared active-project count by one; reopening raises
                        // it by one.
                        MainActivity.ActiveProjects += finish ? -1 : 1;
                        if (finish) {
                            Toast.makeText(getActivity(), R.string.successfully_closed_project, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getActivity(), R.string.successfully_open_project, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, LayoutUtils.openProjectErrorHandler(TAG, getActivity(), finish, null));
    }


    //API CALL
    //OkHttp3 Call
    public void SendNetworkRequest(String id) {

        // A new client and Retrofit instance are built on each call. The interceptor reads the
        // token field when a request is sent, so it uses whatever onCreate loaded.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // header() replaces any Authorization header already on the request.
                Request newRequest  = request.newBuilder()
                        .header("Authorization", "Bearer "+token)
                        .build();
                return chain.proceed(newRequest);

            }
        });

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CategoryService service = retrofit.create(CategoryService.class);

        Call<ArrayList<Category2>> call = service.getProjectCategories(id);

        // Runs asynchronously; on Android, Retrofit delivers both callbacks on the main thread.
        call.enqueue(new Callback<ArrayList<Category2>>() {
            @Override
            public void onResponse(Call<ArrayList<Category2>> call, retrofit2.Response<ArrayList<Category2>> response) {

                // body() is null for non-success HTTP codes, so the list becomes null and the
                // removal is skipped, but the child is still rebuilt below. A body of three
                // categories leaves two in the list.
                listCategories = response.body();

                //the last category of the list is left out
                if(listCategories != null && !listCategories.isEmpty()){
                    listCategories.remove((int)response.body().size()-1);
                }

                    // Posting defers the rebuild to a later main-loop pass, and the checks inside
                    // skip it if the fragment has been detached by then. Only a selected tasks or
                    // chats tab triggers a rebuild.
                    new Handler().post(() -> {

                        switch (mBottomNavigationView.getSelectedItemId()) {
                            case R.id.action_tasks:
                                if(getActivity() == null || !isAdded()){
                                    return;
                                }
                                EntitiesFragment.this.initFirstFragment();
                                break;
                            case R.id.action_chats:
                                if(getActivity() == null || !isAdded()){
                                    return;
                                }
                                EntitiesFragment.this.initSecondFragment();
                                break;
                            default:
                                break;
                        }
                    });
            }

            @Override
            public void onFailure(Call<ArrayList<Category2>> call, Throwable t) {
                // A failed request is only logged; no child is built.
                Log.e(TAG, t.toString());
            }
        });

    }

    /**
     * Returns whatever setProject last stored, or null before any call.
     */
    public static Project getProject() {
        return project;
    }

    /**
     * Writes the static field, so the value is seen by every instance.
     */
    public void setProject(Project project) {
        this.project = project;

    }
}
