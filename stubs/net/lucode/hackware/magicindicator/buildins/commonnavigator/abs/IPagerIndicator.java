// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator), served only by JitPack.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark drawn under the selected title: it is told that title's span [left, right].
 */
public interface IPagerIndicator {
    void onPageSelected(int left, int right);
}
