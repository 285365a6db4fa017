package com.daldetec.v2.adapters.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daldetec.R;
import com.daldetec.core.models.company.Company;
import com.daldetec.legacy.util.ImageLoader;
import com.daldetec.v2.activities.company.CompanyChooserActivity;
import com.daldetec.v2.providers.CompanyProvider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to combine the logic, user and company selection
 */
@Deprecated
public class CompanyAdapter extends ArrayAdapter<Company> implements Filterable {

	/**
	 * The weak reference to the context.
	 */
	private WeakReference<CompanyChooserActivity> listener;

	/**
	 * The companies provider.
	 */
	private CompanyProvider provider;

	/**
	 * The context must be a CompanyChooserActivity or the cast throws ClassCastException; it is
	 * held weakly so rows never keep the activity alive.
	 */
	public CompanyAdapter(@NonNull final Context context, @NonNull final CompanyProvider provider) {
		super(context, R.layout.adapter_company, new ArrayList<Company>());
		this.provider = provider;
		listener = new WeakReference<>((CompanyChooserActivity) context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// As a tag use using the view holder pattern.
		if(convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_company, parent, false);
			convertView.setTag(new ViewHolder(convertView));
		}

		// get the view holder.
		ViewHolder holder = (ViewHolder) convertView.getTag();

		// getItem can return null, in which case the recycled view keeps whatever text and
		// listeners it had before.
		final Company company = getItem(position);
		if(company != null) {
			holder.name.setText(company.getName());
			ImageLoader.load("_72", company.getLogo(), android.R.color.transparent, holder.logo);

			// Listeners are set on every bind, not only on inflate, because a recycled view must
			// point at the company now shown.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The activity may have been collected, so each click checks the reference
					// before calling it.
					if(listener.get() != null) {
						listener.get().setCompany(company);
					}
				}
			});

			holder.info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(listener.get() != null) {
						listener.get().showCompanyInfo(company);
					}
				}
			});
		}
		return convertView;
	}

	@NonNull
	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				final FilterResults results = new FilterResults();
				final List<Company> companies = new ArrayList<>();
				// The result list is always empty, so count stays 0 even for a non-null query.
				if(charSequence != null) {

					results.values = companies;
					results.count = companies.size();
				}
				return results;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// A zero count leaves the current items in place and only invalidates the view;
				// the list is cleared and refilled only when results hold at least one company.
				if(filterResults != null && filterResults.count > 0) {
					clear();
					addAll((List<Company>) filterResults.values);
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	/**
	 * Class for holding the ui from the company adapter item
	 */
	private class ViewHolder {

		/**
		 * The reference to the company logo view.
		 */
		public final SimpleDraweeView logo;

		/**
		 * The reference to the company name view.
		 */
		public final TextView name;

		/**
		 * The reference to the company info view.
		 */
		public final ImageView info;

		/**
		 * Default constructor.
		 *
		 * @param view The item to get the components.
		 */
		public ViewHolder(@NonNull final View view) {
			logo = (SimpleDraweeView) view.findViewById(R.id.logo);
			name = (TextView) view.findViewById(R.id.name);
			info = (ImageView) view.findViewById(R.id.info);
		}

	}
}
