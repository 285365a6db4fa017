package com.daldetec.v2.adapters.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daldetec.R;
import com.daldetec.legacy.adapters.ISearchable;
import com.daldetec.v2.adapters.viewholders.EmptyPlaceholderViewHolder;
import com.daldetec.v2.adapters.viewholders.UserDataHolder;
import com.daldetec.v2.models.user.UserProject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter to handle the company members.
 */

public class CompanyUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ISearchable{

	/**
	 * The reference to the company and user data
	 */
	private List<UserProject> companyUsers = new ArrayList<>();

	/**
	 * To save a copy for filtering.
	 */
	private List<UserProject> backUp = new ArrayList<>();


	private final WeakReference<Context> context;
	/**
	 * The email and ids of the selected users.
	 */
	private List<String> selected = new ArrayList<>();

	private final int selectedColor;
	private final int unSelectedColor;

	public static final int HOLDER_ITEM = 1;
	public static final int HOLDER_EMPTY = 2;

	/**
	 * Selection is seeded before the context is stored; it only touches the selected list, so no
	 * view is notified yet.
	 */
	public CompanyUsersAdapter(Context context, List<UserProject> selectedUsers) {
		setProjectUsers(selectedUsers);
		this.context = new WeakReference<>(context);
		selectedColor = ContextCompat.getColor(context, R.color.chip_color);
		unSelectedColor = ContextCompat.getColor(context, R.color.new_bg);
	}

	/**
	 * Sets the company users.
	 *
	 * @param companyUsers The company users.
	 */
	public void setCompanyUsers(List<UserProject> companyUsers) {
		// The list is copied, so later clear() calls in filter do not act on the caller's list.
		this.companyUsers = companyUsers != null ? new ArrayList<>(companyUsers) : null;
		this.backUp = companyUsers != null ? new ArrayList<>(companyUsers) : new ArrayList<>();
		notifyDataSetChanged();
	}

	private void setProjectUsers(List<UserProject> selectedUsers) {
		// A null or empty list selects nobody.
		if(selectedUsers != null && selectedUsers.size() > 0) {
			for(UserProject pu: selectedUsers) {
				selectUser(pu.getUserId());
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if(viewType != HOLDER_EMPTY) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_user_data, parent, false);
			return new UserDataHolder(view, selectedColor, unSelectedColor);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
			return new EmptyPlaceholderViewHolder(view,
					R.string.users,
					R.string.empty_users,
					R.drawable.unknown_user);

		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only item holders are bound; the placeholder row at position 0 of an empty list never
		// reaches companyUsers.get.
		if(holder instanceof UserDataHolder) {
			UserProject u = companyUsers.get(position);
			((UserDataHolder) holder).onBind(context.get(), u, selected.contains(u.getUserId()));
		}
	}

	@Override
	public int getItemCount() {
		// One row is always reported when there are no users, so the empty placeholder is shown;
		// two users give 2, none give 1.
		int val = companyUsers != null ? companyUsers.size() : 0;
		return val == 0 ? 1 : val;
	}

	@Override
	public int getItemViewType(int position) {
		if(companyUsers == null) {
			return HOLDER_EMPTY;
		} else {
			if(companyUsers.size() == 0) {
				return HOLDER_EMPTY;
			}
		}
		return HOLDER_ITEM;
	}

	/**
	 * Gets notified when an item is clicked.
	 *
	 * @param position The clicked item position.
	 * @return True if the new user is added.
	 */
	public boolean clicked(int position) {
		boolean added = false;
		// Out-of-range positions, such as the placeholder row, change nothing and return false.
		if(position >= 0 && position < companyUsers.size()) {
			String useId = companyUsers.get(position).getUserId();
			// Clicking toggles: a new id is added and returns true, an existing one is removed and
			// returns false.
			if(!selected.contains(useId)) {
				selected.add(useId);
				added = true;
			} else {
				selected.remove(useId);
			}
			notifyItemChanged(position);
		}
		return added;
	}

	/**
	 * Selects or unselect all.
	 *
	 * @param select True to select all.
	 */
	public void selectAll(boolean select) {
		if(select) {
			// Ids are added only once, so selecting all twice leaves no duplicates.
			for(UserProject u : companyUsers) {
				String id = u.getUserId();
				if(!selected.contains(id)) {
					selected.add(id);
				}
			}
		} else {
			selected.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public void filter(String query) {
		// The query must not be null; it is lowercased with the device locale before matching.
		query = query.toLowerCase(Locale.getDefault());
		// With an empty query the list refills from backUp; otherwise it is replaced by a new list
		// built from backUp.
		companyUsers.clear();
		if(query.length() == 0) {
			companyUsers.addAll(backUp);
		}
		else {
			companyUsers = UserProject.filter(backUp, query);
		}
		notifyDataSetChanged();
	}

	/**
	 * Gets the user data at the position sent.
	 *
	 * @param position The position to get the user data.
	 * @return The user data if any, null otherwise.
	 */
	public UserProject get(int position) {
		if(companyUsers != null && position >= 0 && position < companyUsers.size()) {
			return companyUsers.get(position);
		}
		return null;
	}

	/**
	 * Notifies this adapter that there was a removed.
	 *
	 * @param u The user data.
	 */
	public void removed(UserProject u) {
		if(u != null) {
			String id = u.getUserId();
			// The adapter is redrawn only when the id was actually selected.
			if(selected.contains(id)) {
				selected.remove(id);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sets the selected users.
	 *
	 * @param userProjectId The user selected email used as id.
	 */
	public void setSelected(String userProjectId) {
		// Unlike removeSelected, this does not notify, so rows refresh only on the next change.
		selectUser(userProjectId);
	}

	private void selectUser(String userId) {
		if(!selected.contains(userId)) {
			selected.add(userId);
		}
	}

	/**
	 * Removed a selected user.
	 *
	 * @param userProjectId The id of the user project to remove.
	 */
	public void removeSelected(String userProjectId) {
		selected.remove(userProjectId);
		notifyDataSetChanged();
	}

}
