/*
 * Pages through a list of work-info entities with one fragment per entry, creating each fragment
 * from its entity on demand. It records the fragment the pager marks as primary so callers can
 * reach the visible page, and removeItem shrinks the list and forces every page to be rebuilt.
 */
package com.example.renovation.ui.home.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.example.renovation.entity.WorkInfoEntity;
import com.example.renovation.ui.home.WorkInfoViewPagerFragment;

import java.util.List;

public class WorkInfoPagerAdapter extends FragmentStatePagerAdapter {

    private List<WorkInfoEntity> workInfos;

    private WorkInfoViewPagerFragment currentFragment;

    public WorkInfoPagerAdapter(FragmentManager fm, List<WorkInfoEntity> workInfos) {
        super(fm);
        // The list is kept by reference, so removeItem also shrinks the caller's list.
        this.workInfos = workInfos;
    }

    @Override
    public int getCount() {
        return workInfos.size();
    }

    @Override
    public Fragment getItem(int position) {
        return WorkInfoViewPagerFragment.newInstance(workInfos.get(position));
    }

    void removeItem(int position) {
        if(hasItems()) {
            workInfos.remove(position);
            notifyDataSetChanged();
        }
    }

    boolean hasItems() {
        return workInfos.size() > 0;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no page state is saved for later restoration.
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (WorkInfoViewPagerFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    public WorkInfoViewPagerFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing fragment as stale, so after notifyDataSetChanged all
        // pages are rebuilt from the current list, which is how removeItem shows the shifted
        // entries.
        return POSITION_NONE;
    }
}
