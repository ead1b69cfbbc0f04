package com.quararen.lib_multi_share.content;

/**
 * A picture from a local file, with a title and a text.
 */
public class ShareContextPic extends BaseShareContent {
    public ShareContextPic(String title, String text, String imagePath) {
        super(title, text, null, null, imagePath);
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.IMAGE;
    }
}
