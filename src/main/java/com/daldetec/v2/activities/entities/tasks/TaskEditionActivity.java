package com.daldetec.v2.activities.entities.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.v2.activities.teams.ActivityTeamsParticipants;
import com.daldetec.v2.models.Attachment;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.utils.LinkToProgress;
import com.daldetec.view.DialogHelper;

import java.util.Calendar;
import java.util.List;

/**
 * Creates a task (no task id) or edits one. It is the duplicate-task screen's form, on the same
 * layout and view model, working on the task itself: its own title and checklist state, the
 * checklist-progress link, save instead of save_new, and delete once confirmed. Returns the task id
 * as RESULT_OK, or "extra_deleted_object" after a delete. The attachment screen hands its lists
 * back through the UPLOAD, REMOVE and MARKERS fields both screens share.
 */
public class TaskEditionActivity extends TaskDuplicateActivity {
    @BindView(R.id.linkSwitchWithProgress)
    LinkToProgress linkSwitchWithProgress;

    public static void startForResult(Activity activity, String projectId, String projectName, String task, List<Attachment> attachments) {
        // Attachments reach the new screen through the static UPLOAD field instead of the Intent;
        // subscribe hands them to the view model and then clears the field.
        UPLOAD = attachments;
        // Request code 350 is shared by both startForResult overloads.
        activity.startActivityForResult(generateIntent(activity, projectId, projectName, task), 350);
    }

    public static void startForResult(Fragment fragment, String projectId, String projectName, String task) {
        fragment.startActivityForResult(generateIntent(fragment.getContext(), projectId, projectName, task), 350);
    }

    private static Intent generateIntent(Context context, String projectId, String projectName, String task) {
        Intent intent = new Intent(context, TaskEditionActivity.class);
        intent.setExtrasClassLoader(TaskEditionActivity.class.getClassLoader());
        intent.putExtra("extra_project_name", projectName);
        intent.putExtra("extra_project_id", projectId);
        // Only an existing task puts its id, so the screen knows it is editing.
        if (task != null) {
            intent.putExtra("extra_task_id", task);
        }
        return intent;
    }

    /**
     * Signed number of whole days from second to first: positive when first is the later day.
     */
    public static long daysBetween(Calendar first, Calendar second) {
        Calendar a = (Calendar) first.clone();
        Calendar b = (Calendar) second.clone();
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((a.getTimeInMillis() - b.getTimeInMillis()) / (24d * 60 * 60 * 1000));
    }

    @Override
    protected boolean isCopy() {
        return false;
    }

    @Override
    protected void updateUI(Task task) {
        super.updateUI(task);
        if (task == null || task.getDeletedAt() != null) {
            return;
        }
        // Detached while restoring, so only the user's own change reaches the view model.
        linkSwitchWithProgress.setOnCheckedChangeListener(null);
        linkSwitchWithProgress.setChecked(task.getOptions() != null && Boolean.TRUE.equals(task.getOptions().getLinkChecklistProgress()));
        linkSwitchWithProgress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewModel.setLinkProgress(isChecked);
            }
        });
    }

    @Override
    protected void deleteResource() {
        DialogHelper.showConfirmDeleteDialog(this, R.string.sp_delete_task, new DialogHelper.Dialog2ButtonsCallback() {
            @Override
            public void onPositiveButton() {
                TaskEditionActivity.super.deleteResource();
            }

            @Override
            public void onNegativeButton() {
            }
        });
    }

    @Override
    public void onSave() {
        // Checklist rows are copied into the view model first so the saved task includes the text
        // currently on screen.
        updateChecklistsViewModel();
        mViewModel.save(this);
        // Reset the team participants selection
        ActivityTeamsParticipants.newList.clear();
    }
}
