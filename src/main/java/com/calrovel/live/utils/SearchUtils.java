package com.calrovel.live.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quararen.ut.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The browse history: the anchors whose rooms were opened, most recent first, kept in the
 * "search" preferences.
 */
public class SearchUtils {
    private static final String SP_NAME = "search";
    private static final String KEY_BROWSE = "browse";
    private static final int MAX_BROWSE = 20;

    /**
     * Puts the anchor at the head of the history (once), dropping the oldest beyond 20.
     */
    public static void setBrowse(Context context, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        List<String> list = getBrowse(context);
        list.remove(uid);
        list.add(0, uid);
        while (list.size() > MAX_BROWSE) {
            list.remove(list.size() - 1);
        }
        SpUtil.getSp(SP_NAME).putString(KEY_BROWSE, TextUtils.join(",", list));
    }

    public static List<String> getBrowse(Context context) {
        String saved = SpUtil.getSp(SP_NAME).getString(KEY_BROWSE, "");
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            list.addAll(Arrays.asList(saved.split(",")));
        }
        return list;
    }
}
