/*
 * Bottom sheet that offers camera, gallery, documents and plans as attachment sources, reports the
 * tapped one to a listener as an ITEM_ code, then closes. newInstance stores the listener and two
 * flags in fields. onCreateDialog reads those flags when it builds the sheet, to show or hide the
 * documents and plans rows. Nothing is put in the fragment arguments, so an instance made by the
 * empty constructor has both flags false and no listener until setListener is called.
 */
package com.daldetec.v2.views.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.daldetec.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetAttachFileDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * One code per row, passed to onItemClicked. The four values are distinct, so receivers can
     * switch on them.
     */
    public static final int ITEM_CAMERA = 300;
    public static final int ITEM_GALLERY = 301;
    public static final int ITEM_DOCUMENT = 302;
    public static final int ITEM_PLAN = 303;

    private BottomSheetFileListener listener;
    private boolean allowFiles;
    private boolean allowPlan;

    /**
     * Example: newInstance(true, false, l) shows camera, gallery and documents, and hides plans.
     */
    public static BottomSheetAttachFileDialog newInstance(boolean allowFiles, boolean allowPlan, BottomSheetFileListener listener) {
        final BottomSheetAttachFileDialog f = new BottomSheetAttachFileDialog();
        f.listener = listener;
        f.allowFiles = allowFiles;
        f.allowPlan = allowPlan;
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_file, null);
        dialog.setContentView(contentView);
        contentView.findViewById(R.id.camera).setOnClickListener(this);
        contentView.findViewById(R.id.gallery).setOnClickListener(this);

        // Hidden rows keep their click listener, but a GONE view receives no taps, so
        // ITEM_DOCUMENT or ITEM_PLAN can only arrive when the matching flag was true.
        View viewFiles = contentView.findViewById(R.id.documents);
        viewFiles.setOnClickListener(this);
        viewFiles.setVisibility(allowFiles ? View.VISIBLE : View.GONE);

        View viewPlans = contentView.findViewById(R.id.plans);
        viewPlans.setOnClickListener(this);
        viewPlans.setVisibility(allowPlan ? View.VISIBLE : View.GONE);
        return dialog;
    }

    /**
     * Public no-argument constructor used when the fragment is recreated; it leaves the flags
     * false and the listener null.
     */
    public BottomSheetAttachFileDialog() {

    }

    public void setListener(BottomSheetFileListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View view) {
        if (listener != null)
            switch (view.getId()) {
                case R.id.camera:
                    listener.onItemClicked(ITEM_CAMERA);
                    break;
                case R.id.gallery:
                    listener.onItemClicked(ITEM_GALLERY);
                    break;
                case R.id.documents:
                    listener.onItemClicked(ITEM_DOCUMENT);
                    break;
                case R.id.plans:
                    listener.onItemClicked(ITEM_PLAN);
                    break;
            }

        // Runs after the listener for every tap, outside the null check, so the sheet closes even
        // when no listener is set.
        dismiss();
    }

    public interface BottomSheetFileListener {
        void onItemClicked(int item);
    }
}
