/*
 * Feeds a ViewPager two ProjectUsersViewFragment pages built from the same member list: page 0 is
 * tagged COLLABORATOR and page 1 OWNER, and the fragments do the per-tag work. instantiateItem
 * records each page in mPages. filter forwards the query to the recorded pages whose views exist.
 */
package com.daldetec.v2.adapters.projects;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daldetec.core.enums.UserTag;
import com.daldetec.v2.fragments.project.ProjectUsersViewFragment;
import com.daldetec.v2.models.user.UserProject;

import java.util.List;

/**
 * Two pages of project members: collaborators (page 0) and administrators (page 1). filter()
 * narrows both pages.
 */
public class ProjectUsersViewPagerAdapter extends FragmentPagerAdapter {

    private final List<UserProject> mUsers;
    private final String[] mTitles;
    /**
     * Two slots, matching the two titles. A slot stays null until the pager instantiates that
     * page.
     */
    private final ProjectUsersViewFragment[] mPages = new ProjectUsersViewFragment[2];

    public ProjectUsersViewPagerAdapter(FragmentManager fm, List<UserProject> users, String collaboratorsTitle, String adminTitle) {
        super(fm);
        mUsers = users;
        mTitles = new String[]{collaboratorsTitle, adminTitle};
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for the
        // position; any position other than 0 gives the owner page.
        return ProjectUsersViewFragment.newInstance(position == 0 ? UserTag.COLLABORATOR : UserTag.OWNER, mUsers);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Kept so filter() reaches the page fragments, also those restored by the manager.
        ProjectUsersViewFragment page = (ProjectUsersViewFragment) super.instantiateItem(container, position);
        mPages[position] = page;
        return page;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    /**
     * Pages whose list is not built yet are skipped.
     */
    public void filter(String query) {
        for (ProjectUsersViewFragment page : mPages) {
            // A page that is added and has its view is filtered now; for any other page the query
            // is not passed on.
            if (page != null && page.getView() != null && page.isAdded()) {
                page.filter(query);
            }
        }
    }
}
