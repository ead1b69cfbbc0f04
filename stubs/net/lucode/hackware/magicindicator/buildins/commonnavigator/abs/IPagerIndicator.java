// Stand-in for MagicIndicator's indicator contract (net.lucode.hackware.magicindicator, not served): it marks the span [left, right] of the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onPageSelected(int left, int right);
}
