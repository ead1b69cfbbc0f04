package com.quararen.prouter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Opens an ARouter postcard from an activity.
 */
public class PRouter {
    public static void navigate(Activity activity, Postcard postcard) {
        postcard.navigation(activity);
    }
}
