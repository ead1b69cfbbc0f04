/*
 * Binds each NewFollowModel to a row with its nickname, a round avatar and a choiceType icon that
 * shows whether the item is selected.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.model.NewFollowModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.im.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewFollowAdapter extends CommonAdapter<NewFollowModel> {

    public NewFollowAdapter(Context context, int layoutId, List<NewFollowModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, NewFollowModel model, int position) {
        holder.setText(R.id.nickname, model.getNickname());
        GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.headImg), model.getAvatar());
        // Both states set the drawable because rows are recycled, so a row reused from a selected
        // item cannot keep the selected icon. mContext is the context held by CommonAdapter. A
        // change to isChoice shows only after the row is bound again.
        if (model.isChoice()) {
            holder.setImageDrawable(com.calrovel.live.R.id.choiceType, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter_per));
        } else {
            holder.setImageDrawable(com.calrovel.live.R.id.choiceType, ContextCompat.getDrawable(mContext, com.calrovel.live.R.drawable.follow_selecter));
        }
    }
}
