/*
 * Start-up and teardown hooks for the application; App's onCreate calls initThirdPlugin, passing
 * itself, as its last step.
 */
package com.calrovel.live.application;

import android.content.Context;

import java.util.List;

/**
 * What the application runs at start.
 */
public interface AppInterface {
    void initThirdPlugin(Context context);

    void initDir(List<String> dirs);

    void initDB(Context context, String packageName, int versionCode);

    void destroy();
}
