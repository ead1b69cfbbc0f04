/*
 * Builds the winners list by hand. init adds one TextView per entry of the model's list to the
 * LinearLayout, numbered from 1 in list order, and wires the close button. With no model, as from
 * the no-argument constructor the system uses when it recreates a fragment, or with no list, only
 * the close button is shown.
 */
package com.galmeto.base.dialog;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.base.R;
import com.galmeto.base.bean.SportWinningModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The bee game's winners (normal_BeeAwardMsg): one row a winner, in the message's order, with
 * the coins won; the button closes it.
 */
public class WinningRankDialog extends BaseDialogFragment {

    private final SportWinningModel model;

    public WinningRankDialog() {
        this(null);
    }

    public WinningRankDialog(SportWinningModel model) {
        this.model = model;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_winning_rank;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    @Override
    public void init() {
        LinearLayout rows = requireView().findViewById(R.id.llWinningRank);
        if (model != null && model.getList() != null) {
            // The shown rank comes from list order, not from any field of the entry: the first
            // winner gets 1 and the third gets 3.
            int rank = 1;
            for (SportWinningModel.ListBean winner : model.getList()) {
                TextView row = new TextView(getContext());
                // This padding is in pixels, not dp.
                row.setPadding(0, 8, 0, 8);
                row.setTextColor(0xFF222222);
                row.setText(getString(R.string.winning_rank_item, rank++, winner.getNickname(), winner.getCoin()));
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        requireView().findViewById(R.id.tvWinningRankClose).setOnClickListener(v -> dismiss());
    }
}
