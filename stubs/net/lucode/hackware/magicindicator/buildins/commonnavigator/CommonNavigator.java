// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), served only by JitPack.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of the adapter's title views (spread over the width in adjust mode, else scrolling);
 * the selected page's title is told it is selected, the others that they are not.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unlike MagicIndicator, which puts off building the title row until the navigator is
     * attached, this stub builds it here at once and again on attach.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    /**
     * Unlike MagicIndicator, where this only stores the flag for the next build, this stub
     * rebuilds the row at once.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        build();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return titles == null ? null : (IPagerTitleView) titles.getChildAt(index);
    }

    private void build() {
        removeAllViews();
        titles = null;
        if (adapter == null) {
            return;
        }
        titles = new LinearLayout(getContext());
        titles.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titles.addView(title, params);
        }
        indicator = adapter.getIndicator(getContext());
        if (adjustMode) {
            addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.addView(titles);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator instanceof View) {
            addView((View) indicator);
        }
        onPageSelected(selected);
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        if (titles == null) {
            return;
        }
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        markSelected();
    }

    private void markSelected() {
        View current = titles == null ? null : titles.getChildAt(selected);
        if (indicator != null && current != null) {
            indicator.onPageSelected(current.getLeft(), current.getRight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        markSelected();
    }
}
