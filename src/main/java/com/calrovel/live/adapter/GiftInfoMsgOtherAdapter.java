/*
 * Builds one text row per GiftInfoMsgModel in a gift message list, choosing the text, text color
 * and background from the model's type and fromType. Types 1, 2, 3 and 50001 get fixed colors and
 * backgrounds. Any other type restores the row's original text colors and writes either a big-win
 * line or a plain sender-to-receiver gift line. The plain line replaces the receiver with a fixed
 * anchor label when the receiver matches the host of currentLiveModel.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftInfoMsgOtherAdapter extends CommonAdapter<GiftInfoMsgModel> {


    /**
     * Room the list is shown in. The caller sets it, and it is read only in the default branch to
     * tell whether the receiver is the host; when null, the receiver name is shown as given.
     */
    public LiveModel currentLiveModel;


    public GiftInfoMsgOtherAdapter(Context context, int layoutId, List<GiftInfoMsgModel> datas) {
        super(context, layoutId, datas);

    }

    @Override
    protected void convert(ViewHolder holder, GiftInfoMsgModel model, int position) {
        if (model == null) {
            return;
        }
        TextView msgView = holder.getView(R.id.gift_info_msg);
        // Rows are recycled and several branches overwrite the text color, so the TextView's first
        // colors are saved in a tag keyed by the same id. The default branch reads them back;
        // without this, a reused row would keep the last fixed color.
        if (msgView.getTag(R.id.gift_info_msg) == null) {
            msgView.setTag(R.id.gift_info_msg, msgView.getTextColors());
        }


        if (model.getType() == 1) {
            // fromType 0 uses the plain room background with a tinted text color, and any other
            // fromType uses white text on the yellow background. Type 2 repeats the same split.
            if (model.getFromType() == 0) {
                holder.setTextColor(R.id.gift_info_msg, (Color.parseColor("#FFEB8E")));
                holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg);
            } else {
                holder.setTextColor(R.id.gift_info_msg, (Color.parseColor("#FFFFFF")));
                holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg_yellow);
            }
            holder.setText(R.id.gift_info_msg,model.getSenderName()+ "  在  "+model.getReceiveName()+"直播间送出了 "+model.getGiftName());
        } else if (model.getType() == 2) {
            if (model.getFromType() == 0) {
                holder.setTextColor(R.id.gift_info_msg, (Color.parseColor("#FFEB8E")));
                holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg);
                // The uid must parse as an int or this throws. When the gift is marked mysterious
                // (value 1) and the sender is not the signed-in user, the gift name is replaced by
                // a fixed mystery label, so only the sender sees the real name.
                if (model.isIs_mysterious() == 1 && Integer.parseInt(model.getUid()) != UserInfoManager.INSTANCE.getUserId()) {
                    // Html.fromHtml parses the font tags, but toString keeps only the plain text,
                    // so the row shows in the text color set above.
                    holder.setText(R.id.gift_info_msg,(Html.fromHtml(model.getSenderName()
                            + "<font color='#ccffffff'> 送出 </font>" + "神秘礼物"
                            + "<font color='#ccffffff'> 中了 </font>"
                            + model.getMultiple()
                            + "  倍大奖</font>")).toString());
                } else {
                    holder.setText(R.id.gift_info_msg,(Html.fromHtml(model.getSenderName()
                            + "<font color='#ccffffff'> 送出 </font>" + model.getGiftName()
                            + "<font color='#ccffffff'> 中了 </font>"
                            + model.getMultiple()
                            + "  倍大奖</font>")).toString());
                }
            } else {
                holder.setTextColor(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
                holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg_yellow);
                if (model.isIs_mysterious() == 1 && Integer.parseInt(model.getUid()) != UserInfoManager.INSTANCE.getUserId()) {
                    holder.setText(R.id.gift_info_msg,model.getSenderName()+"在当前直播间送出 神秘礼物 中奖 "+model.getMultiple()+"倍");
                }else {
                    holder.setText(R.id.gift_info_msg,model.getSenderName()+"在当前直播间送出 "+model.getGiftName()+" 中奖 "+model.getMultiple()+"倍");
                }
            }

        } else if (model.getType() == 50001) {
            holder.setTextColor(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
            holder.setText(R.id.gift_info_msg,model.getSenderName()+"在当前直播间寻宝获得： "+model.getGiftName());
            holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg_red);
        } else if (model.getType() == 3) {
            holder.setTextColor(R.id.gift_info_msg, Color.parseColor("#FFFFFF"));
            holder.setText(R.id.gift_info_msg,model.getSenderName()+"在当前直播间获得： "+model.getGiftName()+"女神奖励"+model.getPrice());
            holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg_blue);
        } else {
            TextView tv = holder.getView(R.id.gift_info_msg);
            // Restores the colors saved on first bind, undoing any fixed color a recycled row
            // picked up from another type.
            tv.setTextColor((ColorStateList) tv.getTag(R.id.gift_info_msg));
            holder.setBackgroundRes(R.id.gift_info_msg, R.drawable.room_item_bg);

            {
                // The big-win line is used only when multiple is present and over 500 and price is
                // over 2000, and both must parse as ints. For example, multiple 600 with price
                // 3000 takes this path and returns, while multiple 600 with price 1500 falls
                // through to the plain gift line.
                if (model.getMultiple() != null && Integer.valueOf(model.getMultiple()) > 500 && Integer.valueOf(model.getPrice()) > 2000) {


                    tv.setText(Html.fromHtml("<font color='#d8d8d8'>"+model.getSenderName()+ "  送出了" + "</font><font color='#ffd800'>"+model.getGiftName()+" " + model.getGiftCount()+"  个 中了 </font>" + "<font color='#ffd800'>"+model.getMultiple()+"  倍大奖</font>"));
                    return;
                }
                {

                    boolean isAnchor = false;
                    // Without a room there is no host to compare against, so isAnchor stays false
                    // and the receiver's own name is used.
                    if (currentLiveModel != null) {
                        String anchorName = currentLiveModel.getHost().getUsername();
                        String receiveName = model.getReceiveName();
                        // 没有接收者名称时按主播处理
                        isAnchor = receiveName == null || receiveName.equals(anchorName);
                    }
                    String anchorStr = "主播";
                    // For example, with host name A, a gift to A or a gift with no receiver name
                    // reads as sent to the anchor label, while a gift to B shows B.
                    String receiveName = isAnchor ? anchorStr : model.getReceiveName();
                    // Kept as spanned text, so the font colors in the markup show on screen,
                    // unlike the flattened type 2 rows.
                    CharSequence s1 = (Html.fromHtml
                            (model.getSenderName() + "<font color='#ccffffff'> 送给 </font>" + receiveName
                                    + "<font color='#a5ff79'>" + model.getGiftName() + model.getGiftCount() + " 个 " + "</font>"));

                    tv.setText(s1);
                }

            }
        }
    }

}
