/*
 * Shows a project's users on a two-page pager, collaborators first and admins second, with a
 * search box that filters the current data. start passes the user list through the static USERS
 * field rather than the intent; onCreate reads it when building the adapter, and onDestroy clears
 * it. Typing is debounced through a Handler, and any page movement clears the search.
 */
package com.daldetec.v2.activities.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.enums.UserTag;
import com.daldetec.legacy.util.Constants;
import com.daldetec.v2.activities.base.BaseActivity;
import com.daldetec.v2.adapters.projects.ProjectUsersViewPagerAdapter;
import com.daldetec.v2.models.project.Project;
import com.daldetec.v2.models.user.UserProject;
import com.daldetec.v2.utils.FabricHelper;

import java.util.List;

public class ProjectUsersViewActivity extends BaseActivity {
  /**
   * Must be set by start before the activity is created, because initAdapter reads it.
   */
  public static List<UserProject> USERS;

  @BindView(R.id.search)
  EditText search;

  @BindView(R.id.searchIcon)
  ImageView icon;

  @BindView(R.id.viewPager)
  ViewPager viewPager;

  protected ProjectUsersViewPagerAdapter adapter;
  private UserTag mode;

  protected Handler searchHandler;
  /**
   * Applies the current search text to the adapter; it runs once typing pauses, posted by the text
   * watcher.
   */
  protected Runnable searchRunnable = new Runnable() {
    @Override
    public void run() {
      adapter.filter(search.getText().toString());
    }
  };

  public ProjectUsersViewActivity() {
    super(R.layout.activity_project_users_view);
  }

  public static void start(Activity activity, Project project, UserTag mode) {
    if (project != null) {
      USERS = project.getUsers();

      Intent intent = new Intent(activity, ProjectUsersViewActivity.class);
      if (mode != null) {
        // The tag travels by its enum name, and extractIntentData turns it back with valueOf.
        intent.putExtra("extra_mode", mode.name());
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Reset the Activities
      activity.startActivity(intent);
    } else {
      FabricHelper.logMessage(TAG + " - Project null " + mode);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initAdapter();
    // The handler must exist before the text watcher fires, because afterTextChanged uses it.
    initHandler();

    search.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}

      @Override
      public void afterTextChanged(Editable s) {
        changeSearchRightIcon();

        // Each change cancels the pending filter and schedules a new one, so typing "ann" quickly
        // filters once with "ann" after SEARCH_WAIT_TIME.
        searchHandler.removeCallbacks(searchRunnable);
        searchHandler.postDelayed(searchRunnable, Constants.SEARCH_WAIT_TIME);
      }
    });
  }

  @Override
  protected void extractIntentData(Intent intent) {
    if (intent != null && intent.hasExtra("extra_mode")) {
      // valueOf throws for a name that is not a UserTag constant; with no extra, mode stays null
      // and the first page is shown.
      mode = UserTag.valueOf(intent.getStringExtra("extra_mode"));
    }
  }

  @Override
  protected void initToolbar() {
    // Set the toolbar
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.setTitle(R.string.project_collaborators);
      setSupportActionBar(toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_action_back_black);
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      });
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    USERS = null;
  }

  private void initAdapter() {
    adapter = new ProjectUsersViewPagerAdapter(getSupportFragmentManager(), USERS, getString(R.string.collaborators), getString(R.string.admin_title));
    viewPager.setAdapter(adapter);
    if (mode == UserTag.OWNER) {
      // Page 1 is the admin page, matching the order of the titles given to the adapter.
      viewPager.setCurrentItem(1);
    }

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Any page movement clears the search, and clearSearch only writes when there is text, so
        // the frequent scroll callbacks do not keep triggering the watcher.
        clearSearch();
      }

      @Override
      public void onPageSelected(int position) {
        clearSearch();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        clearSearch();
      }
    });
  }

  private void initHandler() {
    // A Handler made here is bound to the main thread's looper, so the filter runnable runs on the
    // UI thread.
    searchHandler = new Handler();
  }

  protected void changeSearchRightIcon() {
    // The search icon doubles as a clear button: it shows the close image while there is text, and
    // clicking it runs clearSearch.
    if (search.getText().length() > 0) {
      icon.setImageResource(R.drawable.ic_close_circle_black);
    } else {
      icon.setImageResource(R.drawable.ic_search_grey);
    }
  }

  @OnClick(R.id.searchIcon)
  public void clearSearch() {
    if (search.getText().length() > 0) {
      // Setting empty text triggers the watcher, which resets the icon and schedules a filter with
      // "", so the full list comes back.
      search.setText("");
    }
  }
}
