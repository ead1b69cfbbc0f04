/*
 * Binds each LiveModel to a list row showing the host's round avatar and username, plus the
 * iv_scret_img marker for rooms whose password field is "1".
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.live.ing.app.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LiveCornRecyclerAdapter extends CommonAdapter<LiveModel> {
    private Context mContext;
    private List<LiveModel> mDatas;


    public LiveCornRecyclerAdapter(Context context, int layoutId, List<LiveModel> datas) {
        super(context, layoutId, datas);
        mContext = context;
        mDatas = datas;
    }

    @Override
    protected void convert(ViewHolder holder, LiveModel model, int position) {
        // Both branches set visibility because rows are recycled, so a row reused from a password
        // room cannot keep the marker. Any value other than "1", including null, hides it.
        if (model.getRoom_password() != null && model.getRoom_password().equals("1")) {
            holder.getView(R.id.iv_scret_img).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_scret_img).setVisibility(View.GONE);
        }
        // getHost must not be null for any item in the list.
        String headImg = model.getHost().getAvatar();
        GlideHelper.loadCircleHead((ImageView) holder.getView(com.galmeto.im.R.id.headImg), headImg);
        holder.setText(com.galmeto.im.R.id.nickname, model.getHost().getUsername());
    }
}
