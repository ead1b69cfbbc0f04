/*
 * Builds a popup whose content is a vertical white list of text rows; it wraps its content, takes
 * focus and closes on outside touches. setItems replaces all rows with one per string. A tap on a
 * row dismisses the popup, then passes that row's string to the callback if one is set.
 */
package com.quararen.c2cmsg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The private chat's menu: one row per item; a tap closes it and tells the callback which. */
public class ChatMenuPup extends PopupWindow {

    public interface OnClickPupCallback {
        void onClickItem(String s);
    }

    private final LinearLayout items;
    private OnClickPupCallback callback;

    public ChatMenuPup(Context context) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        setContentView(items);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnClickPupCallback(OnClickPupCallback callback) {
        this.callback = callback;
    }

    public void setItems(String[] texts) {
        // The old rows are removed first, so calling setItems again does not stack a second list.
        items.removeAllViews();
        for (String text : texts) {
            TextView item = new TextView(items.getContext());
            item.setText(text);
            item.setTextColor(Color.parseColor("#333333"));
            // Padding is given in raw pixels.
            item.setPadding(40, 24, 40, 24);
            // The callback receives the row's text, so callers tell items apart by string, and two
            // equal strings cannot be told apart.
            item.setOnClickListener(v -> {
                dismiss();
                if (callback != null) {
                    callback.onClickItem(text);
                }
            });
            items.addView(item);
        }
    }
}
