// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), served only by JitPack.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title drawn in the text colour, or in the clip colour while its page is selected.
 */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    /**
     * The whole text switches at once between clipColor (selected) and textColor, where the
     * library sweeps clipColor across the text during scrolling.
     */
    private int clipColor;
    private int textColor;

    public ClipPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setCurrentTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setCurrentTextColor(textColor);
    }

    private void setCurrentTextColor(int color) {
        super.setTextColor(color);
    }

    public int getClipColor() {
        return clipColor;
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        super.setTextColor(textColor);
    }
}
