/*
 * Shows an image from a URL in a full-screen dialog, which closes when the picture or the img view
 * is tapped. The dialog is built only on the first call on an instance; while the dialog field is
 * set, later calls do nothing. Glide loads the image into a square view sized to the screen width.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;

/**
 * package:com.calrovel.live.fragment
 * 描述：显示大图的dialog
 */
public class DialogShowPic {
    /**
     * Null until the first DialogShowPic call; dismissing the dialog does not reset it.
     */
    private AlertDialog dialog = null;

    /**
     * Any exception from dismiss is caught and printed, so it never reaches the click listeners
     * that call this.
     */
    private void cancelDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri drawableToUri(Context context, int resourceId) {
        Resources resources = context.getResources();
        Uri imageUri = Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE +
                        "://" + resources.getResourcePackageName(resourceId)
                        + '/' + resources.getResourceTypeName(resourceId) + '/' + resources.getResourceEntryName(resourceId));
        return imageUri;
    }

    /**
     * Shares the class name but is a void method, not a constructor, so it is called on an
     * existing instance.
     */
    public void DialogShowPic(final Activity activity, String imgUrl) {
        if (null == dialog) {
            dialog = new AlertDialog.Builder(activity, R.style.TranslucentNoTitle).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Showing is skipped when the activity is already finishing.
            if (!activity.isFinishing()) {
                dialog.show();
            }
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The window width is set to the display width, and FLAG_FULLSCREEN hides the status
            // bar while the dialog is up.
            lp.width = (int) display.getWidth();
            Window window = dialog.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(lp);
            // The layout is set on the dialog's window, so the views below are looked up through
            // window.findViewById.
            window.setContentView(R.layout.activity_picview);
            ImageView iv = (ImageView) window.findViewById(R.id.picture_view);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // Height and width both equal the screen width, which gives a square image area; for
            // example, a 1080-pixel-wide screen gives 1080 by 1080.
            layoutParams.height = (int) ScreenUtils.getScreenWidth(activity);
            layoutParams.width = (int) ScreenUtils.getScreenWidth(activity);
            iv.setLayoutParams(layoutParams);
            // Glide is bound to the ImageView's context, and the load runs without blocking this
            // call.
            Glide.with(iv.getContext()).load(imgUrl).into(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    cancelDialog();
                    NBSActionInstrumentation.onClickEventExit();

                }
            });
            ImageView img = (ImageView) window.findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    cancelDialog();
                    NBSActionInstrumentation.onClickEventExit();

                }
            });
        }
    }
}
