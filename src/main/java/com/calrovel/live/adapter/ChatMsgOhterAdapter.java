/*
 * Turns each chat line of a live room into a list row, choosing per row between an announcement, a
 * login-source notice and a rich HTML line. For rich lines, convert parses the row's JSON payload
 * into a MsgModel, then setMessage builds an HTML string of badge images, a coloured nickname and
 * a coloured message body. Html.fromHtml turns that string into spans, and setHtmlImg swaps the
 * placeholder images for local drawables and for a bitmap of the rank and fan badges drawn by
 * getTreasureImg. The fields chatImage and toUidStr are shared between binds and click handlers,
 * so convert must store chatImage before it calls setMessage.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.CustomImageSpan;
import com.calrovel.live.utils.GlideImageGeter;
import com.calrovel.live.view.RichText;
import com.galmeto.base.bean.MsgModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.widget.RankLevelView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * CommonAdapter calls convert once per row bind with a recycled ViewHolder, so view state set in
 * one bind stays until a later bind overrides it; this is why most branches set the visibility of
 * all three content views.
 */
public class ChatMsgOhterAdapter extends CommonAdapter<ChatLineModel> {

    /**
     * Placeholder image keys handed to every GlideImageGeter; setHtmlImg matches the same strings
     * to swap in local drawables.
     */
    private List<String> tempImgKeys = new ArrayList<>();
    /**
     * Source marker for the rank and fan badge bitmap; setMessage emits it only when vip_level is
     * non-null, while setReceiveRedBagMessage always emits it.
     */
    private static final String URLKEY_LEVEL = "tem_level";
    private static final String URLKEY_VIP_1 = "icon_vip_1";
    private static final String URLKEY_VIP_2 = "icon_vip_2";
    private static final String URLKEY_VIP_3 = "icon_vip_3";
    private static final String URLKEY_VIP_4 = "icon_vip_4";
    private static final String URLKEY_VIP_5 = "icon_vip_5";
    //true 为房主端,false 为普通用户
    private boolean isLiver = false;
    /**
     * Receives welcome and avatar taps; when null, both click handlers skip the callback.
     */
    private AdapterCallBack callBack;
    /**
     * User id of the row bound or tapped last; convert overwrites it on every full bind, and the
     * text click handler recomputes it before passing it to the callback.
     */
    private String toUidStr;

    /**
     * Only membership in tempImgKeys matters, not order; isLiver later decides whether entry lines
     * (userAction 261) show the welcome button.
     */
    public ChatMsgOhterAdapter(Context context, int layoutId, List<ChatLineModel> datas, boolean isLiver, AdapterCallBack callBack) {
        super(context, layoutId, datas);
        this.callBack = callBack;
        tempImgKeys.add(URLKEY_LEVEL);
        tempImgKeys.add(URLKEY_VIP_1);
        tempImgKeys.add(URLKEY_VIP_2);
        tempImgKeys.add(URLKEY_VIP_3);
        tempImgKeys.add(URLKEY_VIP_4);
        tempImgKeys.add(URLKEY_VIP_5);
        this.isLiver = isLiver;
    }

    /**
     * Lays out a view that has no parent and reads its drawing cache. (1 << 30) - 1 is 1073741823,
     * the largest size the 30 size bits of a MeasureSpec can hold, so with AT_MOST the view
     * measures to its wrap-content size in both directions. The layout call then sizes the view to
     * that measurement, which buildDrawingCache needs to produce a bitmap of the right size.
     */
    private Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(
                (1 << 30) - 1, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Inflates the badge layout without attaching it, fills it and freezes it into a bitmap span,
     * which setHtmlImg places at the tem_level marker. Each call creates a new view, typeface and
     * bitmap, so this work happens once per bound row.
     */
    private CustomImageSpan getTreasureImg(String level, String charmlevel, int fans_level, String fans_name) {
        View rankLevel = LayoutInflater.from(mContext).inflate(R.layout.layout_charm_view, null, false);
        RankLevelView rankView = rankLevel.findViewById(R.id.rankView);
        Typeface fontype = Typeface.createFromAsset(mContext.getAssets(), "DINCond-Bold.otf");
        TextView tvFansLevel = rankLevel.findViewById(R.id.tvFansLevel);
        tvFansLevel.setTypeface(fontype);

        // Shows only the higher of the two ranks, and both strings must be decimal integers or
        // parseInt throws. Example: level "12" with charmlevel "8" shows level 12, while equal
        // values such as "5" and "5" show the charm level. If either string is empty, neither is
        // set and the rank view keeps its layout default.
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(charmlevel)) {
            if (Integer.parseInt(level) > Integer.parseInt(charmlevel)) {
                rankView.setLevel(level);
            } else {
                rankView.setCharmLevel(charmlevel);
            }
        }

        // A fan level of zero hides the fan badge; otherwise the text is the name, two spaces and
        // the level, e.g. "Stars  3".
        if (fans_level != 0) {
            tvFansLevel.setVisibility(View.VISIBLE);
            tvFansLevel.setBackgroundResource(R.drawable.fans_icon_dj_small);
            tvFansLevel.setText(fans_name + "  " + fans_level);
        } else {
            tvFansLevel.setVisibility(View.GONE);
        }

        // Must come after the rank and fan views are filled, since the bitmap is a snapshot of
        // their state at this moment.
        Bitmap bt = convertViewToBitmap(rankLevel);

        CustomImageSpan treasure_span = new CustomImageSpan(mContext, bt, CustomImageSpan.ALIGN_FONTCENTER);

        return treasure_span;
    }

    /**
     * Renders msg as white HTML with no nickname or badges. msg is parsed as markup, and because
     * setHtmlImg is not called, any images stay as the getter returned them.
     */
    private void setEasyMessage(final TextView tv, String msg) {
        StringBuilder tem_msg = new StringBuilder();
        tem_msg.append("<font color='#ffffff'>");
        tem_msg.append(msg);
        tem_msg.append("</font>");
        Spanned spanned = Html.fromHtml(tem_msg.toString(), new GlideImageGeter(mContext, tv, tempImgKeys), null);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        tv.setText(sb);
    }

    /**
     * HTML-encodes user text such as nicknames so that characters like < and & are shown literally
     * and not parsed by Html.fromHtml; null passes through as null.
     */
    private static String escapeText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * Values that convert writes only for rows whose payload it parses; setMessage reads
     * chatImage, so it holds the medal of the row parsed most recently.
     */
    private boolean is_viceAgent;
    private String userId;
    private String chatImage;

    /**
     * Builds one chat line as HTML in a fixed order: tourist flag, badges, optional welcome word,
     * nickname part, then message body. userAction selects the layout: 0 is a whisper line, 1 an
     * ordinary or @-mention line, 2 the fallback, and 261, 262 and 278 each get their own colours.
     * Every badge except the tourist flag is skipped when userAction is 0.
     */
    private void setMessage(TextView tv, ViewHolder vh, String nickName,
                            String level, String charm_level, String nomarl_msg, String vip_level, int goodnum_type, int isPotential, int userAction,
                            boolean isnewviplabel, int isgoddesslabel, int fans_level, String fans_name, int newLabel, int topPK,
                            int topPK_user, int is_tourist , int speak_color) {
        // Escaped before it is embedded, so markup in a nickname is shown as text; the message
        // body is embedded as given.
        nickName = escapeText(nickName);
        StringBuilder tem_msg = new StringBuilder();

        if (is_tourist == 1) {
            tem_msg.append("<img src='file:///android_asset/chatting_tourists_flag.png'> ");
        }
        if (userAction != 0 && isnewviplabel) {
            tem_msg.append("<img src='file:///android_asset/level/grade_img_upstart_n.png'>  ");
        }
        if (userAction != 0 && newLabel == 1) {
            tem_msg.append("<img src='file:///android_asset/level/label_img_new_n.png'>  ");
        }

        // goodnum_type values 1 to 4 pick the matching top badge; any other non-zero value adds
        // nothing.
        if (userAction != 0 && goodnum_type != 0) {
            if (goodnum_type == 1) {
                tem_msg.append("<img src='file:///android_asset/level/grade_img_top1.png'>  ");
            } else if (goodnum_type == 2) {
                tem_msg.append("<img src='file:///android_asset/level/grade_img_top2.png'>  ");
            } else if (goodnum_type == 3) {
                tem_msg.append("<img src='file:///android_asset/level/grade_img_top3.png'>  ");
            } else if (goodnum_type == 4) {
                tem_msg.append("<img src='file:///android_asset/level/grade_img_top4.png'>  ");
            }
        }
        if (userAction != 0 && isgoddesslabel == 1) {
            tem_msg.append("<img src='file:///android_asset/level/goddess_icon.png'>  ");
        }
        if(userAction != 0){
            // Any non-null vip_level, even one outside 1 to 5, also emits the tem_level marker,
            // which setHtmlImg replaces with the rank bitmap; with a null vip_level no rank badge
            // appears.
            if (vip_level != null) {
                if (vip_level.equals("1")) {
                    tem_msg.append("<img src='file:///icon_vip_1.png'>   ");
                } else if (vip_level.equals("2")) {
                    tem_msg.append("<img src='file:///icon_vip_2.png'>   ");
                } else if (vip_level.equals("3")) {
                    tem_msg.append("<img src='file:///icon_vip_3.png'>   ");
                } else if (vip_level.equals("4")) {
                    tem_msg.append("<img src='file:///icon_vip_4.png'>   ");
                } else if (vip_level.equals("5")) {
                    tem_msg.append("<img src='file:///icon_vip_5.png'>   ");
                }
                tem_msg.append("<img src='file:///tem_level.png'>");
            }
            if (isPotential == 1) {
                tem_msg.append("<img src='file:///android_asset/level/77777.png'>  ");
            }
            // The medal URL is inserted without quotes around the src value.
            if (!TextUtils.isEmpty(chatImage)) {
                tem_msg.append("<img src=" + chatImage + ">  ");
            }
        }

        if (userAction != 0 && topPK != 0) {
            if (topPK == 1) {
                tem_msg.append("<img src='file:///android_asset/level/pk_top1_img_n.png'>  ");
            } else if (topPK == 2) {
                tem_msg.append("<img src='file:///android_asset/level/pk_top2_img_n.png'>  ");
            } else if (topPK == 3) {
                tem_msg.append("<img src='file:///android_asset/level/pk_top3_img_n.png'>  ");
            }
        }
        // Only the value 1 adds the badge.
        if (userAction != 0 && topPK_user != 0 && topPK_user == 1) {
            tem_msg.append("<img src='file:///android_asset/level/pk_user_img_n.png'>  ");
        }
        if (userAction == 278) {
            tem_msg.append("<font color='#FFFFFF'>");
            tem_msg.append("欢迎");
            tem_msg.append("</font>");
        }

        // The whisper direction comes from the tag that convert set on the text view: 0 means the
        // current user sent it and nickName is the recipient, and any other value means the
        // current user received it. With no tag, control falls through to the generic nickname
        // branch at the end.
        if (userAction == 0 && vh.getView(R.id.tv_content_msg_img).getTag() != null) {
            if ((int) vh.getView(R.id.tv_content_msg_img).getTag() == 0) {
                tem_msg.append("<font color='#FFFFFF'>");
                tem_msg.append("你悄悄对");
                tem_msg.append("</font>");
                tem_msg.append("<font color='#FFFFFF'>");
                tem_msg.append(" " + nickName + " ");
                tem_msg.append("</font>");
                tem_msg.append("<font color='#FFFFFF'>");
                tem_msg.append("说: ");
                tem_msg.append("</font>");
            } else {
                tem_msg.append("<font color='#FFFFFF'>");
                tem_msg.append(nickName + " ");
                tem_msg.append("</font>");
                tem_msg.append("<font color='#FFFFFF'>");
                tem_msg.append("悄悄对你说: ");
                tem_msg.append("</font>");
            }
        } else if (userAction == 1) {
            tem_msg.append("<font color='#FFEB8E'>");
            tem_msg.append(" " + nickName);
            tem_msg.append("</font> ");
        } else if (userAction == 262) {
            tem_msg.append("<font color='#FFCFB6'>");
            tem_msg.append(nickName);
            tem_msg.append("</font> ");
        } else if (userAction == 261) {
            tem_msg.append("<font color='#FFEB8E'>");
            tem_msg.append(" " + nickName);
            tem_msg.append("</font> ");
        } else {
            // Fallback nickname branch, used by 278 and 2 and by whispers without a tag; it prints
            // the nickname only when it is non-null.
            if (nickName != null) {
                tem_msg.append("<font color='#FFEB8E'>");
                tem_msg.append(" " + nickName);
                tem_msg.append("</font> ");
            }
        }
        // Body colour: 262 uses its own tint and 261 is white; other actions are yellow when
        // speak_color is 1 and white otherwise.
        if (userAction == 262) {
            tem_msg.append("<font color='#FFCFB6'>");
            tem_msg.append(nomarl_msg);
            tem_msg.append("</font>");
        } else if (userAction == 261) {
            tem_msg.append("<font color='#ffffff'>");
            tem_msg.append(nomarl_msg);
            tem_msg.append("</font>");
        } else {
            if (speak_color == 1) {
                tem_msg.append("<font color='#FFFB14'>");
                tem_msg.append(nomarl_msg);
                tem_msg.append("</font>");
            } else {
                tem_msg.append("<font color='#ffffff'>");
                tem_msg.append(nomarl_msg);
                tem_msg.append("</font>");
            }
        }
        String html = tem_msg.toString();
        CustomImageSpan treasure_span;
        // The badge bitmap is built for every line, even when the HTML carries no tem_level marker
        // to receive it.
        treasure_span = getTreasureImg(level, charm_level, fans_level, fans_name);
        Spanned spanned = Html.fromHtml(html, new GlideImageGeter(mContext, tv, tempImgKeys), null);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);
        // Must run after Html.fromHtml and before setText, since it edits the spans of this
        // builder in place.
        setHtmlImg(sb, treasure_span);
        tv.setText(sb);
    }

    /**
     * set image
     *
     * @param sb
     * @param treasure_span
     */
    private void setHtmlImg(SpannableStringBuilder sb, CustomImageSpan treasure_span) {
        // Replaces each ImageSpan that Html.fromHtml produced with a span chosen by substring
        // match on its source. tem_level gets the badge bitmap passed in, icon_vip_1 to icon_vip_5
        // get local VIP drawables, and any other image keeps its drawable inside a
        // CenterAlignImageSpan. The checks run in order, so the first matching key wins.
        ImageSpan imgspans[];
        // getSpans returns an array snapshot, so adding and removing spans inside the loop does
        // not disturb the iteration.
        imgspans = sb.getSpans(0, sb.length(), ImageSpan.class);
        for (ImageSpan span : imgspans) {
            Drawable drawable = span.getDrawable();
            CenterAlignImageSpan centerAlignImageSpan = new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            int start = sb.getSpanStart(span);
            int end = sb.getSpanEnd(span);
            // Clickable spans over the image range are removed, so tapping the picture does not
            // fire them.
            ClickableSpan[] click = sb.getSpans(start, end, ClickableSpan.class);
            if (click != null && click.length != 0) {
                for (ClickableSpan tempClic : click) {
                    sb.removeSpan(tempClic);
                }
            }
            if (span.getSource().contains(URLKEY_LEVEL)) {
                sb.setSpan(treasure_span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_1)) {
                sb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_1, CustomImageSpan.ALIGN_FONTCENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_2)) {
                sb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_2, CustomImageSpan.ALIGN_FONTCENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_3)) {
                sb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_3, CustomImageSpan.ALIGN_FONTCENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_4)) {
                sb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_4, CustomImageSpan.ALIGN_FONTCENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_5)) {
                sb.setSpan(new CustomImageSpan(mContext, R.drawable.vip_img_small_5, CustomImageSpan.ALIGN_FONTCENTER), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                sb.setSpan(centerAlignImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The replacement is set on the same start and end before the original is removed, so
            // each placeholder character ends with exactly one image span.
            sb.removeSpan(span);
        }
    }

    /**
     * Builds a red-bag line from a rank badge marker, a yellow escaped nickname and a red message.
     * Fan level 0 is passed, so getTreasureImg hides the fan badge, and unlike in setMessage the
     * tem_level marker is always present.
     */
    private void setReceiveRedBagMessage(TextView tv, String nickName,
                                         String level, String charm_level, String normal_msg) {
        StringBuilder tem_msg = new StringBuilder();

        tem_msg.append("<img src='file:///tem_level.png'><font color='#FFEB8E'>");
        tem_msg.append(escapeText(nickName));
        tem_msg.append("</font> ");
        tem_msg.append("<font color='#FF2B5D'>");
        tem_msg.append(normal_msg);
        tem_msg.append("</font> ");

        String html = tem_msg.toString();

        CustomImageSpan treasure_span;

        treasure_span = getTreasureImg(level, charm_level, 0, "");

        Spanned spanned = Html.fromHtml(html, new GlideImageGeter(mContext, tv, tempImgKeys), null);
        SpannableStringBuilder sb = new SpannableStringBuilder(spanned);

        setHtmlImg(sb, treasure_span);
        tv.setText(sb);
    }

    /**
     * Stores the choice in the preference that convert reads on every bind; rows already on screen
     * keep their size until they are bound again.
     */
    public void addTextSize(boolean isSelectState1) {
        SpUtil.getSp("TextSizeSwitch").putBoolean("TextSizeSwitchState", isSelectState1);
    }

    /**
     * Steps in order: reset recycled view state, draw special rows without parsing, parse the JSON
     * payload, branch on userAction to fill one of three views (rich text, tips layout with source
     * icon, or announcement), then attach the click listeners.
     */
    @Override
    protected void convert(ViewHolder holder, ChatLineModel model, int position) {
        RichText tv = (RichText) holder.getView(R.id.tv_content_msg_img);
        // true selects 15sp; false or an unset preference selects 13sp.
        boolean isSelectState1 = SpUtil.getSp("TextSizeSwitch").getBoolean("TextSizeSwitchState", false);
        if (isSelectState1) {
            tv.setTextSize(15);
        } else {
            tv.setTextSize(13);
        }

        // The background and welcome button are reset first because the holder is recycled; the
        // branches below override them as needed.
        tv.setBackgroundResource(R.drawable.outline_normal);
        holder.setVisible(R.id.ivWelcome, false);
        String nickName = model.nickName;
        String vip_Level = model.vipLevel;

        String toUid = String.valueOf(model.userId);
        int goodnum_type = model.goodnum_type;
        int isPotential = model.isPotential;
        int userAction = model.userAction;
        int isgoddesslabel = model.isgoddesslabel;
        int newLabel = model.newLabel;
        // A null Boolean counts as false, which avoids unboxing null.
        boolean isnewviplabel = model.isnewviplabel == null ? false : model.isnewviplabel;
        int topPK = model.topPK;
        int topPK_user = model.topPK_user;
        int fans_level = model.fans_level;
        String fans_name = model.fans_name;

        String nomarl_msg = null;
        // Defaults for rows whose payload is not parsed: charm "0" and a null level, so
        // getTreasureImg sets no rank.
        String charm_level = "0";
        String level = null;


        int is_tourist = 0;

        // Special rows never parse the payload and return before listeners are attached, so they
        // keep any listeners from an earlier bind of the same holder. Only 278, 208 and 281 are
        // drawn; other special actions leave the views as they were.
        if (model.isSpecial == 1) {
            if (userAction == 278) {
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                // Drawn with a fixed body, a null level and charm "0"; speak_color 0 keeps the
                // body white.
                setMessage(tv, holder, nickName, null, "0", "来看我", vip_Level, goodnum_type, isPotential, userAction,
                        isnewviplabel, isgoddesslabel, fans_level, fans_name, newLabel, topPK, topPK_user, 0, 0);
            } else if (userAction == 208) {
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.msg_dog_outline);
                setEasyMessage(tv, model.normal_Msg);
            } else if (userAction == 281) {
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                setEasyMessage(tv, model.normal_Msg);
            }
            return;
        }

        MsgModel messageModel = null;
        // 255 is the only action whose payload is skipped, so messageModel stays null for it;
        // every other branch below that reads messageModel depends on this parse succeeding.
        if (userAction != 255) {
            String msg = model.msg;
            messageModel = JsonUtil.getInstance().fromJson(msg, MsgModel.class);
            // Rows whose payload fails to parse or has no level keep whatever the previous bind
            // drew, and get no new listeners.
            if (messageModel == null || messageModel.level == null) {
                return;
            }
            // The row's own vipLevel takes precedence; the payload's value is used only when the
            // row's value is empty.
            vip_Level = TextUtils.isEmpty(vip_Level) ? messageModel.vipLevel : vip_Level;
            level = messageModel.level;
            level = TextUtils.isEmpty(level) ? messageModel.level : level;
            charm_level = messageModel.charm_level;
            charm_level = TextUtils.isEmpty(charm_level) ? messageModel.charm_level : charm_level;
            is_tourist = messageModel.is_tourist;
            nomarl_msg = messageModel.normal_Msg;
            is_viceAgent = messageModel.is_viceAgent;
            userId = String.valueOf(model.userId);
            // An empty nickname falls back to the numeric user id, so a name is shown.
            nickName = TextUtils.isEmpty(nickName) ? userId : nickName;
            chatImage = messageModel.medalImg;
        }
        switch (userAction) {
            // Announcement: only strAnnounce is visible. announceType 1 is yellow, 2 is white on
            // its own background, and any other value is light cyan.
            case 10:
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, true);
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setText(R.id.strAnnounce, nomarl_msg);
                holder.setBackgroundRes(R.id.strAnnounce, R.drawable.outline_normal);
                int type = model.announceType;
                if (type == 1) {
                    holder.setTextColor(R.id.strAnnounce, Color.parseColor("#FFEB8E"));
                } else {
                    if (type == 2) {
                        holder.setTextColor(R.id.strAnnounce, Color.parseColor("#ffffff"));
                        holder.setBackgroundRes(R.id.strAnnounce, R.drawable.room_item_bg_14);
                    } else {
                        holder.setTextColor(R.id.strAnnounce, Color.parseColor("#86fcf9"));
                    }
                }
                break;
            // Uses the row's normal_Msg, not the payload's.
            case 283:
                holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                holder.setVisible(R.id.tv_content_msg_img, true);
                setReceiveRedBagMessage(tv, nickName, level, charm_level, model.normal_Msg);
                break;
            case 260:
                // Chat message, either a whisper (whisper_cmd "1") or an ordinary or @-mention
                // line; the body is HTML-escaped here before it reaches setMessage.
                String at = messageModel.atString;
                nomarl_msg = escapeText(nomarl_msg);
                if (messageModel.whisper_cmd.equals("1")) {
                    // whisper between other users: hide the line
                    if (!messageModel.whisperToId.equals(UserInfoManager.INSTANCE.getUserIdtoString()) && !String.valueOf(userId).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        holder.setVisible(R.id.tipsLayout, false);
                        holder.setVisible(R.id.strAnnounce, false);
                        holder.setVisible(R.id.tv_content_msg_img, false);
                        break;
                    }

                    // The tag is cleared first so a value left by an earlier bind cannot change
                    // the whisper wording. It becomes 0 when the current user is not the
                    // recipient, which makes them the sender, and nickName switches to the
                    // recipient's name. It becomes 1 when the current user's name equals
                    // sendToName, and this later check overrides the first.
                    holder.setTag(R.id.tv_content_msg_img, null);
                    if (messageModel.sendToName != null) {
                        if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(messageModel.whisperToId)) {
                            holder.setTag(R.id.tv_content_msg_img, Integer.valueOf(0));
                            nickName = messageModel.sendToName;
                        }
                        if (UserInfoManager.INSTANCE.getUserName().equals(messageModel.sendToName)) {
                            holder.setTag(R.id.tv_content_msg_img, Integer.valueOf(1));
                        }
                    }
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    tv.setBackgroundResource(R.drawable.room_item_bg9);
                    // userAction 0 selects the whisper layout in setMessage, which drops every
                    // badge except the tourist flag.
                    setMessage(tv, holder, nickName, level, charm_level, nomarl_msg, vip_Level, goodnum_type,
                            isPotential, 0, isnewviplabel, isgoddesslabel, fans_level, fans_name, newLabel, topPK, topPK_user, is_tourist,messageModel.fans.getSpeak_color());
                } else {
                    // Rewrites nickName into a speaker prefix. With current user "Ann": at "Ann"
                    // and nickName "Bob" give "Bob对我:", at "Cat" and nickName "Ann" give "我对Cat:",
                    // at "Cat" and nickName "Bob" give "Bob对Cat:", and an empty at gives "Bob:". A
                    // null at leaves the name unchanged.
                    if (at != null) {
                        if (!at.equals("")) {
                            if (UserInfoManager.INSTANCE.getUserName().equals(at)) {
                                nickName = nickName + "对我:";
                            } else if (UserInfoManager.INSTANCE.getUserName().equals(nickName)) {
                                nickName = "我对" + at + ":";
                            } else if (!UserInfoManager.INSTANCE.getUserName().equals(at) && !UserInfoManager.INSTANCE.getUserName().equals(nickName)) {
                                nickName = nickName + "对" + at + ":";
                            }
                        } else {
                            nickName = nickName + ":";
                        }

                    }
                    // A payload fan speak type of 1 takes precedence over the row's speak_type 2,
                    // which selects the highlighted outline.
                    if (messageModel.fans.getSpeak_type() == 1) {
                        holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.fanst_bg_chat);
                    } else if (model.speak_type == 2) {
                        holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_hight);
                    } else {
                        holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.outline_normal);
                    }
                    holder.setVisible(R.id.tipsLayout, false);
                    holder.setVisible(R.id.strAnnounce, false);
                    holder.setVisible(R.id.tv_content_msg_img, true);
                    setMessage(tv, holder, nickName, level, charm_level, nomarl_msg, vip_Level,
                            goodnum_type, isPotential, 1, isnewviplabel, isgoddesslabel, fans_level, fans_name, newLabel, topPK, topPK_user, is_tourist,messageModel.fans.getSpeak_color());
                }

                break;
            // Login-source notices use the tips layout with a source icon; the nickname is escaped
            // because the string goes through Html.fromHtml.
            case 256:
                //   来自qq
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeText(nickName) + " </font> 从QQ进来了"));
                holder.setImageResource(com.hipi.vm.R.id.icon, R.drawable.login_qq_2);
                break;
            case 257:
                //来自 微博
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeText(nickName) + " </font> 从新浪微博进来了"));
                holder.setImageResource(com.hipi.vm.R.id.icon, R.drawable.login_sina_2);
                break;
            // Reached with messageModel null because parsing is skipped for 255; this branch reads
            // only nickName.
            case 255:
                //来自 微信
                holder.setVisible(R.id.tv_content_msg_img, false);
                holder.setVisible(R.id.tipsLayout, true);
                holder.setVisible(R.id.strAnnounce, false);
                ((TextView) holder.getView(R.id.strAction)).setText(Html.fromHtml("游客 <font color='#ffd800'>" + escapeText(nickName) + " </font> 从微信进来了"));
                holder.setImageResource(com.hipi.vm.R.id.icon, R.drawable.login_wechat_2);
                break;
            case 262:

                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                setMessage(tv, holder, nickName, level, charm_level, nomarl_msg, vip_Level, goodnum_type,
                        isPotential, userAction, isnewviplabel, isgoddesslabel, fans_level, fans_name, newLabel, topPK, topPK_user, is_tourist,messageModel.fans.getSpeak_color());
                break;
            // Entry line: enter_type 1 sets a special background, and otherwise the background
            // reset at the top stays. The host side also shows the welcome button.
            case 261: {
                if(messageModel.fans.getEnter_type() == 1){
                    holder.setBackgroundRes(R.id.tv_content_msg_img, R.drawable.fanst_bg_jrfj_1);
                }
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                if (isLiver) {
                    holder.setVisible(R.id.ivWelcome, true);
                }
                setMessage(tv, holder, nickName, level, charm_level, nomarl_msg, vip_Level,
                        goodnum_type, isPotential, userAction, isnewviplabel, isgoddesslabel, fans_level, fans_name, newLabel, topPK, topPK_user, is_tourist,messageModel.fans.getSpeak_color());

                break;
            }
            // Any other action becomes a fallback line with userAction 2, so badges show and the
            // nickname uses the generic branch.
            default:
                holder.setVisible(R.id.tv_content_msg_img, true);
                holder.setVisible(R.id.tipsLayout, false);
                holder.setVisible(R.id.strAnnounce, false);
                setMessage(tv, holder, nickName, level, charm_level, nomarl_msg, vip_Level,
                        goodnum_type, isPotential, 2, isnewviplabel, isgoddesslabel, fans_level, fans_name, newLabel, topPK, topPK_user, is_tourist,messageModel.fans.getSpeak_color());
                break;
        }

        toUidStr = toUid;

        // Tapping welcome passes "@" plus the bound row's nickname to the callback, e.g. "@Bob".
        holder.setOnClickListener(R.id.ivWelcome, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callBack != null && holder.getPosition() >= 0) {
                    callBack.onClickWelcome("@" + model.nickName);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // On tap, the row is read again by adapter position instead of from the captured model,
        // and its payload is parsed again to choose the user id. A whisper not addressed to the
        // current user gives the recipient's id; anything else gives the sender's id.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callBack != null && holder.getPosition() >= 0) {
                    // A negative adapter position means the holder is no longer tied to a row, so
                    // the tap is ignored.
                    if (holder.getAdapterPosition() < 0) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    ChatLineModel chatLineModel = mDatas.get(holder.getAdapterPosition());
                    MsgModel messageModel = JsonUtil.getInstance().fromJson(chatLineModel.msg, MsgModel.class);
                    if (messageModel == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (messageModel.whisper_cmd.equals("1")) {
                        if (!UserInfoManager.INSTANCE.getUserIdtoString().equals(messageModel.whisperToId)) {
                            toUidStr = messageModel.whisperToId;
                        } else {
                            toUidStr = String.valueOf(model.userId);
                        }
                    } else {
                        toUidStr = String.valueOf(model.userId);
                    }
                    callBack.onClickImage(toUidStr);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
