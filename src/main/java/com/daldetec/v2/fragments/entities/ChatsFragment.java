/*
 * Shows a project's chats in a list fed by ChatsViewModel, which must already exist when
 * onViewCreated subscribes to it after super.onViewCreated. Each emitted resource is diffed in
 * flatMap against the adapter's current items. onNext then applies that diff, swaps in the new
 * list, keeps it in Chats and picks an empty placeholder. A per-project filter and sort position
 * are read from the "FILTER_CHAT" preference, a JSON list of TaskUpdateModel entries. Local search
 * rebuilds the adapter over the last emitted list and filters it by the query text. Taps open
 * FeedActivity or EntityAttachActivity, and a request code 356 result with RESULT_OK may offer an
 * undo snackbar.
 */
package com.daldetec.v2.fragments.entities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;

import butterknife.OnClick;

import com.daldetec.R;
import com.daldetec.v2.App;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.daldetec.v2.activities.feed.FeedActivity;
import com.daldetec.v2.adapters.chats.ChatsAdapter;
import com.daldetec.v2.adapters.entities.ResourceClickListener;
import com.daldetec.v2.adapters.entities.chats.ChatDiffCallback;
import com.daldetec.v2.helper.Pref;
import com.daldetec.v2.models.EntitiesResource;
import com.daldetec.v2.models.Status;
import com.daldetec.v2.models.entities.chat.Chat;
import com.daldetec.v2.models.entities.chat.ChatFilter;
import com.daldetec.v2.utils.MyLog;
import com.daldetec.v2.viewmodel.entities.AbstractEntitiesViewModel;
import com.daldetec.v2.viewmodel.entities.chats.ChatsViewModel;
import com.daldetec.v2.viewmodel.entities.tasks.TaskUpdateModel;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatsFragment extends AbstractEntityFragment<Chat, ChatFilter> implements ResourceClickListener, SearchView.OnQueryTextListener {

  private static final String TAG = ChatsFragment.class.getSimpleName();

  /**
   * Replaced by every initAdapter2 and initAdapter4 call, so onNext, the diff and the click
   * handlers always work on whichever adapter was built last.
   */
  protected ChatsAdapter mAdapter;

  private RelativeLayout searchLayout;
  private SearchView searchView;
  /**
   * Being static, this holds the empty-text view of the most recently created instance, shared by
   * every ChatsFragment.
   */
  public static TextView emptyText;
  private View optionsLayout;

  /**
   * Last list emitted by the view model; it stays null until the first emission, and local search
   * filters this full list rather than the adapter's current contents.
   */
  public List<Chat> Chats;


  /**
   * The argument keys must match the ones the superclass reads; onSaveInstanceState later rewrites
   * only the project id and name.
   */
  public static ChatsFragment newInstance(String projectId, String projectSyncDate, String projectName, String userId, boolean showClosed) {
    ChatsFragment fragment = new ChatsFragment();
    Bundle args = new Bundle();
    args.putString("project_id_param", projectId);
    args.putString("project_sync_date_param", projectSyncDate);
    args.putString("project_name_param", projectName);
    args.putBoolean("show_closed_param", showClosed);
    args.putString("user_id_param", userId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_chats, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Builds an empty adapter (state 1) before subscribing, so the first flatMap call has items to
    // diff against instead of a null adapter.
    initAdapter2("", new ArrayList<>(), 1);

    optionsLayout = view.findViewById(R.id.options_layout);
    searchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);

    // Needs an attached activity, because both the SearchManager and the searchable info of the
    // host activity's component come from getActivity().
    SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
    searchView = view.findViewById(R.id.search_view);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
    searchView.setSubmitButtonEnabled(true);
    searchView.setOnQueryTextListener(this);

    emptyText=view.findViewById(R.id.empty_text);

    // The submit button keeps a custom image but is hidden, so queries are submitted from the
    // keyboard.
    ImageView searchGo = (ImageView) searchView.findViewById(R.id.search_go_btn);
    searchGo.setImageResource(R.drawable.ic_dots_w);
    searchGo.setVisibility(View.GONE);

    // Returning false lets SearchView run its default close handling after the options row is
    // shown again.
    searchView.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        showOptionsLayout();
        return false;
      }
    });

    // Diffing runs on the main thread inside flatMap, so the adapter's items are not read while
    // they change; the subscription ends with this view.
    mViewModel.subscribe()
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(flatMap())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onNext());

    // Restores only the sort spinner. The first entry whose project id matches wins because of the
    // break, and setSelection(..., false) changes the position without animating it.
    String filter_tasks_old = Pref.getString(getActivity(), "FILTER_CHAT", "");
    if (filter_tasks_old != null && !filter_tasks_old.isEmpty()) {
      ArrayList<TaskUpdateModel> filter_tasks_map = new ArrayList<>();
      Type filter_tasks = new TypeToken<ArrayList<TaskUpdateModel>>() {
      }.getType();
      // Gson can return null, for example for the JSON text "null", so an empty list is used
      // instead.
      filter_tasks_map = new Gson().fromJson(filter_tasks_old, filter_tasks);
      if (filter_tasks_map == null) {
        filter_tasks_map = new ArrayList<>();
      }

      if (filter_tasks_map != null && filter_tasks_map.size() > 0) {
        for (int i = 0; i < filter_tasks_map.size(); i++) {
          if (TextUtils.equals(mProjectId, filter_tasks_map.get(i).getProjectId())) {
            mSort.setSelection(filter_tasks_map.get(i).getSortPosition(), false);
            // Marks the filter as active so the clear-filter control is shown for the restored
            // sort.
            setClearFilterVisibility(true, true);
            break;
          }
        }
      }
    }
  }

  @NonNull
  protected Action1<AbstractEntitiesViewModel.EntitiesResponse<Chat>> onNext() {
    // The diff was computed against the adapter's old items, so it is dispatched before swap
    // replaces them with the new list.
    return response -> {
      mSwipeRefreshLayout.setRefreshing(false);
      mAdapter.setSkeletonMode(response.mSkeletonMode);
      response.mDiffResult.dispatchUpdatesTo(mAdapter);
      mAdapter.swap(response.mList);

      Chats = response.mList;

      // mScroll is a one-shot request, cleared after a single jump to the top.
      if (mScroll) {
        mRecyclerView.scrollToPosition(0);
        mScroll = false;
      }

      // A dirty filter takes precedence over emptiness. A dirty filter gives 12 even when the list
      // is empty; an unfiltered empty response gives getPlaceholderEmpty() (10 here); anything
      // else gives 11.
      if (mViewModel.isFilterDirty()) {
        mAdapter.setEmptyPlaceholder(12);
      } else if (response.mEmpty) {
        mAdapter.setEmptyPlaceholder(getPlaceholderEmpty());
      } else {
        mAdapter.setEmptyPlaceholder(11);
      }
    };
  }

  @NonNull
  protected Func1<EntitiesResource<List<Chat>>, Observable<AbstractEntitiesViewModel.EntitiesResponse<Chat>>> flatMap() {
    // A null data list is logged as length 0. The skeleton flag is true only while loading with no
    // items: LOADING with 3 items gives false, LOADING with null or 0 items gives true.
    return chatEntitiesResource -> {
      MyLog.i(TAG, "New length: " + (chatEntitiesResource.data != null ? chatEntitiesResource.data.size() : 0) + " - Old: " + mAdapter.getItems().size());
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffCallback(mAdapter.getItems(), chatEntitiesResource.data));
      AbstractEntitiesViewModel.EntitiesResponse<Chat> response = new AbstractEntitiesViewModel.EntitiesResponse<>(chatEntitiesResource.data, diffResult, chatEntitiesResource.focusIdx, chatEntitiesResource.empty, chatEntitiesResource.status == Status.LOADING && (chatEntitiesResource.data == null || chatEntitiesResource.data.size() == 0));
      return Observable.just(response);
    };
  }

  @Override
  protected void initViewModel(String projectId, String projectSyncDate, String projectName, boolean showClosed) {
    // The filter comes from saved preferences before the view model is built with the App's
    // component.
    ChatFilter filter = getSavedChatFilter(projectId);
    MyLog.i(TAG, "" + new Gson().toJson(filter));
    mViewModel = new ChatsViewModel(((App) getActivity().getApplication()).getComponent(), projectId, projectSyncDate, projectName, showClosed, filter);
  }

  /**
   * Starts from a default ChatFilter(projectId, false, false). It scans the saved entries without
   * breaking out of the loop, so the last entry matching projectId supplies the filter, parsed
   * from that entry's JSON string.
   */
  private ChatFilter getSavedChatFilter(String projectId) {
    ChatFilter filter = new ChatFilter(projectId, false, false);
    String filter_tasks_old = Pref.getString(getActivity(), "FILTER_CHAT", "");
    MyLog.d(TAG, filter_tasks_old);
    if (!filter_tasks_old.isEmpty()) {
      ArrayList<TaskUpdateModel> filter_tasks_map = new ArrayList<TaskUpdateModel>();
      Type filter_tasks = new TypeToken<ArrayList<TaskUpdateModel>>() {
      }.getType();
      Gson gson = new Gson();
      filter_tasks_map = gson.fromJson(filter_tasks_old, filter_tasks);
      if (filter_tasks_map == null) {
        filter_tasks_map = new ArrayList<TaskUpdateModel>();
      }

      if (filter_tasks_map.size() > 0) {
        for (int i = 0; i < filter_tasks_map.size(); i++) {
          MyLog.d("project id", filter_tasks_map.get(i).getProjectId() + "");
          if (TextUtils.equals(projectId, filter_tasks_map.get(i).getProjectId())) {
            filter = gson.fromJson(filter_tasks_map.get(i).getFilter(), ChatFilter.class);
          }
        }
      }
    }
    return filter;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the project id and name are saved here; the sync date, closed flag and user id stay in
    // the original arguments.
    outState.putString("project_id_param", mViewModel.getProjectId());
    outState.putString("project_name_param", mViewModel.getProjectName());
  }

  @Override
  protected void initAdapter2(String filter_query, List<Chat> newItems, int state) {
    // The new adapter is assigned before super.initAdapter2 runs, so the superclass already sees
    // it; afterwards it is attached to the RecyclerView and the query filter is applied.
    mAdapter = new ChatsAdapter(
            getString(R.string.task_creator_s),
            getString(R.string.participants_s),
            getResources().getDimensionPixelSize(R.dimen.mm_icon_size),
            this,
            getContext().getResources().getInteger(R.integer.task_media_preview_max_images),
            ContextCompat.getColor(getContext(), R.color.bg_skeleton),
            state,
            newItems);

    super.initAdapter2(filter_query, newItems, state);
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.getFilter().filter(filter_query);
  }

  @Override
  protected void updateEntity(String filter_query) {
    super.updateEntity(filter_query);
    // After the superclass update, this reloads from cache only, with no network request.
    mViewModel.loadCacheOnly();
  }

  @Override
  public void onClicked(int position) {
    openFeed(position);
  }

  protected void openFeed(int position) {
    // Only rows of view type 1 open the feed; taps on other view types are ignored.
    if (mAdapter.getItemViewType(position) == 1) {
      Chat chat = mAdapter.get(position);
      if (chat != null && mViewModel != null) {
        FeedActivity.startForResult("note", this, mViewModel.getProjectId(), mViewModel.getProjectName(), chat.getId(), chat.getTitle(), "chats");
      }
    }
  }

  @Override
  public void onMediaClicked(int position, int mediaPosition) {
    if (mAdapter != null) {
      Chat chat = mAdapter.get(position);
      if (chat != null && chat.getAttachments() != null) {

        // An index inside the attachment list opens the attachment viewer; any index at or past
        // its size opens the feed. With 3 attachments, mediaPosition 2 opens attachments and 3
        // opens the feed.
        if (mediaPosition < chat.getAttachments().size()) {
          EntityAttachActivity.startForResult(getActivity(), Activity.RESULT_OK, chat.getProjectId(), chat.getCollectionId(), chat.getAttachments(), null, chat.getMarkers(), false, "chats", chat.getId());
        } else {
          FeedActivity.startForResult("note", this, mViewModel.getProjectId(), mViewModel.getProjectName(), chat.getId(), chat.getTitle(), "chats");
        }
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // Only request code 356 is handled here; other codes go only to the superclass.
        case 356:
          handleResponse(data);
          break;
      }
    }
  }

  protected void handleResponse(Intent data) {
    View view = getView();
    // The snackbar needs all three: the view model reporting an undoable completion, a live view
    // and a known user id.
    if (((ChatsViewModel) mViewModel).showUndoCompletedAction(data) && view != null && mUserId != null) {
      Snackbar.make(view, R.string.chat_completed, Snackbar.LENGTH_SHORT).setAction(R.string.undo, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          ((ChatsViewModel) mViewModel).undoCompleted(getContext(), mUserId);
        }
      }).addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
          // Dismissal also follows an undo tap, so the undo state is cleared in every case once
          // the snackbar goes away.
          super.onDismissed(transientBottomBar, event);
          ((ChatsViewModel) mViewModel).clearUndo();
        }

        @Override
        public void onShown(Snackbar transientBottomBar) {
          super.onShown(transientBottomBar);
        }
      }).show();
    }
  }

  @Override
  public List<String> getSelectedIds() {
    // Returns null rather than an empty list when no adapter has been built yet.
    if (mAdapter != null) {
      return mAdapter.getIds();
    }
    return null;
  }

  @OnClick(R.id.search)
  public void show1() {
    showSearchLayout();
  }

  @OnClick(R.id.search_txt)
  public void show2() {
    showSearchLayout();
  }

  ////////////////////////////////////////////////////////for single fragment local search

  public void showSearchLayout() {
    // setIconified(false) expands the SearchView so typing can start at once, while the options
    // row is hidden.
    searchLayout.setVisibility(View.VISIBLE);
    searchView.setIconified(false);
    optionsLayout.setVisibility(View.GONE);
  }

  public void showOptionsLayout() {
    searchLayout.setVisibility(View.GONE);
    optionsLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false lets SearchView continue its default submit handling after collapsing.
    searchView.onActionViewCollapsed();
    showOptionsLayout();
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Typing does nothing until the first list arrives. Each change builds a fresh adapter (state
    // 0) over the full Chats list, so deleting characters widens the result again.
    if ((Chats != null) && !Chats.isEmpty()) {
      emptyText.bringToFront();
      initAdapter4(newText, Chats,0);
    }

    // Returning true marks the text change as handled here.
    return true;
  }

  /**
   * Unlike initAdapter2, this skips super.initAdapter2 and attaches the adapter directly.
   */
  private void initAdapter4(String filter_query, List<Chat> newItems, int state) {
    mAdapter = new ChatsAdapter(
            getString(R.string.task_creator_s),
            getString(R.string.participants_s),
            getResources().getDimensionPixelSize(R.dimen.mm_icon_size),
            this,
            getContext().getResources().getInteger(R.integer.task_media_preview_max_images),
            ContextCompat.getColor(getContext(), R.color.bg_skeleton),
            state,
            newItems);

    mRecyclerView.setAdapter(mAdapter);
    mAdapter.getFilter().filter(filter_query);
  }
  @Override
  protected int getFilterOrderingArray() {
    return R.array.sort_options_chat;
  }

  /**
   * Placeholder code used by onNext for an empty, unfiltered response; subclasses may override it.
   */
  protected int getPlaceholderEmpty() {
    return 10;
  }
}
