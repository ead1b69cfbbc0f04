package com.quararen.lib_multi_share.content;

/**
 * A link to a web page, with a title, a text and an image URL.
 */
public class ShareContentWebPage extends BaseShareContent {
    public ShareContentWebPage(String title, String text, String targetUrl, String imageUrl) {
        super(title, text, targetUrl, imageUrl, null);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.WEBPAGE;
    }
}
