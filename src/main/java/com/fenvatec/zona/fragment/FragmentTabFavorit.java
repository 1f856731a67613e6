/*
 * Shows the favourites as three swipeable pages under a tab bar, built by an adapter over this
 * fragment's child fragment manager. The first two pages are the same video list fragment, told by
 * a boolean which kind to list, and the third is the TV list. TITLES fixes both the page count and
 * the tab labels, so its order must match the cases of getItem.
 */
package com.fenvatec.zona.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvatec.zona.R;

import com.google.android.material.tabs.TabLayout;

/**
 * The favourites tab of the main screen: favourite films, serials and TV channels, one tab each.
 */
public class FragmentTabFavorit extends Fragment {

    private static final String[] TITLES = {"Фильмы", "Сериалы", "ТВ"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_favorit, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // With this behaviour only the page on screen is resumed; neighbours kept by the pager
        // stay started, so their onResume runs when they are swiped to.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return FragmentFavoritVideo.newInstance(false);
                    case 1:
                        return FragmentFavoritVideo.newInstance(true);
                    // Position 2 lands here, as would any position past getCount.
                    default:
                        return new FragmentFavoritTv();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // Creates one tab per page, labelled by getPageTitle, and keeps the selected tab and the
        // shown page in step both ways.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
