/*
 * Task variant of the feed screen: it builds a FeedTaskViewModel with the current user's id and
 * shows an edit menu item only when the view model reports the resource as editable. Choosing edit
 * opens the task edition screen for the current project and resource, and choosing info closes
 * this screen.
 */
package com.daldetec.v2.activities.feed;

import android.view.Menu;
import android.view.MenuItem;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.entities.tasks.TaskEditionActivity;
import com.daldetec.v2.viewmodel.feed.FeedTaskViewModel;

public class FeedTaskActivity extends FeedActivity {

    private MenuItem mEdit;

    @Override
    protected void initViewModel(String projectId, String projectName, String resourceId, String resourceName, String resourceKind) {
        mViewModel = new FeedTaskViewModel(
                ((App) this.getApplication()).getComponent(),
                mUser.getId(),
                projectId, projectName, resourceId, resourceName, resourceKind
        );
    }

    @Override
    protected void updateMenuOptions() {
        // The menu item or the view model may not exist yet when this runs, so it does nothing
        // until both do; onCreateOptionsMenu calls it again once the edit item is found.
        if (mViewModel != null && mEdit != null) {
            mEdit.setVisible(mViewModel.canEditResource());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feed_task_view, menu);
        mEdit = menu.findItem(R.id.edit);
        updateMenuOptions();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.edit:
                TaskEditionActivity.startForResult(this, mViewModel.getProjectId(), mViewModel.getProjectName(), mViewModel.getResourceId(), null);
                return false;
            case R.id.info:
                finish();
                break;
        }

        return false;
    }
}
