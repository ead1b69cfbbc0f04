/*
 * Keeps a list of gift lines and shows them in a vertical RecyclerView whose adapter reads the
 * same list, so each change to mLines must be followed by a notify call. setLiveModel hands the
 * watched room to the adapter and redraws every line.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.GiftInfoMsgOtherAdapter;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift lines (who sent what, lucky wins), shown apart from the chat.
 */
public class GiftInfoChatLineView extends FrameLayout {
    /**
     * Shared with the adapter by reference; adding a line notifies only its own slot.
     */
    private final List<GiftInfoMsgModel> mLines = new ArrayList<>();
    private final GiftInfoMsgOtherAdapter mAdapter;

    public GiftInfoChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new GiftInfoMsgOtherAdapter(context, R.layout.item_gift_info_msg, mLines);
        recyclerView.setAdapter(mAdapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The room being watched: a gift to its host reads "主播". */
    public void setLiveModel(LiveModel liveModel) {
        mAdapter.currentLiveModel = liveModel;
        mAdapter.notifyDataSetChanged();
    }

    /** A gift line at the bottom. */
    public void addGiftLine(GiftInfoMsgModel model) {
        mLines.add(model);
        // The new line is always the last, at index size − 1; no scroll is made, so it may land
        // below the visible part.
        mAdapter.notifyItemInserted(mLines.size() - 1);
    }

    public void cleanList() {
        mLines.clear();
        // A full redraw, since every slot is gone at once.
        mAdapter.notifyDataSetChanged();
    }
}
