package com.quararen.prouter;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens an ARouter postcard, or the route at a path, from an activity.
 */
public class PRouter {
    public static void navigate(Activity activity, Postcard postcard) {
        postcard.navigation(activity);
    }

    /** Opens the route at path from an activity. */
    public static void navigation(Activity activity, String path) {
        ARouter.getInstance().build(path).navigation(activity);
    }

    /** The same as navigation: opens the route at path. */
    public static void open(Activity activity, String path) {
        navigation(activity, path);
    }
}
