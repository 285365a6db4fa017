/*
 * Base fragment for the attachment tabs: it inflates one shared layout, binds its recycler view,
 * collection row and spinner, and then asks the subclass to build its adapter. The host must be an
 * EntityAttachActivity. It is held through a weak reference that is set in onAttach and cleared in
 * onDetach. Because onAttach runs before onViewCreated, subclasses can read mListener inside
 * initAdapter.
 */
package com.daldetec.v2.fragments.entities.attach;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldetec.R;
import com.daldetec.v2.activities.entities.EntityAttachActivity;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.lang.ref.WeakReference;

public abstract class AbstractAttachFragment extends RxFragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.photosCollection)
    LinearLayout mCollectionLayout;
    @BindView(R.id.collections)
    Spinner mSpinner;

    protected WeakReference<EntityAttachActivity> mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_attach, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before initAdapter, since subclasses use mRecyclerView and the other
        // bound views there.
        ButterKnife.bind(this, view);

        initAdapter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host class fails fast when attached, so later mListener.get() calls can
        // cast-free reach the activity's methods.
        if (context instanceof EntityAttachActivity) {
            this.mListener = new WeakReference<>(((EntityAttachActivity) context));
        } else {
            throw new RuntimeException(context.toString() + " must be class EntityAttachActivity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (this.mListener != null) {
            this.mListener.clear();
        }

        // After detach mListener is null, which is why subclass callbacks check it before
        // forwarding.
        this.mListener = null;
    }

    /**
     * Called once each time the view is created, after the views are bound. Implementations set up
     * the recycler view here.
     */
    abstract void initAdapter();
}
