/*
 * Feeds a ViewPager from a list of fragments filled by addFragment, in insertion order, and
 * getItem and getCount read that list. The fragment manager resumes only the page on screen; the
 * others stay started but not resumed. addFragment only appends and does not call
 * notifyDataSetChanged.
 */
package com.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 页面适配器：只有当前页 resume
 */
public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        fragments.add(fragment);
    }

    /**
     * Position of the first fragment of exactly this class, or -1 (also for null).
     */
    public int getFragmentIndex(Class<? extends Fragment> clazz) {
        for (int i = 0; i < fragments.size(); i++) {
            // Compares exact runtime classes, so a subclass of clazz does not match; looking up a
            // base class of the first page returns -1.
            if (fragments.get(i).getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
