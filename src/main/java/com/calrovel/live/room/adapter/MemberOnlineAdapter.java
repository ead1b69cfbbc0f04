/*
 * Binds each MemberModel to one cell of the given layout. The avatar is loaded as a circle, and
 * the nickname becomes the image's description.
 */
package com.calrovel.live.room.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.MemberModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The online members' heads in the room's top bar.
 */
public class MemberOnlineAdapter extends CommonAdapter<MemberModel> {

    public MemberOnlineAdapter(Context context, int layoutId, List<MemberModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MemberModel memberModel, int position) {
        ImageView head = holder.getView(R.id.ivMemberHead);
        GlideHelper.loadCircleHead(head, memberModel.getAvatar());
        // With the nickname as content description, screen readers announce the member even though
        // the cell shows only a picture.
        head.setContentDescription(memberModel.getNickname());
    }
}
