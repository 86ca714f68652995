/*
 * Models the closed set of theater list rows: a title with description, banners, a horizontal
 * scroll list or a grid list.
 */
package com.garvaren.domain.bean

sealed class TheaterListItem {
    /*  大标题+小标题 */
    data class TitleItem(
        val title: String,
        val desc: String
    ) : TheaterListItem()

    /*  Banner  */
    data class BannerItem(val banners: List<BannerInfo>) : TheaterListItem()

    /*  横向列表 */
    data class HorizontalScrollItem(val items: List<HorizontalItem>) : TheaterListItem()

    /* 网格列表 */
    data class GridItem(val items: List<GridItemData>) : TheaterListItem()
}
