/*
 * Base class for the company-creation step screens. Each subclass passes its layout id to the
 * constructor, and onCreateView inflates that layout and keeps it in view. onAttach requires the
 * host to be CompanyCreationActivity and keeps it in listener until onDetach clears it, so
 * subclasses must check both listener and its referent before calling the activity.
 * onSaveInstanceState hands the bundle to the subclass's saveBundleInfo.
 */
package com.daldetec.v2.fragments.company;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.daldetec.v2.activities.company.CompanyCreationActivity;

import java.lang.ref.WeakReference;

abstract public class CompanyCreationBaseFragment extends Fragment {

    /**
     * Null before attach and after detach; the weak reference keeps the fragment from holding the
     * activity reachable on its own.
     */
    protected WeakReference<CompanyCreationActivity> listener;
    protected View view;
    protected final String TAG = getClass().getSimpleName();
    private final int viewResourceId;


    public CompanyCreationBaseFragment(int viewResourceId) {
        this.viewResourceId = viewResourceId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(viewResourceId, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof CompanyCreationActivity)) {
            // Any other host fails here at attach time instead of later at a cast.
            throw new RuntimeException(context.toString() + " must be activity CompanyCreationActivity");
        }
        listener = new WeakReference<>((CompanyCreationActivity) context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the subclass writes into the same bundle the framework has already
        // filled.
        saveBundleInfo(outState);
    }




    /**
     * Save all information currently in the form into the bundle.
     */
    protected abstract void saveBundleInfo(Bundle bundle);
}
