/*
 * Builds one horizontal, vertically centred row of five children in order: an effect picture and
 * an SVGA player, both hidden until a show call, then an avatar, a wealth-level image and a white
 * text. Callers fill the row through the setters. showBodyEffect and setNobleAnim load a picture
 * into the effect slot. showSvgaEffect fills the avatar, text and level, then decodes an SVGA file
 * from a URL and plays it once parsing completes. All pictures are loaded through ImgUtil.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.quararen.base.utils.ImgUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One entry into the room for the entry lane: the user's avatar, wealth level and "… 进入房间",
 * over their body effect picture, noble entry picture or SVGA entry effect.
 */
public class NobleEntryEffectsView extends LinearLayout {
    private final ImageView effect;
    private final SVGAImageView svga;
    private final ImageView avatar;
    private final ImageView level;
    private final TextView content;

    public NobleEntryEffectsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        effect = new ImageView(context);
        effect.setVisibility(View.GONE);
        svga = new SVGAImageView(context);
        svga.setVisibility(View.GONE);
        avatar = new CircleImage(context);
        level = new ImageView(context);
        level.setImageResource(com.quararen.base.R.drawable.base_bg_level_wealth);
        content = new TextView(context);
        content.setTextColor(0xFFFFFFFF);
        // This is the side of the effect, SVGA and avatar slots, 32 dp converted to pixels; at
        // density 3.0 it is 96 px.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        addView(effect, new LayoutParams(size, size));
        addView(svga, new LayoutParams(size, size));
        addView(avatar, new LayoutParams(size, size));
        addView(level, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The body effect (effects != 0): its picture, the head picture as the avatar until setAvter. */
    public void showBodyEffect(int effects, String headImg, String bodyImg) {
        effect.setVisibility(View.VISIBLE);
        // Only the effect slot is made visible here. The head picture goes into the avatar until a
        // later setAvter call replaces it.
        ImgUtil.INSTANCE.loadImage(getContext(), bodyImg, effect);
        ImgUtil.INSTANCE.loadAvatar(getContext(), headImg, avatar);
    }

    public void setImageLevel(int grade) {
        // The grade is passed on as the drawable's level, and the wealth drawable set in the
        // constructor picks what it shows from that level.
        level.setImageLevel(grade);
    }

    public void setAvter(String url) {
        ImgUtil.INSTANCE.loadAvatar(getContext(), url, avatar);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /** The noble (or lord) entry picture. */
    public void setNobleAnim(String seat) {
        effect.setVisibility(View.VISIBLE);
        ImgUtil.INSTANCE.loadImage(getContext(), seat, effect);
    }

    /** The SVGA entry effect, with the user's avatar, text and wealth level. */
    public void showSvgaEffect(String svgaUrl, String avatarUrl, String text, int grade) {
        setAvter(avatarUrl);
        setContent(text);
        setImageLevel(grade);
        try {
            // The SVGA slot turns visible and starts playing only in onComplete, so it stays
            // hidden when parsing reports an error.
            new SVGAParser(getContext()).decodeFromURL(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    svga.setVisibility(View.VISIBLE);
                    svga.setImageDrawable(new SVGADrawable(videoItem));
                    svga.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            // A malformed URL throws before any parsing starts. The slot is hidden, and the
            // avatar, text and level set above stay as they are.
            svga.setVisibility(View.GONE);
        }
    }
}
