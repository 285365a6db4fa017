/*
 * Shows the current user's history entries in a swipe-refreshable list and turns taps and swipes
 * on them into navigation and server calls. Every load goes through fetch(), which asks the
 * history provider for the user's entries on a background thread and hands them to the adapter on
 * the main thread. It runs on resume, on pull-to-refresh, on each matching broadcast and after
 * most successful server calls. Swiping hides rows at once but deletes them on the server only
 * when the undo snackbar closes without its action. Tapping a row opens a screen chosen by the
 * entry's action string and then marks it read, while tapping the bottom row clears all entries;
 * accept and deny requests from the adapter go through the company provider and refresh the list
 * afterwards.
 */
package com.daldetec.v2.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.InternalUsersActivity;
import com.daldetec.v2.activities.InvitationManagementActivity;
import com.daldetec.v2.activities.ReceivedInvitationsActivity;
import com.daldetec.v2.activities.entities.chats.ChatViewActivity;
import com.daldetec.v2.activities.entities.tasks.TaskViewActivity;
import com.daldetec.v2.activities.feed.FeedActivity;
import com.daldetec.v2.activities.project.ProjectViewActivity;
import com.daldetec.v2.adapters.HistoryAdapter;
import com.daldetec.v2.exceptions.SubscriptionLimitError;
import com.daldetec.v2.models.History;
import com.daldetec.v2.models.company.Company;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.task.Task;
import com.daldetec.v2.providers.CompanyProvider;
import com.daldetec.v2.providers.HistoryProvider;
import com.daldetec.v2.views.LayoutUtils;
import com.daldetec.v2.views.RecyclerItemClickListener;
import com.daldetec.v2.views.SparseItemRemoveAnimator;
import com.daldetec.v2.views.listeners.SwipeDismissRecycler;
import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Fragment which handle the application histories. It shows list of the user histories as well as
 * it is used to perform join actions as:
 * - In case history type is INVITE, it will let admin to deny/accept the user
 * - In case history with TASK majority, it will open the corresponding task
 * - In case history type is PLAN, it will open the corresponding project
 * It also handle the removal of all the history or part of them
 */
public class HistoryFragment extends BaseFragment implements HistoryAdapter.HistoryActionCallback {

    private static final int           HISTORY_VIEW = 1;
    /**
     * View type the adapter reports for the bottom row of the list; a tap on a row of this type
     * clears the whole history instead of opening anything.
     */
    private static final int           BOTTOM_VIEW = 2;

    /**
     * Both views are looked up by ButterKnife.bind in onCreateView, so the inflated layout must
     * contain these ids with these types or binding throws.
     */
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeLayout) SwipeRefreshLayout refreshLayout;

    /**
     * Set by the component's inject call at the start of onCreate; every server call below
     * dereferences these providers, so nothing may call fetch before that injection.
     */
    @Inject HistoryProvider historyProvider;
    @Inject CompanyProvider companyProvider;
    /**
     * Built in onViewCreated; fetch, the swipe handler and the click handler all read it.
     */
    protected HistoryAdapter           adapter;
    /**
     * Gate for the swipe listener: cleared when a swipe is accepted and set again only when that
     * swipe's snackbar closes, so at most one undoable batch is pending at a time.
     */
    protected boolean                  canDismiss = true;

    /**
     * Reloads the list whenever a broadcast with the action registered in onCreate arrives, so new
     * entries appear without a manual pull-to-refresh.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receive will refresh the data in order to show the new one
            fetch();
        }
    };

    /**
     * Injection must come before registering the receiver, because the receiver calls fetch, which
     * needs the providers; the receiver stays registered until onDestroy, not just while the view
     * is shown.
     */
    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getComponent().inject(this);
        listener.registerReceiver(receiver, new IntentFilter("com.daldetec.broadcast.fcm.notification"));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the returned view is attached by the
        // fragment framework; binding right after fills recyclerView and refreshLayout for
        // onViewCreated.
        final View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver instance registered in onCreate, before the base class
        // tears down listener.
        if (receiver != null) {
            listener.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Configure the refreshing colors
        refreshLayout.setColorSchemeResources(R.color.yellow,
                android.R.color.darker_gray,
                R.color.yellow_edit_note,
                android.R.color.background_dark);
        // Pull-to-refresh reuses fetch, whose completion action turns the spinner off again.
        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetch();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The fragment is passed twice; it implements the adapter's action callback, which is
            // how onAccept and onDeny below receive the adapter's accept and deny actions.
            adapter = new HistoryAdapter(this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new SparseItemRemoveAnimator());
        // Create a swipe listener for dismiss the history
        recyclerView.setOnTouchListener(new SwipeDismissRecycler(recyclerView,
                new SwipeDismissRecycler.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return canDismiss;
            }

            @Override
            public void onDismiss(RecyclerView listView, final int[] reverseSortedPositions) {
                canDismiss = false;// Set the boolean here in order to avoid infinite dismiss
                // Store the history in order to simulate undo operation
                final List<History> historyList = new ArrayList<>();
                // Removing from the highest position down keeps the positions still to be handled
                // valid; with [5, 2], row 5 goes first and row 2 is not shifted by it. Null items
                // are skipped and so are never deleted on the server.
                for (int position : reverseSortedPositions) {
                    final History history = adapter.getItemAndRemove(position);
                    if (history != null) {
                        historyList.add(history);
                    }
                }
                // The rows are already gone from the adapter at this point; the server delete
                // waits for the snackbar to close.
                Snackbar.make(getView(), R.string.history_remove_unto, Snackbar.LENGTH_SHORT)
                        .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed( Snackbar snackbar,  int event) {
                        super.onDismissed(snackbar, event);
                        // Any close other than pressing the action, such as a timeout or a swipe,
                        // commits the delete; each remove call then triggers its own fetch on a
                        // 204.
                        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                            for (History history : historyList) {
                                remove(history);
                            }
                        }
                        canDismiss = true;// Allow dismissing again
                    }
                }).setAction(R.string.undo, new View.OnClickListener() {
                    // Pressing the action also closes the snackbar with DISMISS_EVENT_ACTION, so
                    // nothing is deleted and the reload brings the swiped rows back from the
                    // server.
                    @Override
                    public void onClick( View v) {
                        // Refresh the data in order to show old history elements,
                        // for auto dismiss elements should be refresh
                        fetch();
                    }
                }).show();
            }
        }));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick( View view,  int position) {
                // Perform the click on the proper item
                if (listener != null) {
                    // Only view types 4, 5 and 6 carry a history entry to act on; BOTTOM_VIEW
                    // clears everything, and any other type ignores the tap.
                    int type = adapter.getItemViewType(position);
                    if (type == 4 || type == 5 || type == 6) {
                        final History history = adapter.getItem(position);
                        if (history != null) {
                            switch (history.getAction()) {
                                case "projectUncompleted":
                                case "projectAddUser":
                                case "projectCreated": {
                                    // A project entry without a project id does nothing here but
                                    // is still marked read below.
                                    if (listener != null && history.getProjectId() != null) {
                                        listener.showEntities(history.getProjectId(), true);
                                        listener.closeDrawers();
                                    }
                                    break;
                                }
                                case "planProcessed":
                                case "projectCompleted": {
                                    if (listener != null) {
                                        // These two actions open the project screen for a result
                                        // without checking the project id first.
                                        ProjectViewActivity.startForResult(listener,
                                                history.getProjectId());
                                        listener.closeDrawers();
                                    }
                                    break;
                                }
                                case "userAcceptCompany": {
                                    InternalUsersActivity.start(listener);
                                    listener.closeDrawers();
                                    break;
                                }
                                case "companyInviteUser": {
                                    // Started from the activity and, unlike the neighbouring
                                    // cases, leaves the drawers as they are.
                                    ReceivedInvitationsActivity.start(getActivity());

                                    break;
                                }
                                case "userDenyCompany": {
                                    InvitationManagementActivity.start(listener);
                                    listener.closeDrawers();
                                    break;
                                }
                                case "userRequestCompany":
                                case "userRequestCompanyAccepted":
                                case "userRequestCompanyDenied": {
                                    // individual actions will not require any task
                                    break;
                                }
                                case "taskCreated":
                                case "taskAssignee":
                                case "taskCompleted":
                                case "taskReopened":
                                case "taskDueToday":
                                case "taskOverdue":
                                case "taskAddUser": {
                                    // Task entries need both a resource id and a project id; the
                                    // task screen is started from this fragment so its result
                                    // comes back here, and the entity list is shown with true,
                                    // whereas chats below pass false.
                                    if (listener != null && history.getResourceId() != null &&
                                            history.getProjectId() != null) {
                                        TaskViewActivity.startForResult(HistoryFragment.this,
                                                history.getProjectId(),
                                                history.getProjectName(),
                                                history.getResourceId());
                                        listener.showEntities(history.getProjectId(), true);
                                        listener.closeDrawers();
                                    }
                                    break;
                                }
                                case "chatCreated":
                                case "chatReopened":
                                case "chatAutoArchive":
                                case "chatArchived":
                                case "chatAutoArchived":
                                case "chatAddUser": {
                                    if (listener != null && history.getResourceId() != null &&
                                            history.getProjectId() != null) {
                                        // Chats are started from the activity rather than from the
                                        // fragment, so any result goes to the activity.
                                        ChatViewActivity.startForResult(getActivity(),
                                                history.getProjectId(),
                                                history.getProjectName(),
                                                history.getResourceId());
                                        listener.showEntities(history.getProjectId(), false);
                                        listener.closeDrawers();
                                    }
                                    break;
                                }
                                case "commentCreated":
                                case "commentMention":
                                case "commentLiked": {
                                    // The resource kind is matched against the simple class names
                                    // Chat and Task; any other kind, or a missing id, only closes
                                    // the drawers.
                                    String resourceKind = history.getResourceKind();
                                    if (resourceKind != null && history.getResourceId() != null &&
                                            history.getProjectId() != null) {
                                        if (resourceKind.equals(Chat.class.getSimpleName())) {
                                            listener.showEntities(history.getProjectId(), false);
                                            FeedActivity.start("note",
                                                    getContext(),
                                                    history.getProjectId(),
                                                    history.getProjectName(),
                                                    history.getResourceId(),
                                                    history.getResourceTitle(),
                                                    "chats");
                                        } else if (resourceKind.equals(Task.class.getSimpleName())) {
                                            // For a task comment the task screen is started first
                                            // and the feed second, so the feed opens on top of the
                                            // task and going back lands on the task.
                                            listener.showEntities(history.getProjectId(), true);
                                            // Start task activity as this specify parent
                                            TaskViewActivity.startForResult(HistoryFragment.this,
                                                    history.getProjectId(),
                                                    history.getProjectName(),
                                                    history.getResourceId());
                                            // Open the task feed on notes
                                            FeedActivity.start("note",
                                                    getContext(),
                                                    history.getProjectId(),
                                                    history.getProjectName(),
                                                    history.getResourceId(),
                                                    history.getResourceTitle(),
                                                    "tasks");
                                        }

                                    }
                                    if (listener != null) {
                                        listener.closeDrawers();
                                    }
                                    break;
                                }
                                default: {
                                    // An action not listed above is deleted from the server
                                    // instead of being opened.
                                    remove(history);
                                }
                            }
                            // Runs after every branch, including the default one that just asked
                            // for deletion; a successful markRead triggers another fetch.
                            markRead(history);

                        }
                    } else if (type == BOTTOM_VIEW) {
                        // A tap on the bottom row deletes every entry of the user, with no undo.
                        removeAll();
                    }
                }
            }
        }));
    }

    /**
     * <p>Retrieve the user histories and update the list.</p>
     */
    protected void fetch() {
        // The spinner is turned off only by the completion action; the error path passes
        // refreshLayout to the layout utilities' error handler instead.
        refreshLayout.setRefreshing(true);
        // bindUntilEvent(DESTROY) drops the subscription when the fragment is destroyed, so no
        // callback runs after that; the request runs on a new thread and the callbacks on the main
        // thread, where the adapter may be changed.
        historyProvider.retrieve(user.getId())
                .compose(this.<List<History> >bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<History> >() {
                    public void call( List<History> historyList) {
                        // The unread counter sent to listener is computed from the same list that
                        // was handed to the adapter, so both stay in step.
                        adapter.addAll(historyList);
                        // Update the unread history counter
                        listener.setHistoryCount(History.unreadHistory(historyList));
                    }
                }, listener.getLayoutUtils().errorHandler(TAG, refreshLayout),
                        new Action0() {
                    public void call() {
                        refreshLayout.setRefreshing(false);
                }
            });
    }

    /**
     * @param history the history to be removed
     */
    protected void remove( final History history) {
        // Only status 204 counts as success and reloads the list; any other status is just logged,
        // so the adapter keeps its current rows until the next fetch.
        historyProvider.remove(user.getId(), history)
                .compose(this.<Response>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    public void call( Response response) {
                        if (response.code() == 204) {
                            fetch();
                        } else {
                            Log.i(TAG, "Error while removing history response[" + response.code() +
                                    "] " + response.message());
                        }
                    }
                }, onError(history, "History removed "), onComplete(history, "History removed "));
    }

    /**
     * <p>Perform the mark as read operation.</p>
     * @param history the history element.
     */
    protected void markRead( final History history) {
        // The true flag is passed as the read state; any emitted entry triggers a full reload
        // rather than an update of the single row.
        historyProvider.markRead(user.getId(), history, true)
                .compose(this.<History>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<History>() {
                    public void call( History history) {
                        fetch();
                    }
                }, onError(history, "History marked as read "), onComplete(history,
                        "History marked as read "));
    }

    /**
     * This will remove all the history elements.
     */
    protected void removeAll() {
        // The adapter is cleared before the request so the list empties at once; the reload
        // afterwards runs whatever the status code, so rows come back if the server kept them.
        if (historyProvider != null & user != null) {
            adapter.clearAll();
            refreshLayout.setRefreshing(true);
            historyProvider.removeAll(user.getId())
                    .compose(this.<Response>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( new Action1<Response>() {
                        public void call( Response response) {
                            // A non-204 status is logged and shown as a toast only when listener
                            // is present; the fetch below runs in both cases.
                            if (response.code() != 204 && listener != null) {
                                Log.i(TAG, "Error while removing histories response[" + response
                                        .code() + "] " + response.message());
                                listener.getLayoutUtils().showToastMessage(R.string.error_removing_history);
                            }
                            // Refresh always
                            fetch();
                        }
                    }, onError(null, "removeAttachments all"),
                            onComplete(null, "removeAttachments all"));
        }
    }

    /**
     * @param history the history obj which generate the error
     * @param messagePrefix the message prefix to be attached
     * @return the action which logs the error
     */
    private Action1<Throwable> onError( final History history,  final String messagePrefix) {
        // Logs at error level with the throwable attached; the entry and prefix are captured when
        // the action is built.
        return new Action1<Throwable>() {
            public void call( Throwable throwable) {
                logMessage(history, messagePrefix, throwable);
            }
        };
    }

    /**
     * @param history the history obj of the completed request
     * @param messagePrefix the message prefix to be attached
     * @return the action which logs the completion
     */
    private Action0 onComplete( final History history,  final String messagePrefix) {
        // Logs at info level with no throwable, using the same message format as the error action.
        return new Action0() {
            public void call() {
                logMessage(history, messagePrefix, null);
            }
        };
    }

    /**
     * <p>Will generate the corresponding message in order to log the received message.</p>
     * @param history the history whose id is appended to the message
     * @param messagePrefix the message to be prefixed to the history id
     * @param throwable the error that was thrown generating completing the request
     */
    protected void logMessage( History history,
                                 String messagePrefix,
                               Throwable throwable) {
        // With the prefix "History removed " and an entry whose id is 42, the line reads "History
        // removed 42"; with a null entry it is the prefix alone.
        final StringBuilder stringBuilder = new StringBuilder(messagePrefix);
        if (history != null) {
            stringBuilder.append(history.getId());
        }
        if (throwable != null) {
            Log.e(TAG, stringBuilder.toString(), throwable);
        } else {
            Log.i(TAG, stringBuilder.toString());
        }
    }

    @Override
    protected void saveBundleInfo( Bundle outState) {
        // Ignore for the time being
    }

    @Override
    public void onResume() {
        // Reloading on every resume also shows read state changed by the screens a tap opened.
        super.onResume();
        // Refresh the histories
        fetch();
    }

    @Override
    public void onDeny( String companyId,  String userId) {
        // Denies userId for companyId; success and failure both show a toast and reload through
        // the helpers below, while completion only logs.
        companyProvider.adminDeny(getContext(), companyId, userId).subscribeOn(Schedulers.newThread
                ()).observeOn(AndroidSchedulers.mainThread()).subscribe(requestActionOnNext(R.string
                .user_denied_successfully), requestActionOnError(R.string.user_denied_error),
                requestActionOnComplete("User[" + userId + "] successfully denied"));
    }

    @Override
    public void onAccept( String companyId,  String userId) {
        // Same flow as onDeny but accepts the user, with its own toast texts and log line.
        companyProvider.adminAccept(getContext(), companyId, userId).subscribeOn(Schedulers
                .newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(requestActionOnNext
                (R.string.user_accept_successfully), requestActionOnError(R.string
                .user_accept_error), requestActionOnComplete("User[" + userId + "] successfully "
                + "accepted"));
    }

    /**
     * Handle the deny/accept when it succeeds
     * @param message the message id to be shown
     * @return the action
     */
    private Action1<Company> requestActionOnNext( final int message) {
        // The emitted Company is not used; success only shows the toast, when layout utilities are
        // available, and reloads.
        return new Action1<Company>() {
            public void call( Company company) {
                if (listener != null && listener.getLayoutUtils() != null) {
                    listener.getLayoutUtils().showToastMessage(message);
                }
                fetch();// Refresh the data
            }
        };
    }

    /**
     * Handle the deny/accept when there is an error
     * @param message the message id to be shown
     * @return the action
     */
    private Action1<Throwable> requestActionOnError( final int message) {
        // A SubscriptionLimitError opens the subscription dialog instead of the error toast; the
        // list is reloaded in both cases.
        return new Action1<Throwable>() {
            public void call( Throwable throwable) {
                if (throwable instanceof SubscriptionLimitError) {
                    LayoutUtils.showSubscriptionDialog(getActivity());
                } else if (listener != null && listener.getLayoutUtils() != null) {
                    listener.getLayoutUtils().showToastMessage(message);
                }
                fetch();// Refresh the data
            }
        };
    }

    /**
     * The message is built when the request is subscribed, for example "User[u1] successfully
     * denied" for userId u1.
     */
    private Action0 requestActionOnComplete(final String message) {
        return new Action0() {
            public void call() {
                Log.i(TAG, message);
            }
        };
    }
}
