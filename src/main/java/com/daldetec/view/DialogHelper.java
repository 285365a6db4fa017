/*
 * Builds and shows modal dialogs from static helpers, reporting the user's choice through callback
 * interfaces. Standard two-button dialogs take their texts either as resource ids or as plain
 * strings. Custom dialogs inflate construct_dialog_demo and wire its views after show(). Back
 * press or an outside tap calls neither callback, since no cancel listener is set.
 */
package com.daldetec.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldetec.library.R;

/**
 * Stateless; every method creates a fresh AlertDialog from the given context.
 */
public class DialogHelper {

    /**
     * Shows the same message and buttons as showConfirmDiscardDialog; only the caller-chosen title
     * differs.
     */
    public static void showDiscardChangesDialog(final Context context, final int titleRes, final Dialog2ButtonsCallback callback) {
        show2Buttons(context, titleRes, R.string.confirm_discard_changes, R.string.ok, R.string.cancel, callback);
    }

    public static void showConfirmDiscardDialog(final Context context, final int titleRes, final Dialog2ButtonsCallback callback) {
        show2Buttons(context, titleRes, R.string.confirm_discard_changes, R.string.ok, R.string.cancel, callback);
    }

    public static void showConfirmDeleteDialog(final Context context, final int titleRes, final Dialog2ButtonsCallback callback) {
        // OK maps to onPositiveButton and Cancel to onNegativeButton.
        show2Buttons(context, titleRes, R.string.confirm_delete, R.string.ok, R.string.cancel, callback);
    }

    /**
     * The callback is only dereferenced when a button is clicked, so it must be non-null by then.
     * The AlertDialog closes itself after either button.
     */
    public static void show2Buttons(final Context context, final int titleId, final int messId, int positiveButtonId,
                                    int negativeButtonId, Dialog2ButtonsCallback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // getText keeps any styling stored in the string resource, unlike getString.
        builder.setTitle(context.getText(titleId))
                .setMessage(context.getText(messId))
                .setNegativeButton(negativeButtonId, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onNegativeButton();
                    }
                });

        builder.setPositiveButton(positiveButtonId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositiveButton();
            }
        });
        builder.create().show();
    }

    /**
     * Same dialog as the resource version, for texts that are built at runtime.
     */
    public static void show2Buttons(final Context context, final String title, final String message, String positiveButton,
                                    String negativeButton, Dialog2ButtonsCallback callback) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onNegativeButton();
                    }
                });

        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onPositiveButton();
            }
        });
        builder.create().show();
    }

    /**
     * Uses the logout string both as the title and as the positive action's context.
     */
    public static void showConfirmLogout(Context context, Dialog2ButtonsCallback callback) {
        show2Buttons(context, R.string.logout, R.string.confirm_logout, R.string.ok, R.string.cancel, callback);
    }

    /**
     * Reports which of the two buttons closed the dialog.
     */
    public interface Dialog2ButtonsCallback {
        void onPositiveButton();

        void onNegativeButton();
    }

    /**
     * Like Dialog2ButtonsCallback, but the positive button carries the text the user entered.
     */
    public interface Dialog2ButtonsResultCallback {
        void onPositiveButton(String value);

        void onNegativeButton();
    }


    /**
     * Custom layout with its own buttons, so each click handler must dismiss the dialog itself.
     */
    public static void showDemoDialog(Context context, final Dialog2ButtonsCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.construct_dialog_demo);
        final AlertDialog alertDialog = builder.create();
        // The views are looked up only after show(), because the content view is installed when
        // the dialog is shown. Lookups before that return null.
        alertDialog.show();
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        if (title != null) {
            // The welcome string is parsed as HTML, so tags in the resource become styling.
            title.setText(Html.fromHtml(context.getString(R.string.welcome)));
        }
        // Each view is optional, and a missing id simply skips that part of the wiring.
        View cancel = (View) alertDialog.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onNegativeButton();
                    alertDialog.dismiss();
                }
            });
        }
        View ok = (View) alertDialog.findViewById(R.id.ok);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onPositiveButton();
                    alertDialog.dismiss();
                }
            });
        }
    }


    /**
     * Input is a bare EditText. A null defaultText leaves it empty, and an untouched empty field
     * returns "" through onPositiveButton.
     */
    public static void showEditDialog(final Context context, final int titleRes, final String defaultText, final Dialog2ButtonsResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText edittext = new EditText(context);
        if (defaultText != null) {
            edittext.setText(defaultText);
        }
        builder.setView(edittext)
                .setTitle(titleRes)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        callback.onNegativeButton();
                    }
                });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the soft keyboard before the dialog goes away, so it doesn't stay open
                // over the screen underneath.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                callback.onPositiveButton(edittext.getText().toString());
            }
        });
        builder.create().show();
    }


    /**
     * Reuses the demo layout and overrides its icon, title, description and button labels. The
     * company name is set as plain text, not HTML.
     */
    public static void showWelcomeCompany(Context context, String companyName, Dialog2ButtonsCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(R.layout.construct_dialog_demo);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        ImageView icon = (ImageView) alertDialog.findViewById(R.id.icon);
        if (icon != null) {
            icon.setImageResource(R.drawable.ic_thumbs_up_blue);
        }
        TextView title = (TextView) alertDialog.findViewById(R.id.title);
        if (title != null) {
            title.setText(companyName);
        }
        TextView description = (TextView) alertDialog.findViewById(R.id.description);
        if (description != null) {
            description.setText(R.string.company_join_description);
        }
        // Cast to Button, unlike the demo dialog's View, so the layout's cancel and ok views must
        // be Buttons here.
        Button cancel = (Button) alertDialog.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setText(R.string.not_now);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onNegativeButton();
                    alertDialog.dismiss();
                }
            });
        }


        // The positive action is relabelled, but it still calls onPositiveButton and then
        // dismisses.
        Button ok = (Button) alertDialog.findViewById(R.id.ok);
        if (ok != null) {
            ok.setText(R.string.complete);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onPositiveButton();
                    alertDialog.dismiss();
                }
            });
        }
    }
}
