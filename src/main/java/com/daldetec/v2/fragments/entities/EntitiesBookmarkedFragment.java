/*
 * Entities screen for bookmarks: it hides the floating button, bottom navigation and search menu
 * item, and hosts a ChatsBookmarkedFragment in the container. The child fragment is added right
 * after the view is created, not in response to any project data.
 */
package com.daldetec.v2.fragments.entities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.daldetec.R;

public class EntitiesBookmarkedFragment extends EntitiesFragment {

  public static EntitiesBookmarkedFragment newInstance() {
    return new EntitiesBookmarkedFragment();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mFab.setVisibility(View.GONE);
    mBottomNavigationView.setVisibility(View.GONE);
    // There is no project whose categories request would show the list.
    initFirstFragment();
  }

  @Override
  protected void initFirstFragment() {
    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ChatsBookmarkedFragment f = ChatsBookmarkedFragment.newInstance();
    ft.replace(R.id.container, f, f.getTag());
    // commitAllowingStateLoss lets the replace happen even after state was saved, at the cost of
    // the transaction being lost if that state is restored.
    ft.commitAllowingStateLoss();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    MenuItem searchItem = menu.findItem(R.id.search);
    searchItem.setVisible(false);

  }
}
