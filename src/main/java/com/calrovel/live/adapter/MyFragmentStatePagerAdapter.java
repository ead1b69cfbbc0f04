/*
 * Serves a list of fragments to a ViewPager through FragmentStatePagerAdapter, which removes pages
 * that leave the window and keeps their saved state. Pages are hidden just before removal and
 * shown whenever they are instantiated, because the list hands back the same fragment objects.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mFm;
    private ArrayList<Fragment> fragmentsList;

    public MyFragmentStatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
        mFm = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list returns the same fragment that destroyItem hid, so without show, a page coming
        // back into the window would stay hidden.
        final Fragment f = (Fragment) super.instantiateItem(container, position);
        mFm.beginTransaction().show(f).commit();
        return f;
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentsList.get(i);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is taken from the page object, so it matches the page being destroyed
        // even after the list changes.
        Fragment fragment = (Fragment) object;
        mFm.beginTransaction().hide(fragment).commit();
        // The hide is committed first, and super then removes the fragment and saves its state.
        super.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return super.isViewFromObject(view, obj);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragmentsList.size();
    }
}
