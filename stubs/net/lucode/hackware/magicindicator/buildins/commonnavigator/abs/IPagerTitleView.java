// Stand-in for MagicIndicator's title-view contract (net.lucode.hackware.magicindicator, not served).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
