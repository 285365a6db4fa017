/*
 * Base fragment for editing a collection's title: it receives its CollectionProvider by injection
 * in onCreate and keeps the host activity from onAttach to onDetach. updateColTitleDialog checks
 * the collection and the typed text, then calls the subclass hook updateLocalColName before
 * sending the new name through updateCollectionTitle. The request runs on a new thread and reports
 * back on the main thread. Success goes to collectionUpdated, and failure restores the name saved
 * in mPreviousName through the same local hook. Subclasses decide how the name and the returned
 * collection reach their views.
 */
package com.daldetec.v2.fragments.collection;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.base.UltraBaseActivity;
import com.daldetec.v2.models.Collection;
import com.daldetec.v2.providers.CollectionProvider;
import com.daldetec.view.DialogHelper;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.components.support.RxFragment;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class AbstractCollectionFragment extends RxFragment {

    /**
     * Source of the name-update request; it is set by injection in onCreate, so it must not be
     * used before that.
     */
    @Inject
    CollectionProvider mProvider;

    /**
     * Refresh indicator handed to the activity's rx success and error handlers for every request
     * started here.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout       mSwipeRefresh;

    /**
     * Non-null only between onAttach and onDetach; code that may run while detached checks it and
     * falls back to a Toast.
     */
    protected UltraBaseActivity mActivity;
    /**
     * Name the collection had when the last update started; the error path writes it back, and a
     * later update overwrites it.
     */
    protected String            mPreviousName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((App) getActivity().getApplication()).getComponent().inject(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not an UltraBaseActivity fails immediately, because later steps call
        // its snackbar and rx handler methods.
        if (!(context instanceof UltraBaseActivity)) {
            throw new RuntimeException(context.toString() + " must be activity MainActivity");
        }

        mActivity = (UltraBaseActivity) context;
    }


    @Override public void onDetach() {
        super.onDetach();
        // Clearing the reference makes late dialog callbacks see null instead of a finished
        // activity.
        mActivity = null;
    }

    /**
     * Shows a dialog for edition of a Collection Title
     *
     * @param collection Collection
     **/
    protected void updateColTitleDialog(final Collection collection) {
        Context context = getContext();
        // The inbox title can't be edited; the message goes to the snackbar when attached,
        // otherwise to a Toast, and no dialog opens.
        if (collection != null && collection.isInbox()) {
            if (mActivity != null) mActivity.snackMessage(R.string.cant_edit_inbox_title, -1);
            else Toast.makeText(context, R.string.cant_edit_inbox_title, Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is prefilled with the current name, and the entered text comes back in
        // onPositiveButton.
        DialogHelper.showEditDialog(context, R.string.collection_edit_title, collection.getName(),
                                    new DialogHelper.Dialog2ButtonsResultCallback() {
                                        @Override public void onPositiveButton(String editString) {
                                            // Null or empty text is rejected with a validation
                                            // message, and nothing is changed locally or remotely.
                                            if (editString == null || editString.length() <= 0) {
                                                if (mActivity != null) mActivity.snackMessage(
                                                        R.string.validation_collection_title,
                                                        -1);
                                                else Toast.makeText(getContext(),
                                                                    R.string.validation_collection_title,
                                                                    Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // The update below needs the activity for its error
                                            // and complete handlers, so a detached fragment drops
                                            // the edit.
                                            if (mActivity == null) return;
                                            // The name is applied locally first so the new title
                                            // shows at once, and the request follows.
                                            updateLocalColName(collection, editString);
                                            updateCollectionTitle(collection, editString);
                                        }

                                        @Override public void onNegativeButton() {

                                        }
                                    });
    }

    /**
     * Update collection title and local list
     *
     * @param collection Collection
     * @param title      String
     */
    protected void updateCollectionTitle(final Collection collection, final String title) {
        Collection updateCollection;
        // The old name is saved so the error callback can undo the local change made before this
        // call.
        mPreviousName = collection.getName();
        // A new Collection with the same id and project id carries only the changed title to the
        // provider.
        updateCollection = new Collection(collection.getId(), collection.getProjectId(), title);

        // Work runs on a new thread, results arrive on the main thread, and the subscription ends
        // at fragment DESTROY.
        mProvider.updateName(updateCollection)
                .compose(this.<Collection>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Collection>() {
                               @Override
                               public void call(Collection result) {
                                   collectionUpdated(result);
                               }
                           }, mActivity.rxHandleOnError(mSwipeRefresh, R.string.error_updating_collection, new UltraBaseActivity.rxCustomCallback() {
                                   // On failure the local name is reset to the saved previous name
                                   // on the UI thread.
                                   @Override public void runOnUiThread() {
                                       updateLocalColName(collection, mPreviousName);
                                   }
                               }), mActivity.rxHandleOnComplete(mSwipeRefresh, null));
    }

    /**
     * Hook that shows the given name in the subclass's views, used both for the new title and for
     * rollback.
     */
    protected abstract void updateLocalColName(Collection collection, String name);

    /**
     * Hook that receives the collection returned by a successful update.
     */
    protected abstract void collectionUpdated(Collection result);
}
