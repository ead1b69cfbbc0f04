/*
 * Shows a centered tip with the title and text given by setData, closed by its OK button. setData
 * only stores the strings and they reach the views in init, so they have to be set before the view
 * is built.
 */
package com.calrovel.live.room.dialog;

import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The PK race's tip: a title and the race's text; tapping OK closes it.
 */
public class PKTopRaceTipsDialog extends BaseDialogFragment {
    private String title;
    private String content;

    public void setData(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pk_top_race_tips;
    }

    @Override
    public void init() {
        ((TextView) requireView().findViewById(R.id.tvPkTipsTitle)).setText(title);
        ((TextView) requireView().findViewById(R.id.tvPkTipsContent)).setText(content);
        // Closing the tip is the only action it offers.
        requireView().findViewById(R.id.tvPkTipsOk).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gravity is applied in onStart rather than init, so it takes effect each time the dialog
        // starts.
        applyGravityStyle(GravityEnum.Center);
    }
}
