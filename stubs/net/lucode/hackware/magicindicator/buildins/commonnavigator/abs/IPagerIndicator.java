// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), served only by JitPack.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark drawn under the selected title.
 */
public interface IPagerIndicator {
    void onPageSelected(int position);
}
