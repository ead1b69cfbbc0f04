/*
 * A horizontal RecyclerView that owns its banner list. setBanner replaces the list's contents and
 * refreshes the built-in adapter, which shows each banner as a full-size, rounded, centre-cropped
 * image. A snap helper makes each swipe settle on one page. Tapping an image passes its banner to
 * open(), which wraps the href and title in a WebTransportModel and starts WebActivity with it.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.user.BannerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner strip: one banner image per page, swiped sideways. A tap opens the banner's href in
 * WebActivity (a banner without href does nothing).
 */
public class RecycleBanner extends RecyclerView {

    /**
     * The adapter reads this by position, so it should change only through setBanner, which
     * notifies the adapter afterwards.
     */
    private final List<BannerModel> banners = new ArrayList<>();

    public RecycleBanner(@NonNull Context context) {
        this(context, null);
    }

    public RecycleBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(new BannerAdapter());
    }

    /** Shows these banners, in order. */
    public void setBanner(List<BannerModel> list) {
        banners.clear();
        // Copies the entries into the view's own list, so later changes to the caller's list are
        // not seen; a null list throws NullPointerException here.
        banners.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    private void open(BannerModel banner) {
        if (TextUtils.isEmpty(banner.getHref())) {
            return;
        }
        WebTransportModel model = new WebTransportModel();
        model.setUrl(banner.getHref());
        model.setTitle(banner.getTitle());
        Intent intent = new Intent(getContext(), WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgBanner", model);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity needs a new task, or the
        // platform refuses the start.
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    private class BannerAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            BannerModel banner = banners.get(position);
            GlideHelper.loadCorner((ImageView) holder.itemView, banner.getImg(), 8);
            // The listener is set again on every bind because a recycled holder would otherwise
            // keep a previous banner.
            holder.itemView.setOnClickListener(v -> open(banner));
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
}
