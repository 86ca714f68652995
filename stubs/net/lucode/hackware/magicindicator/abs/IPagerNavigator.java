// Replacement for MagicIndicator's navigator interface (net.lucode.hackware.magicindicator, not
// served): what a MagicIndicator hands the pager's scroll and selection on to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
