/*
 * Lets the user choose which company users hold one project role, collaborator or admin, and hands
 * the edited project user list back to the caller. The list and mode come from the intent or saved
 * state; onCreate derives the role tag and the users to hide, and initAdapters wires a company
 * list, a searchable token field and a refresh gesture. edited is changed only in onTokenAdded and
 * onTokenRemoved, so list taps and select all work by adding or removing tokens. Confirming
 * returns edited, while going back returns original.
 */
package com.daldetec.v2.activities.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.core.models.user.User;
import com.daldetec.legacy.callbacks.DialogCallback;
import com.daldetec.legacy.views.DialogUtils;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.adapters.company.CompanyUsersAdapter;
import com.daldetec.v2.adapters.projects.ProjectUserSearchAdapter;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.providers.UserProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.views.RecyclerItemClickListener;
import com.daldetec.v2.views.chips.ProjectUserCompleteTextView;
import com.tokenautocomplete.TokenCompleteTextView;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProjectUsersEditionActivity extends UltraBaseActivity implements AdapterView.OnItemClickListener, TokenCompleteTextView.TokenListener<UserProject> {
  public static final String BUNDLE_USERS = "BUNDLE_USERS_ProjectUsersEditionActivity";
  public static final String BUNDLE_MODE = "BUNDLE_MODE_ProjectUsersEditionActivity";

  @BindView(R.id.search)
  ProjectUserCompleteTextView input;

  @BindView(R.id.swipeLayout)
  SwipeRefreshLayout refreshLayout;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.company)
  TextView company;

  @Inject
  UserProvider provider;

  /**
   * edited is the working copy that token changes modify, original is the list as received and
   * serves as the baseline for the discard check, and notShow holds users hidden from both the
   * search suggestions and the company list.
   */
  protected ArrayList<UserProject> edited;
  protected ArrayList<UserProject> original;
  protected ArrayList<UserProject> notShow;
  /**
   * The role tag that tokens add or remove; it is set from collaboratorsMode in onCreate and is
   * not saved separately.
   */
  private UserTag mode;

  protected CompanyUsersAdapter companyAdapter;
  private ProjectUserSearchAdapter searchAdapter;
  private boolean collaboratorsMode;
  /**
   * Toolbar title resource; switched to the admin title in extractIntentData when not in
   * collaborators mode.
   */
  private int title = R.string.collaborators_title;

  public ProjectUsersEditionActivity() {
    super(R.layout.activity_project_users_edition);
  }

  public static void startForResult(Activity activity, List<UserProject> users, boolean collaboratorsMode) {
    Intent intent = new Intent(activity, ProjectUsersEditionActivity.class);
    // The cast needs users to be an ArrayList; any other List implementation makes it throw
    // ClassCastException here.
    intent.putParcelableArrayListExtra(BUNDLE_USERS, (ArrayList<? extends Parcelable>) users);
    intent.putExtra(BUNDLE_MODE, collaboratorsMode);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Reset the Activities
    // The result comes back under request code 338, carrying the list in BUNDLE_USERS.
    activity.startActivityForResult(intent, 338);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((App) getApplication()).getComponent().inject(this);
    showLoading(true);

    // The company label is left at its layout default when the profile has no company name.
    String companyName = mUser.getProfile().getCompany();
    if (companyName != null) {
      company.setText(companyName);
    }
    mode = collaboratorsMode ? UserTag.COLLABORATOR : UserTag.OWNER;

    // If neither extractIntentData nor extractBundleInfo supplied the lists, both start empty, so
    // the code below and the save logic never see null.
    if (edited == null) {
      edited = new ArrayList<>();
    }
    if (original == null) {
      original = new ArrayList<>();
    }
    if (collaboratorsMode) { // Collaborators cannot see users who are Admin yet
      notShow = (ArrayList) UserProject.extractByTag(edited, UserTag.OWNER);
    } else { // Admins cannot see users who are Collaborators yet
      notShow = (ArrayList) UserProject.extractByTag(edited, UserTag.COLLABORATOR);
    }

    // Only members of edited that already carry this screen's tag are shown as preselected; for
    // example, in admin mode a user tagged only as collaborator is hidden instead through notShow.
    initAdapters(UserProject.extractByTag(edited, mode));
  }

  @Override
  protected void extractIntentData(Intent intent) {
    if (intent != null) {
      if (intent.hasExtra(BUNDLE_MODE)) {
        // When the extra is absent, collaboratorsMode keeps its field default of false, which
        // selects admin mode and the admin title.
        collaboratorsMode = intent.getBooleanExtra(BUNDLE_MODE, true);
      }
      if (!collaboratorsMode) {
        title = R.string.admin_title;
      }

      if (intent.hasExtra(BUNDLE_USERS)) {
        original = intent.getParcelableArrayListExtra(BUNDLE_USERS);
        // Edits go to the list returned by UserProject.copy, so original stays as received for the
        // comparison and the discard path in onBackPressed.
        edited = (ArrayList<UserProject>) UserProject.copy(original);
      }
    }
  }

  @Override
  protected void initToolbar() {
    // Set the toolbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      TextView textView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
      // title must already have been chosen by extractIntentData for the right heading to show
      // here.
      textView.setText(title);

      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });

      // The notification icon is reused as the confirm button: clicking it runs confirmUsers, and
      // below its image is switched to a tick.
      View notificationRightIcon = findViewById(R.id.notificationRightIcon);
      if (notificationRightIcon != null) {
        notificationRightIcon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            confirmUsers();
          }
        });
      }

      ImageView rightIcon = (ImageView) toolbar.findViewById(R.id.notificationRightIcon);
      rightIcon.setImageResource(R.drawable.ic_done_black);
    }
  }

  protected void confirmUsers() {
    // Admin mode needs at least one member of edited still tagged owner (an unticked one stays
    // in edited without the tag); collaborators may end empty.
    if (mode == UserTag.OWNER &&
        UserProject.extractByTag(edited, UserTag.OWNER).size() < 1) {
      snackMessage(R.string.error_project_must_have_admin, -1);
    } else {
      // Intent (Save Data)
      Intent intent = new Intent();
      // Members whose tag was removed can still be in edited; the caller gets the whole list and
      // must read the tags.
      intent.putParcelableArrayListExtra(BUNDLE_USERS, edited);
      setResult(Activity.RESULT_OK, intent);

      AndroidUtils.hideKeyboard(input, this);
      finish();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    // Refreshes the suggestion list after a suggestion is picked in the token field.
    searchAdapter.notifyDataSetChanged();
  }

  @Override
  protected void extractBundleInfo(Bundle savedInstanceState) {
    super.extractBundleInfo(savedInstanceState);

    if (savedInstanceState != null) {
      // These keys must match the ones written in saveBundleInfo; a missing or null list keeps
      // whatever the intent provided.
      if (savedInstanceState.containsKey("BUNDLE_EDITED_BaseActivity")) {
        ArrayList<UserProject> list = savedInstanceState.getParcelableArrayList("BUNDLE_EDITED_BaseActivity");
        if (list != null) {
          edited = list;
        }
      }
      if (savedInstanceState.containsKey("BUNDLE_ORIGINAL_BaseActivity")) {
        ArrayList<UserProject> list = savedInstanceState.getParcelableArrayList("BUNDLE_ORIGINAL_BaseActivity");
        if (list != null) {
          original = list;
        }
      }

      // A missing key falls back to admin mode, and mode is then recomputed from this value in
      // onCreate.
      collaboratorsMode = savedInstanceState.getBoolean(BUNDLE_MODE, false);
    }
  }

  @Override
  protected void saveBundleInfo(Bundle saveInstanceState) {
    super.saveBundleInfo(saveInstanceState);

    saveInstanceState.putParcelableArrayList("BUNDLE_EDITED_BaseActivity", edited);
    saveInstanceState.putParcelableArrayList("BUNDLE_ORIGINAL_BaseActivity", original);
    saveInstanceState.putBoolean(BUNDLE_MODE, collaboratorsMode);
  }

  @Override
  protected void userUpdated(User user) {

  }


  private void initAdapters(final List<UserProject> users) {
    // Swipe refresh
    refreshLayout.setColorSchemeResources(R.color.yellow, android.R.color.darker_gray, R.color.yellow_edit_note, android.R.color.background_dark);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A swipe reloads the company list from the provider; the filter against notShow is
        // applied again on every load.
        loadCompanyUsers();
      }
    });

    // Company Adapter
    companyAdapter = new CompanyUsersAdapter(this, users);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(companyAdapter);
    loadCompanyUsers();

    // Search adapter
    searchAdapter = new ProjectUserSearchAdapter(this, provider, notShow);
    input.setAdapter(searchAdapter);
    input.allowCollapse(false);
    // Duplicates are refused, so a user already chipped through the list, search or select all is
    // not added a second time.
    input.allowDuplicates(false);
    input.setTokenListener(this);
    input.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
    input.setOnItemClickListener(this);
    if (users != null && users.size() > 0) {
      for (UserProject user : users) {
        // Seeds the token field with the users that already hold this role, so the chips match the
        // starting state of edited.
        input.addObject(user);
      }
    }

    // recycler view click listener
    recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // clicked toggles the row, and its return value decides whether the chip is added or
        // removed, so the chips follow the list's check marks.
        boolean selected = companyAdapter.clicked(position);
        UserProject user = companyAdapter.get(position);
        if (user != null) {
          if (selected) {
            input.addObject(user);
          } else {
            input.removeObject(user);
          }
        }
      }
    }));
  }

  /**
   * Fetches company users, removes those in notShow and puts the rest into the company adapter.
   * For example, company users A, B and C with notShow holding B give the list A, C. A null result
   * becomes an empty list.
   */
  protected void loadCompanyUsers() {
    // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so a late result never
    // reaches its released views.
    provider.retrieveCompanyUsers()
        .compose(this.<List<UserProject>>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribeOn(Schedulers.newThread())
        .flatMap(new Func1<List<UserProject>, Observable<List<UserProject>>>() {
          @Override
          public Observable<List<UserProject>> call(List<UserProject> userProjects) {
            if (userProjects != null) {
              if (notShow != null && notShow.size() > 0) {
                List<UserProject> filter = new ArrayList<>(userProjects.size());
                for (UserProject user : userProjects) {
                  // Matching relies on UserProject.equals, because contains compares with equals.
                  if (!notShow.contains(user)) {
                    filter.add(user);
                  }
                }
                return Observable.just(filter);
              } else {
                return Observable.just(userProjects);
              }
            }
            return Observable.just(new ArrayList<UserProject>());
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<UserProject>>() {
          @Override
          public void call(List<UserProject> userProjects) {
            // Add to the adapter
            companyAdapter.setCompanyUsers(userProjects);
          }
        }, rxHandleOnError(refreshLayout), rxHandleOnComplete(refreshLayout, null));
  }

  @OnCheckedChanged(R.id.selectAll)
  public void selectAll(boolean selected) {
    // Adapter
    companyAdapter.selectAll(selected);
    // Token complete text
    int size = companyAdapter.getItemCount();
    for (int i = 0; i < size; i++) {
      UserProject user = companyAdapter.get(i);
      if (user != null) {
        if (selected) {
          input.addObject(user);
        } else {
          input.removeObject(user);
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Both branches discard edits and return the original list.
    if (!UserProject.equals(original, edited)) {
      DialogUtils.Dialog(this, title, R.string.confirm_discard_changes, new DialogCallback() {
        @Override
        public void onOK() {
          AndroidUtils.hideKeyboard(input, ProjectUsersEditionActivity.this);
          // Explicitly not editing the list
          Intent intent = new Intent();
          intent.putParcelableArrayListExtra(BUNDLE_USERS, original);
          setResult(Activity.RESULT_OK, intent);
          finish();
        }

        @Override
        public void onCancel() {
          // Nothing to do
        }
      });
    } else {
      // Explicitly not editing the list
      Intent intent = new Intent();
      intent.putParcelableArrayListExtra(BUNDLE_USERS, original);
      setResult(Activity.RESULT_OK, intent);

      AndroidUtils.hideKeyboard(input, this);
      finish();
    }
  }

  private void addUser(UserProject user) {
    // Adds this screen's role tag to the user's entry in edited; as the name says, the tag is
    // unique, so it is not added twice.
    UserProject.addUserUniqueTag(edited, user, mode);
  }

  private void removeUser(UserProject user) {
    // Strips only this screen's tag, so a user who also holds the other role keeps that tag in
    // edited.
    UserProject.removeTagOfUser(edited, user, mode);
  }

  @Override
  public void onTokenAdded(UserProject userProject) {
    addUser(userProject);
    // The list selection is kept in step with the chips by user id, so removing a chip in the text
    // field also unticks the row.
    companyAdapter.setSelected(userProject.getUserId());
  }

  @Override
  public void onTokenRemoved(UserProject userProject) {
    removeUser(userProject);
    companyAdapter.removeSelected(userProject.getUserId());
  }
}
