/*
 * List view model for bookmarked chats across projects. The base class is given a null project id,
 * sync and name, closed chats shown, and two ChatFilter instances with a null project. Loading
 * subscribes the provider's bookmarked read, from the server or the cache, on background threads
 * and feeds the results to the base class handlers. Analytics attributes are built for filter and
 * sort changes.
 */
package com.daldetec.v2.viewmodel.entities.chats;

import com.daldetec.v2.activities.MainActivity;
import com.daldetec.v2.analytics.Analytics;
import com.daldetec.v2.analytics.AnalyticsAttributes;
import com.daldetec.v2.dagger.ConstructComponent;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.providers.ChatProvider;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;

import javax.inject.Inject;

import rx.schedulers.Schedulers;

public class ChatsBookmarkedViewModel extends AbstractEntitiesViewModel<Chat, ChatFilter> {

    private static final String TAG = ChatsBookmarkedViewModel.class.getSimpleName();

    @Inject
    ChatProvider mProvider;

    public ChatsBookmarkedViewModel(ConstructComponent constructComponent) {
        // Two distinct ChatFilter objects are passed with the same arguments, so changing one does
        // not alter the other.
        super(constructComponent,
                null, null, null, true,
                new ChatFilter(null, true, true),
                new ChatFilter(null, true, true));
        // Injection runs after super(), so the base constructor cannot rely on mProvider being
        // set.
        constructComponent.inject(this);
    }

    @Override
    public void load() {
        MyLog.i(TAG, "load called");
        // load and loadForce issue the identical bookmarked server read with the current filter
        // and Integer.MAX_VALUE as the numeric argument.
        mProvider.readBookmarked((ChatFilter) mFilter, Integer.MAX_VALUE)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public void loadForce() {
        MyLog.i(TAG, "Force load called");
        mProvider.readBookmarked((ChatFilter) mFilter, Integer.MAX_VALUE)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public void loadCacheOnly() {
        // Cache-only counterpart of the same query, with the same filter and argument.
        mProvider.readBookmarkedCached((ChatFilter) mFilter, Integer.MAX_VALUE)
                .observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(onNext(), onError());
    }

    @Override
    public void sendAnalyticsEvent(String type) {
        if (mFilter != null) {
            // An empty trial value is reported as the string "false"; otherwise the trial value is
            // sent as it is.
            if (MainActivity.trial.isEmpty()) {
                Analytics.sendEvent("FILTER_APPLIED", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial","false")
                        .add("user",MainActivity.userEmail)
                );
            } else {
                Analytics.sendEvent("FILTER_APPLIED", AnalyticsAttributes.builder()
                        .add("company", MainActivity.queryName)
                        .add("trial",MainActivity.trial)
                        .add("user",MainActivity.userEmail)
                );
            }
        }
    }

    @Override
    public void resetFilter() {
        // Rebuilds the filter keeping the current mShowClosed before the base reset runs, so the
        // base class works on the new filter.
        mFilter = new ChatFilter(null, mShowClosed, true);
        super.resetFilter();
    }

    @Override
    public AnalyticsAttributes generateAttributesSortChanged(int position) {
        // Position 0 maps to "last_updated"; any other position, e.g. 1 or 5, maps to "oldest".
        String sort = position == 0 ? "last_updated" : "oldest";
        return AnalyticsAttributes.builder()
                .add("mode", getResourceKind())
                .add("sort", sort);
    }

    @Override
    public String getResourceKind() {
        return null;
    }

    public void clearAll() {
    }

    public void clearClosed() {
    }
}
