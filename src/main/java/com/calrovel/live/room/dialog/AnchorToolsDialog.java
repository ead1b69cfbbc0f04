/*
 * Shows a full-width strip of tool buttons along the bottom of the screen, laid out horizontally,
 * in a live room. setType picks the tool set before init builds the list: five tools when isLiver
 * is false, eight when it is true. Two stored switches decide the caption label and the gift
 * vibration icon. A tap is matched by its label string and passed to the OnClickToolsListener. The
 * gift vibration tool is the exception: it flips its stored switch and closes the dialog itself.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.model.ToolsModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnchorToolsDialog extends BaseDialogFragment implements View.OnClickListener {
    private RecyclerView toolsRecycler;
    private ToolsAdapter adapter;
    /**
     * Defaults to false, which gives the link mic, red bag and share set. The list is built only
     * in init, so setType must come first.
     */
    private boolean isLiver;

    /**
     * Every tool except gift vibration calls this listener without a null check, so it must be set
     * before the user can tap one.
     */
    private OnClickToolsListener mOnClickToolsListener;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_anchor_tools;
    }


    @Override
    public void init() {
        toolsRecycler = getView().findViewById(R.id.toolsRecycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        toolsRecycler.setLayoutManager(mLayoutManager);
        List<ToolsModel> mDatas = new ArrayList<>();
        if (!isLiver) {
            mDatas.add(new ToolsModel("连麦", R.drawable.studio_btn_mai_n));
            mDatas.add(new ToolsModel("红包", R.drawable.studio_btn_hb_n));
            mDatas.add(new ToolsModel("分享", R.drawable.studio_btn_share_n));

            // The stored switch defaults to false, which shows the enlarge label. When it is true,
            // the shrink label is shown instead, and the label decides the argument later passed
            // to clickTextSize.
            if (SpUtil.getSp("TextSizeSwitch").getBoolean("TextSizeSwitchState", false)) {
                mDatas.add(new ToolsModel("缩小字幕", R.drawable.studio_btn_shrink_text_n));
            } else {
                mDatas.add(new ToolsModel("放大字幕", R.drawable.studio_btn_enlarge_text_n));
            }

            // Defaults to true, which shows the vibration-on icon. Both branches use the same
            // label, so the click handler reads the switch again instead of relying on the label.
            if (SpUtil.getSp("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                mDatas.add(new ToolsModel("礼物震动", R.drawable.studio_btn_gift_vibrate_on_n));
            } else {
                mDatas.add(new ToolsModel("礼物震动", R.drawable.studio_btn_gift_vibrate_off_n));
            }
        } else {
            mDatas.add(new ToolsModel("音乐库", R.drawable.selector_tools_music));
            mDatas.add(new ToolsModel("调音台", R.drawable.selector_tools_mixer));
            mDatas.add(new ToolsModel("截图", R.drawable.selector_tools_screenshot));
            mDatas.add(new ToolsModel("翻转", R.drawable.selector_tools_flip));
            mDatas.add(new ToolsModel("切换摄像头", R.drawable.selector_tools_switch));
            mDatas.add(new ToolsModel("红包", R.drawable.studio_btn_hb_n));

            if (SpUtil.getSp("TextSizeSwitch").getBoolean("TextSizeSwitchState", false)) {
                mDatas.add(new ToolsModel("缩小字幕", R.drawable.studio_btn_shrink_text_n));
            } else {
                mDatas.add(new ToolsModel("放大字幕", R.drawable.studio_btn_enlarge_text_n));
            }

            if (SpUtil.getSp("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                mDatas.add(new ToolsModel("礼物震动", R.drawable.studio_btn_gift_vibrate_on_n));
            } else {
                mDatas.add(new ToolsModel("礼物震动", R.drawable.studio_btn_gift_vibrate_off_n));
            }

        }

        adapter = new ToolsAdapter(getContext(), R.layout.item_tools_list_dialog, mDatas);
        toolsRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // This is the local list captured from init. A plain RecyclerView has no header
                // row, so the position indexes it directly.
                String tools = mDatas.get(position).getTools();

                // Tools are matched by exact label text, so each label added above must match its
                // branch here. A label with no matching branch does nothing on tap.
                if (tools.equals("分享")) {
                    mOnClickToolsListener.clickShare();
                } else if (tools.equals("截图")) {
                    // The recycler view is passed along, apparently as the view the screenshot
                    // action uses.
                    mOnClickToolsListener.clickScreenshots(toolsRecycler);
                } else if (tools.equals("翻转")) {
                    mOnClickToolsListener.clickMirror();
                } else if (tools.equals("切换摄像头")) {
                    mOnClickToolsListener.clickCamrea();
                } else if (tools.equals("连麦")) {
                    mOnClickToolsListener.clickLinkMic();
                } else if (tools.equals("调音台")) {
                    mOnClickToolsListener.clickTuning();
                } else if (tools.equals("音乐库")) {
                    mOnClickToolsListener.clickMusic();
                } else if (tools.equals("红包")) {
                    mOnClickToolsListener.clickRedBag();
                } else if (tools.equals("放大字幕")) {
                    // The enlarge label sends true and the shrink label sends false. Neither
                    // branch closes the dialog or changes the stored switch here.
                    mOnClickToolsListener.clickTextSize(true);
                } else if (tools.equals("缩小字幕")) {
                    mOnClickToolsListener.clickTextSize(false);
                } else if (tools.equals("礼物震动")) {
                    // Flips the stored gift vibration switch, which defaults to true, and closes
                    // the dialog. The icon shows the new value the next time init builds the list.
                    if (SpUtil.getSp("GiftSwitch").getBoolean("GiftSwitchState", true)) {
                        SpUtil.getSp("GiftSwitch").putBoolean("GiftSwitchState", false);
                        dismiss();
                    } else {
                        SpUtil.getSp("GiftSwitch").putBoolean("GiftSwitchState", true);
                        dismiss();
                    }
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Each time the dialog starts, its window is pinned to the bottom, stretched to full
        // width, and left undimmed.
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0;
        window.setAttributes(params);
    }

    class ToolsAdapter extends CommonAdapter<ToolsModel> {

        public ToolsAdapter(Context context, int layoutId, List<ToolsModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ToolsModel tools, int position) {

            // The icon is set as a background resource, so selector drawables like the
            // broadcaster's tools can change with the view's state.
            holder.setBackgroundRes(R.id.ivToolsIcon, tools.getToolsDrawable());
            holder.setText(R.id.tvToolsName, tools.getTools());
        }
    }

    /**
     * Replaces any earlier listener; only one receives the tool clicks.
     */
    public void setOnClickToolsListern(OnClickToolsListener listener) {

        mOnClickToolsListener = listener;
    }

    /**
     * Callbacks for the tools the dialog does not handle itself. clickTextSize gets true to
     * enlarge and false to shrink.
     */
    public interface OnClickToolsListener {
        void clickRedBag();

        void clickShare();

        void clickScreenshots(View toolsRecycler);

        void clickMirror();

        void clickCamrea();

        void clickLinkMic();

        void clickTuning();

        void clickMusic();

        void clickTextSize(Boolean type);
    }

    /**
     * Chooses the broadcaster tool set when true. It takes effect only if called before init.
     */
    public void setType(boolean isLiver) {
        this.isLiver = isLiver;
    }
}
