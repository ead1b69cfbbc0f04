/*
 * Shows one page per LiveModel, each with the room cover drawn blurred into anchor_img. Each page
 * view gets its position as its id, which destroyItem uses to find and remove it.
 */
package com.calrovel.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    /**
     * Starts empty, and the constructor and refresh replace it only with a non-null list, so
     * getCount never sees null.
     */
    private ArrayList<LiveModel> roomListParcelables = new ArrayList<>();

    @Override
    public int getCount() {
        return roomListParcelables.size();
    }

    public MyPagerAdapter(ArrayList<LiveModel> roomListParcelables) {
        if (roomListParcelables != null){
            this.roomListParcelables = roomListParcelables;
        }
    }
    public void refresh(ArrayList<LiveModel> roomListParcelables){
        if (roomListParcelables != null){
            this.roomListParcelables = roomListParcelables;
        }
        // Called even when a null list left the data unchanged, so the pager still redraws.
        notifyDataSetChanged();
    }
    public MyPagerAdapter() {
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity check is the match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_room_item,null);
        // For example, the page at position 3 gets id 3, and destroyItem for position 3 looks up
        // id 3 in the container.
        view.setId(position);
        ImageView imageView = view.findViewById(R.id.anchor_img);
        GlideHelper.loadBlur(imageView,roomListParcelables.get(position).getCover());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = container.findViewById(position);
        container.removeView(view);
    }
}
