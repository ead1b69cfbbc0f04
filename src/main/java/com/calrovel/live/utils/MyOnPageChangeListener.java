package com.calrovel.live.utils;

/**
 * Holds the page-scroll callback that paged screens implement.
 */
public class MyOnPageChangeListener {

    public interface onPageChangeListener {
        void onPageScrolled(int position);
    }
}
