/*
 * Builds and shows a dialog for an ActiveModel as soon as the object is constructed. It loads the
 * model's image, records the show time in shared preferences, and offers a detail button that
 * opens the model's URL in WebActivity plus a close button.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.ActiveModel;
import com.galmeto.base.bean.WebTransportModel;

public class DialogActive {
    public DialogActive(Activity context, ActiveModel activeModel) {

        // Tapping outside does not close the dialog, so it is dismissed through its buttons or
        // back navigation.
        final AlertDialog dialog =  new AlertDialog.Builder(context, R.style.NormalDialog).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        if (!context.isFinishing()) {
            dialog.show();
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        // The layout is set on the window after show(), replacing the content AlertDialog installs
        // when it is first shown; the views below are then looked up in that window.
        window.setContentView(R.layout.dialog_active);
        ImageView active_bg = (ImageView)window.findViewById(R.id.active_bg);
        Button btnDetail = (Button)window.findViewById(R.id.btnDetail);
        ImageView btnClose = (ImageView)window.findViewById(R.id.btnClose);
        // Glide fetches the image from getImg() asynchronously and fills active_bg when it
        // arrives.
        Glide.with(active_bg.getContext()).load(activeModel.getImg()).into(active_bg);

        // The current time in milliseconds, as a string, is formatted by Utility.getStrTime and
        // stored under the key showDialog each time the dialog is built.
        String time = Utility.getStrTime(String.valueOf(System.currentTimeMillis()));
        SPreferencesTool.getInstance().putValue(context, "showDialog", time);

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body for the click-tracking
                // library.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed first; the web page opens only when the URL is
                // non-empty, with the model passed as a Serializable extra under msgBanner.
                dialog.dismiss();
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = activeModel.getUrl();
                webTransportModel.title = activeModel.getTitle();
                if (!webTransportModel.url.isEmpty()) {
                    Intent intent = new Intent(context, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webTransportModel);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Close only dismisses the dialog; nothing is opened or stored.
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


}
