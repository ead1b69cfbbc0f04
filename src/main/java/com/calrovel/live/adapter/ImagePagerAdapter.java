/*
 * Feeds banner images to a CarouselViewPager through CarouselPagerAdapter, creating one ImageView
 * per real item and passing the tapped BannerModel to the caller's listener. Images load with
 * Glide when round is 0 and through ImgUtil with that corner value otherwise.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.base.utils.ImgUtil;
import com.calrovel.live.view.CarouselViewPager;
import com.galmeto.base.bean.user.BannerModel;

import java.util.ArrayList;

public  class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {
    private ArrayList<BannerModel> mdata = new ArrayList<>();
    private Context context;
    private float round = 0f;

    public ImagePagerAdapter(Context context, CarouselViewPager viewPager, ArrayList<BannerModel> mdata, setOnClickListener listener, float round) {
        super(viewPager);
        this.mdata = mdata;
        this.context = context;
        this.listener = listener;
        this.round = round;
    }

    private setOnClickListener listener;

    public interface setOnClickListener {
        void onClick(BannerModel mModel);
    }

    @Override
    public int getRealDataCount() {
        // A null list counts as zero items.
        return mdata != null ? mdata.size() : 0;
    }

    @Override
    public Object instantiateRealItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A round of exactly 0 means plain Glide loading with fitCenter; any other value is handed
        // to ImgUtil.
        if (round == 0f) {
            Glide.with(imageView.getContext()).load(mdata.get(position).getImg()).apply(new RequestOptions().
                    fitCenter()).into(imageView);
        } else {
            ImgUtil.INSTANCE.loadImage(context, mdata.get(position).getImg(), imageView, round, -1);
        }
        // LayoutParams take pixels, so each image is given 72 by 72 pixels.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                72, 72);
        imageView.setLayoutParams(mLayoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        // When tapped, the listener gets the item at this real position, and nothing happens if no
        // listener was given.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(mdata.get(position));
                }
            }
        });
        return imageView;
    }
}
