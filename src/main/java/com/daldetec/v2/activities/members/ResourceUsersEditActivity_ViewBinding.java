/*
 * Binds the activity's four view fields to views found by id under a source view, and on unbind
 * nulls them before the base binding releases its own.
 */
package com.daldetec.v2.activities.members;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.daldetec.R;
import com.daldetec.v2.activities.base.UltraBaseActivity_ViewBinding;
import com.daldetec.v2.views.chips.NoteUserCompleteTextView;

public class ResourceUsersEditActivity_ViewBinding extends UltraBaseActivity_ViewBinding {
	private ResourceUsersEditActivity target;

	/**
	 * Uses the window's decor view as the root for every lookup.
	 */
	public ResourceUsersEditActivity_ViewBinding(ResourceUsersEditActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public ResourceUsersEditActivity_ViewBinding(ResourceUsersEditActivity target, View source) {
		super(target, source);

		this.target = target;

		// Each lookup throws an exception naming the field when the id is missing or the view has
		// another type, so a layout mismatch shows up at bind time.
		target.recyclerView = Utils.findRequiredViewAsType( source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class );
		target.mCompanyDivider = Utils.findRequiredView(source, R.id.companyDivider, "field 'mCompanyDivider'" );
		target.mAutoComplete = Utils.findRequiredViewAsType( source, R.id.autocomplete, "field 'mAutoComplete'", NoteUserCompleteTextView.class );
		target.mSelectAll = Utils.findRequiredViewAsType( source, R.id.selectAll, "field 'mSelectAll'", CheckBox.class );
	}

	@Override
	public void unbind() {
		ResourceUsersEditActivity target = this.target;
		// A second unbind call throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.mCompanyDivider = null;
		target.mAutoComplete = null;
		target.mSelectAll = null;

		super.unbind();
	}
}
