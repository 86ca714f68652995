// Replacement for MagicIndicator's indicator interface (net.lucode.hackware.magicindicator, not
// served): the mark under the titles, placed from the titles' bounds as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset);
}
