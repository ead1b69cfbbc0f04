package com.quararen.lib_multi_share;

import android.text.TextUtils;

import com.quararen.lib_multi_share.content.BaseShareContent;
import com.quararen.lib_multi_share.content.ShareContentWebPage;

/**
 * What to share and where: a title, a text (or summary), a link, an image and a thumbnail.
 */
public class IcedShareEntity {
    private final PlatformType type;
    private String title;
    private String text;
    private String url;
    private String summary;
    private String imageUrl;
    private String thumbUrl;

    public IcedShareEntity(PlatformType type) {
        this.type = type;
    }

    public PlatformType getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /** A web page when there is a link, else the text alone; the text is the summary when none is set. */
    public BaseShareContent toContent() {
        String words = text != null ? text : summary;
        if (!TextUtils.isEmpty(url)) {
            return new ShareContentWebPage(title, words, url, imageUrl);
        }
        return new BaseShareContent(title, words, null, imageUrl, null);
    }
}
