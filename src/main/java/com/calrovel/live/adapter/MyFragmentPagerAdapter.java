/*
 * Serves a list of fragments to a ViewPager. When a page leaves the window, it is only hidden
 * rather than detached as FragmentPagerAdapter would do, and it is shown again when instantiated.
 */
package com.calrovel.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFm;
    private ArrayList<Fragment> fragmentsList;
    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentsList) {
        super(fm);
        this.fragmentsList = fragmentsList;
        mFm = fm;
    }
    @Override
    public Fragment getItem(int i) {
        return fragmentsList.get(i);
    }
    /**
     * super is not called, so the fragment stays attached with its view and is only hidden. The
     * fragment is looked up by position in the list, so the list must still hold it at that index.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = fragmentsList.get(position);
        mFm.beginTransaction().hide(fragment).commit();
    }
    @Override
    public int getCount() {
        return fragmentsList.size();
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment already in the manager or adds the one from getItem, and show
        // undoes an earlier hide from destroyItem.
        final Fragment f = (Fragment) super.instantiateItem(container, position);
        mFm.beginTransaction().show(f).commit();
        return f;
    }
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return super.isViewFromObject(view, obj);
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
