/*
 * Shows a level badge with its number and, beside it, a rank badge with a label, as four children
 * stacked in one frame. Each setter hides the whole view when its levels are zero. Otherwise it
 * fills in the number, picks the charm or wealth drawable and passes the level to it through
 * setImageLevel. The paired setters show or hide the level pair and the rank pair independently.
 * setCharmLevel and setWealthLevel hide the rank pair, and the WithFlag setters can keep a zero
 * level on screen. The children are created once in initViews, and every setter only changes their
 * state.
 */
package com.quararen.base.weigdt;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.base.R;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 魅力等级 财富等级的展示View
 * 使用 setWealthAndFansLevel进行参数的设置
 * 或者使用setCharmLevel进行魅力的设置
 * 使用 setWealthLevel进行财富等级的设置
 */
public class LevelView extends FrameLayout {
    private ImageView levelIcon;
    private ImageView rankIcon;
    private DCBTextView levelText;
    private DCBTextView rankText;
    /**
     * Kept for the drawable lookups in the setters.
     */
    private Context context;

    public LevelView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 初始化UI
     */
    private void initViews(Context context) {
        this.context = context;
        levelIcon = new ImageView(context);
        rankIcon = new ImageView(context);
        levelText = new DCBTextView(context);
        rankText = new DCBTextView(context);
        levelText.setTextColor(Color.parseColor("#FFFFFF"));
        rankText.setTextColor(Color.parseColor("#FFFFFF"));
        LayoutParams levelTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        levelTextParams.gravity = Gravity.CENTER;

        LayoutParams levelIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LayoutParams rankIconParams = new LayoutParams(DensityUtil.dp2px(44), DensityUtil.dp2px(16));
        // The rank badge is 44 by 16 dp and sits 43 dp from the left edge.
        rankIconParams.setMargins(DensityUtil.dp2px(43), 0, 0, 0);


        levelIcon.setLayoutParams(levelIconParams);
        levelIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        rankIcon.setLayoutParams(rankIconParams);
        rankIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Shifts the level number 20 dp from the frame's left edge.
        levelText.setPadding(DensityUtil.dp2px(20), 0, 0, 0);
        levelText.setTextSize(12);
        // Shares the rank icon's params, so the label fills the same 44 by 16 dp box and is
        // centred in it.
        rankText.setLayoutParams(rankIconParams);
        rankText.setGravity(Gravity.CENTER);
        rankText.setTextSize(8);
        rankText.setTextColor(Color.parseColor("#FFEE8D"));
        // Add order sets drawing order: each text is added after its icon and draws on top of it.
        addView(levelIcon);
        addView(levelText);
        addView(rankIcon);
        addView(rankText);
    }

    /**
     * 设置魅力等级和等级
     *
     * @param charmLevel 魅力等级
     * @param fansLevel   等级
     */
    public void setCharmAndFansLevel(int charmLevel, int fansLevel, String djRank) {
        // Both zero hides the whole view and skips the rest; otherwise each pair is shown or
        // hidden on its own below.
        if (charmLevel == 0 && fansLevel == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        if (charmLevel == 0) {
            levelText.setVisibility(GONE);
            levelIcon.setVisibility(GONE);
        } else {
            levelText.setVisibility(VISIBLE);
            levelIcon.setVisibility(VISIBLE);
            levelText.setText(String.valueOf(charmLevel));
            levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.base_bg_level_charm));
            // The level goes to the drawable's level, so a level-aware drawable can change its
            // look with it.
            levelIcon.setImageLevel(charmLevel);
        }

        if (fansLevel == 0) {
            rankIcon.setVisibility(GONE);
            rankText.setVisibility(GONE);
        } else {
            rankIcon.setVisibility(VISIBLE);
            rankText.setVisibility(VISIBLE);
            // Two spaces separate the label and the number here and one in the wealth variant;
            // fansLevel 5 gives djRank, two spaces, then 5.
            rankText.setText(djRank + "  " + fansLevel);
            rankIcon.setBackgroundResource(R.drawable.fans_icon_dj_small);
        }


    }

    /**
     * 设置财富等级和等级
     */
    public void setWealthAndFansLevel(int wealthLevel, int titleLevel, String djRank) {
        if (wealthLevel == 0 && titleLevel == 0) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        if (wealthLevel == 0) {
            levelText.setVisibility(GONE);
            levelIcon.setVisibility(GONE);
        } else {
            levelText.setVisibility(VISIBLE);
            levelIcon.setVisibility(VISIBLE);
            levelText.setText(String.valueOf(wealthLevel));
            levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.base_bg_level_wealth));
            levelIcon.setImageLevel(wealthLevel);
        }

        if (titleLevel == 0) {
            rankIcon.setVisibility(GONE);
            rankText.setVisibility(GONE);
        } else {
            rankIcon.setVisibility(VISIBLE);
            rankText.setVisibility(VISIBLE);
            rankText.setText(djRank + " " + titleLevel);
            rankIcon.setBackgroundResource(R.drawable.fans_icon_dj_small);
        }


    }

    public void setCharmLevel(int charmLevel) {
        // Zero hides the view and changes nothing else.
        if (charmLevel != 0) {
            setVisibility(VISIBLE);
            // The rank pair is hidden and the level badge and text are shown.
            rankIcon.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
            levelText.setVisibility(View.VISIBLE);
            levelIcon.setVisibility(View.VISIBLE);
            levelText.setText(String.valueOf(charmLevel));
            levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.base_bg_level_charm));
            levelIcon.setImageLevel(charmLevel);
        } else {
            setVisibility(GONE);
        }
    }

    public void setWealthLevel(int level) {
        if (level != 0) {
            // Unlike setCharmLevel, this leaves the level icon and text with whatever visibility
            // an earlier call gave them.
            setVisibility(VISIBLE);
            rankIcon.setVisibility(View.GONE);
            rankText.setVisibility(View.GONE);
            levelText.setText(String.valueOf(level));
            levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.base_bg_level_wealth));
            levelIcon.setImageLevel(level);
        } else {
            setVisibility(GONE);
        }
    }


    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setWealthLevelWithFlag(int level, boolean isShowZeroWealth) {
        // With the flag set, a zero level stays visible and shows 0; the rank pair is not touched.
        setVisibility(level == 0 && !isShowZeroWealth ? GONE : VISIBLE);
        levelText.setText(String.valueOf(level));
        levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.base_bg_level_wealth));
        levelIcon.setImageLevel(level);
    }

    public void setCharmLevelWithFlag(int level, boolean isShowZeroWealth) {
        // Same as the wealth variant but with the charm drawable; the flag keeps its wealth name
        // here.
        setVisibility(level == 0 && !isShowZeroWealth ? GONE : VISIBLE);
        levelText.setText(String.valueOf(level));
        levelIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.base_bg_level_charm));
        levelIcon.setImageLevel(level);
    }

}
