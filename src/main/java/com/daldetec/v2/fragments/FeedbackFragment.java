/*
 * Shows a feedback form with a subject, a message and a rating, and sends it through the injected
 * FeedbackProvider. A field's error is set when it loses focus while empty or when send finds it
 * empty, and cleared as soon as it has text. Sending shows a loading state, runs the request on a
 * new thread and handles the result on the main thread. Status 204 counts as success and returns
 * the host to the open projects list; any other status or a thrown error shows a failure message.
 */
package com.daldetec.v2.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.core.enums.ProjectStatus;
import com.daldetec.v2.App;
import com.daldetec.v2.providers.FeedbackProvider;
import com.daldetec.v2.utils.AndroidUtils;
import com.daldetec.v2.views.LayoutUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.FragmentEvent;

import javax.inject.Inject;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackFragment extends BaseFragment {

    @Inject
    FeedbackProvider provider;

    @BindView(R.id.subject)
    EditText subject;
    @BindView(R.id.message)
    EditText message;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    private LayoutUtils layoutUtils;

    public static FeedbackFragment newInstance() {
        return new FeedbackFragment();
    }

    @Override
    protected void saveBundleInfo(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs here, before onCreateView, so provider is set by the time send can be
        // clicked.
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which is where the search item is hidden.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        ButterKnife.bind(this, view);
        // LayoutUtils is given the progress bar and content layout ids; send uses it to switch
        // into loading and back and to show toasts.
        layoutUtils = new LayoutUtils(getActivity(), view, R.id.progressBar, R.id.contentLayout);

        // textChanges also emits the current text on subscribe. An empty value leaves any error in
        // place, while any text clears it.
        RxTextView.textChanges(subject).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    subject.setError(null);
                }
            }
        }, logRxBindingOnError("subject"), logRxBindingOnComplete("subject"));

        RxTextView.textChanges(message).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (charSequence.length() > 0) {
                    message.setError(null);
                }
            }
        }, logRxBindingOnError("message"), logRxBindingOnComplete("message"));

        // Leaving the subject empty sets the same error message that isValid uses.
        subject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if (subject.getText().length() == 0) {
                        subject.setError(getString(R.string.error_missing_title));
                    }
                }
            }
        });

        message.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (message.getText().length() == 0) {
                        message.setError(getString(R.string.error_missing_comment));
                    }
                }
            }
        });

        return view;
    }

    @OnClick(R.id.sendButton)
    public void send() {
        if (!isValid()) {
            return;
        }
        // Loading is switched off again only in the non-204 branch below, because the success
        // branch navigates to the projects list instead.
        layoutUtils.showLoading(true);
        AndroidUtils.hideKeyboard(message, getContext());
        // bindUntilEvent(DESTROY) unsubscribes when the fragment is destroyed, so a late response
        // is not delivered to released views.
        provider.sendFeedback(subject.getText().toString(), message.getText().toString(), ratingBar.getRating())
                .compose(this.<Response>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response feedback) {
                        // Only 204 counts as success, so, for example, a 200 or a 500 response
                        // both end in the failure toast.
                        if (feedback.code() == 204) {
                            layoutUtils.showToastMessage(R.string.feedback_sent);
                            listener.showProjects(ProjectStatus.OPEN);
                        } else {
                            layoutUtils.showLoading(false);
                            layoutUtils.showToastMessage(R.string.error_sending_feedback);
                        }
                    }
                }, layoutUtils.errorHandler(TAG, null, R.string.error_sending_feedback),
                        layoutUtils.logOnComplete(TAG, "Finished sending feedback"));
    }

    /**
     * Checks both fields without stopping at the first failure, so an empty subject and an empty
     * message are flagged together and false is returned.
     */
    private boolean isValid() {
        boolean valid = true;
        if (subject.getText().length() == 0) {
            subject.setError(getString(R.string.error_missing_title));
            valid = false;
        }
        if (message.getText().length() == 0) {
            message.setError(getString(R.string.error_missing_comment));
            valid = false;
        }
        return valid;
    }

    /**
     * Supplies the error callback for a text stream, logging under TAG with the field name so a
     * stream failure is recorded instead of being thrown from the subscription.
     */
    protected Action1<Throwable> logRxBindingOnError(final String message) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, message, throwable);
            }
        };
    }

    protected Action0 logRxBindingOnComplete(final String message) {
        return new Action0() {
            @Override
            public void call() {
                Log.i(TAG, message);
            }
        };
    }

    /**
     * Hides the search action on this screen. findItem returns null when the menu has no search
     * item, so the host menu must already contain it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.findItem(R.id.search).setVisible(false);
    }
}
