package com.quararen.base.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML text for text views, with its pictures from the given getter.
 */
public class HHtml {
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        return Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
    }
}
