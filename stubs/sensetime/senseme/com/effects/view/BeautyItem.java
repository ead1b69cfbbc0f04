// Stand-in for SenseTime's BeautyItem (sensetime.senseme.com.effects.view; the SenseTime effects SDK is private and native): one item of a beauty panel, with its label, its two icons, the index of the beauty parameter it sets and its progress (0..100).
package sensetime.senseme.com.effects.view;

import android.graphics.Bitmap;

public class BeautyItem {
    /** The index of the item's beauty parameter. */
    public int index;
    private final String text;
    private final Bitmap unselectedIcon;
    private final Bitmap selectedIcon;
    private int progress;

    public BeautyItem(String text, Bitmap unselectedIcon, Bitmap selectedIcon) {
        this.text = text;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    public String getText() {
        return text;
    }

    public Bitmap getUnselectedIcon() {
        return unselectedIcon;
    }

    public Bitmap getSelectedIcon() {
        return selectedIcon;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
