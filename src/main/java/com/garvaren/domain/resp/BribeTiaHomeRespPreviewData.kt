/*
 * Builds fixed sample data for previews: one BribeTiaHomeResp with a single template and companion
 * image, and an album list with one in-progress entry and one finished entry.
 */
package com.garvaren.domain.resp

object BribeTiaHomeRespPreviewData {
    fun homeData(): BribeTiaHomeResp {
        // costType 1 sends buildBribeTiaPriceText to its else branch, giving "10玉米"; the
        // one-element lists keep both default getters from throwing.
        return BribeTiaHomeResp(
            uid = 1,
            companionUid = 1001,
            companionName = "小恋",
            price = 10,
            originalPrice = 20,
            memberPrice = 5,
            costType = 1,
            templates = listOf(
                BribeTiaTemplate(
                    id = 1,
                    templateImageUrl = "",
                    displayOrder = 1
                )
            ),
            companionImages = listOf(
                BribeTiaCompanionImage(
                    1,
                    1001,
                    "小恋",
                    "默认形象",
                    "",
                    "",
                    1
                )
            )
        )
    }

    /**
     * The second album is built by position, so its values depend on the parameter order of
     * BribeTiaAlbum.
     */
    fun albumPreviewList(): List<BribeTiaAlbum> {
        return listOf(
            BribeTiaAlbum(
                id = 0,
                statusText = "合照生成中",
                processing = true
            ),
            BribeTiaAlbum(
                1,
                "preview_task_token",
                1001,
                "小恋",
                1,
                "",
                "",
                "",
                1,
                "",
                1,
                "已完成",
                false,
                1,
                10,
                0L,
                0L
            )
        )
    }
}
