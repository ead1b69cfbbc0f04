/*
 * Binds each MangerModel to a list row showing its nickname and a round avatar loaded through
 * GlideHelper.loadCircleHead. Views are looked up by ids from the im module's R class, so the
 * layout passed in must define nickname and headImg.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.model.MangerModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.im.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveRoomAdapter extends CommonAdapter<MangerModel> {

    public LiveRoomAdapter(Context context, int layoutId, List<MangerModel> datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, MangerModel model, int position) {
        holder.setText(R.id.nickname,model.getNickname());
        String headImg = model.getAvatar();
        TextView btn = (TextView) holder.getView(com.hipi.vm.R.id.content);

        GlideHelper.loadCircleHead((ImageView)holder.getView(R.id.headImg),headImg);
    }
}
