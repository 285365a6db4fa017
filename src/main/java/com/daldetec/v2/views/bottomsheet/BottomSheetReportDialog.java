/*
 * Bottom sheet with two choices, tasks and chats, that passes a filter string to a listener and
 * then closes. newInstance only stores the listener. onCreateDialog inflates the layout and routes
 * both rows to onClick, which maps the tapped view id to a lowercase class name.
 */
package com.daldetec.v2.views.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.daldetec.R;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetReportDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    private ReportTypeListener mListener;

    public static BottomSheetReportDialog newInstance(ReportTypeListener listener) {
        final BottomSheetReportDialog f = new BottomSheetReportDialog();

        f.mListener = listener;

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_report, null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.tasks).setOnClickListener(this);
        contentView.findViewById(R.id.chats).setOnClickListener(this);
        return dialog;
    }

    /**
     * Leaves mListener null; taps then only dismiss until setListener supplies one.
     */
    public BottomSheetReportDialog() {

    }

    public void setListener(ReportTypeListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (mListener != null) {
            if (id == R.id.tasks) {
                // The filter is the lowercased simple class name: Task gives "task" and Chat gives
                // "chat". Renaming either class changes the string the listener receives.
                mListener.mode(Task.class.getSimpleName().toLowerCase());
            } else if (id == R.id.chats) {
                mListener.mode(Chat.class.getSimpleName().toLowerCase());
            }
        }

        // Dismisses on every tap, whether or not a listener handled it.
        dismiss();
    }

    public interface ReportTypeListener {
        void mode(String filter);
    }
}
