// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), served only by JitPack.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
