package com.obrinex.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A FragmentPagerAdapter that keeps the page fragments it builds. Pages get setUserVisibleHint,
 * which drives BaseLazyFragment.
 */
public abstract class SaveFragmentPagerAdapter extends FragmentPagerAdapter {

    protected final List<Fragment> savedFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public SaveFragmentPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    protected void saveFragment(Fragment fragment) {
        if (!savedFragments.contains(fragment)) {
            savedFragments.add(fragment);
        }
    }
}
