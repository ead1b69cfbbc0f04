package com.quararen.base.weigdt.banner;

import com.quararen.base.been.BannerBean;

/** A tap on the banner showing. */
public interface OnBannerListener {
    void onBannerClick(BannerBean data);
}
