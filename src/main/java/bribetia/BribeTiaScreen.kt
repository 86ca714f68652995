/*
 * Renders a panel where two tilted photo slots, one for a companion image and one for the user's
 * photo, sit above a three-column grid that shows templates or companion images depending on
 * `page`, with an action button at the bottom. `BribeTiaScreen` keeps no state of its own:
 * selections, upload flags and highlights arrive as parameters, and every tap leaves through a
 * callback, so the caller must pass new values back in to see a change. It works out the companion
 * grid's selected id and the price badge text, then hands them to the private composables.
 * `BribeTiaSlotRow` draws the slots through `PhotoSelectSlot`, `TemplateGrid` or
 * `CompanionImageGrid` fills the middle, and `BribeTiaBottomButton` shows the label and the badge.
 */
package bribetia

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.dialog.GridColors
import app.dialog.PhotoTemplateType
import app.dialog.cpColor
import com.garvaren.domain.resp.BribeTiaCompanionImage
import com.garvaren.domain.resp.BribeTiaHomeResp
import com.garvaren.domain.resp.BribeTiaTemplate
import com.garvaren.domain.resp.buildBribeTiaPriceText
import com.garvaren.ui.R
import app.compose.bgBox
import app.compose.gdClickable
import app.compose.netOrFileImage

/**
 * Width and height of each grid tile in both grids, a 3:4 portrait ratio. The companion caption
 * also reuses `itemWidth` so its text lines up with the tile above it.
 */
private val itemWidth = 108.dp
private val itemHeight = 144.dp
/**
 * `gridCornerRadius` is applied by `selectableGridItem` to both the clip and the border of grid
 * tiles. `slotCornerRadius` rounds the slot card, its image and its loading overlay so they all
 * share the same outline.
 */
private val gridCornerRadius = 15.dp
private val slotCornerRadius = 10.dp

/**
 * Entry composable with no state of its own. `selectedTemplateId` is matched against template ids
 * by equality. The companion grid's selection prefers `pendingCompanionImage` over
 * `companionImage`, so a choice not yet confirmed shows as selected.
 */
@Composable
fun BribeTiaScreen(
    homeData: BribeTiaHomeResp,
    page: PhotoTemplateType,
    userImageUrl: String?,
    pickedUserImageUrl: String?,
    userUploading: Boolean,
    companionAvatarUrl: String?,
    userAvatarUrl: String?,
    selectedTemplateId: Int,
    companionImage: BribeTiaCompanionImage?,
    pendingCompanionImage: BribeTiaCompanionImage?,
    companionHighlighted: Boolean,
    userHighlighted: Boolean,
    onOpenAlbum: () -> Unit,//相册按钮事件
    onPickUserPhoto: () -> Unit,
    onPickCompanionPhoto: () -> Unit,
    onTemplateSelect: (Int) -> Unit,
    onCompanionPick: (BribeTiaCompanionImage) -> Unit,
    onBottomClick: () -> Unit,
) {
    //伴侣列表的选中项优先取待确认的图片
    val selectId = pendingCompanionImage?.id ?: companionImage?.id
    // The price is built only on the template page. On any other page it stays null, so
    // `BribeTiaBottomButton` leaves out the price badge.
    val price = if (page == PhotoTemplateType.SELECT_TEMPLATE) {
        homeData.buildBribeTiaPriceText()
    } else null

    // Children of this Box draw in the order they are declared, so the top background and title
    // images sit underneath the slot row and grid declared after them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp))
            .background(cpColor(R.color.color_FAF9F3)),
    ) {
        // Decorative strip 175 tall behind the top of the panel. The slots are drawn over it.
        bgBox(
            imageRes = R.drawable.couple_photo_top_bg,
            width = -1,
            height = 175,
        )
        bgBox(
            modifier = Modifier
                .padding(top = 15.dp)
                .align(Alignment.TopCenter),
            imageRes = R.drawable.couple_photo_top_txt,
            width = 90,
            height = 28,
        )
        // Album entry in the top-right corner. The whole Column is the tap target, so both the
        // icon and the label call `onOpenAlbum`.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(top = 15.dp, end = 15.dp)
                .align(Alignment.TopEnd)
                .gdClickable { onOpenAlbum() }
        ) {
            bgBox(
                imageRes = R.drawable.couple_photo_album_icon,
                size = 25,
            )
            Text(
                text = "合照相册",
                fontSize = 10.sp,
                color = cpColor(R.color.color_292A3B),
            )
        }

        // Vertical stack: the 152dp slot row, then the grid area that takes the leftover height,
        // then the bottom button.
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            //左右两侧拍照占位
            BribeTiaSlotRow(
                companionAvatarUrl = companionAvatarUrl,
                userAvatarUrl = userAvatarUrl,
                userImageUrl = userImageUrl,
                pickedUserImageUrl = pickedUserImageUrl,
                userUploading = userUploading,
                companionImage = companionImage,
                companionHighlighted = companionHighlighted,
                userHighlighted = userHighlighted,
                onPickUserPhoto = onPickUserPhoto,
                onPickCompanionPhoto = onPickCompanionPhoto,
            )

            // `weight(1f)` gives the grid every bit of height not used by the slot row and the
            // button. This keeps the button at the bottom while the lazy grid scrolls inside this
            // Box.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(top = 18.5.dp)
                    .padding(horizontal = 12.dp),
            ) {
                // For any page value other than the two handled here, the middle area stays empty
                // but the bottom button is still drawn.
                when (page) {
                    PhotoTemplateType.SELECT_TEMPLATE -> {
                        // A null template list is shown as an empty grid.
                        TemplateGrid(
                            templates = homeData.templates ?: emptyList(),
                            selectedId = selectedTemplateId,
                            onSelect = onTemplateSelect,
                        )
                    }

                    PhotoTemplateType.COMPANION -> {
                        // `selectId` prefers the pending image. For example, with pending id 7 and
                        // confirmed id 3, the grid highlights tile 7.
                        CompanionImageGrid(
                            list = homeData.companionImages ?: emptyList(),
                            selectedId = selectId,
                            onPick = onCompanionPick,
                        )
                    }

                    else -> Unit
                }
            }

            // The label depends on `page`. `price` is non-null only on the template page.
            BribeTiaBottomButton(
                type = page,
                priceText = price,
                onClick = onBottomClick,
            )
        }
    }
}

/**
 * Places the companion slot on the left and the user slot on the right, centred inside a fixed
 * 152dp band. The cards tilt by -10 and 10 degrees and sit at top paddings of 66 and 74.5 for a
 * staggered look.
 */
@Composable
private fun BribeTiaSlotRow(
    companionAvatarUrl: String?,
    userAvatarUrl: String?,
    userImageUrl: String?,
    pickedUserImageUrl: String?,
    userUploading: Boolean,
    companionImage: BribeTiaCompanionImage?,
    companionHighlighted: Boolean,
    userHighlighted: Boolean,
    onPickUserPhoto: () -> Unit,
    onPickCompanionPhoto: () -> Unit,
) {
    // The plus image is declared after the Row, so it draws on top of both cards. Its 100dp top
    // padding puts it between them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(152.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.5.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier.align(Alignment.TopCenter),
        ) {
            // Uses the thumbnail first, then the full image. Empty strings count as missing, so
            // the placeholder appears when both are blank.
            val companionImageUrl = pickImageUrl(companionImage)
            //新选的用户图片优先，其次是已有的用户图片
            val userSlotImageUrl = pickedUserImageUrl?.takeIf { it.isNotEmpty() }
                ?: userImageUrl?.takeIf { it.isNotEmpty() }
            //左侧卡片
            PhotoSelectSlot(
                modifier = Modifier.padding(top = 66.dp),
                rotation = -10f,
                isLeft = true,
                avatarUrl = companionAvatarUrl,
                imageUrl = companionImageUrl,
                highlighted = companionHighlighted,
                showPlaceholder = companionImageUrl.isNullOrEmpty(),
                loading = false,
                onClick = onPickCompanionPhoto,
            )
            //右侧卡片
            key(pickedUserImageUrl, userImageUrl, userUploading) {
                // `key(...)` rebuilds this slot whenever the picked URL, the existing URL or the
                // upload flag changes, so any state held inside it starts over for the new image.
                // For the user URL, an empty string falls through: picked "" with user "a.jpg"
                // gives "a.jpg". The placeholder is hidden during an upload so that only the
                // spinner overlay shows.
                PhotoSelectSlot(
                    modifier = Modifier.padding(top = 74.5.dp),
                    rotation = 10f,
                    isLeft = false,
                    avatarUrl = userAvatarUrl,
                    imageUrl = userSlotImageUrl,
                    highlighted = userHighlighted,
                    showPlaceholder = userSlotImageUrl.isNullOrEmpty() && !userUploading,
                    loading = userUploading,
                    onClick = onPickUserPhoto,
                )
            }
        }
        //中间的加号
        bgBox(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 100.dp),
            imageRes = R.drawable.couple_photo_add,
            size = 25,
        )
    }
}

/**
 * The 72dp outer Box is the touch area. Inside it, a 60dp card is turned by `graphicsLayer`, which
 * changes only how it is drawn, so the tap area stays the unrotated square. Inside the card,
 * layers stack in order: background with a white border, image, placeholder, loading overlay. The
 * outline and the avatar are added on the rotated Box, so they turn with the card.
 */
@Composable
private fun PhotoSelectSlot(
    modifier: Modifier = Modifier,
    rotation: Float,
    isLeft: Boolean,
    avatarUrl: String?,
    imageUrl: String?,
    highlighted: Boolean,
    showPlaceholder: Boolean,
    loading: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .size(72.dp)
            .gdClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(60.dp)
                .graphicsLayer { rotationZ = rotation },
            contentAlignment = Alignment.Center,
        ) {
            // Clipping comes before the background and the border, so both follow the rounded
            // corners of `slotCornerRadius`.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(slotCornerRadius))
                    .background(cpColor(R.color.color_FAF9F3))
                    .border(
                        width = 2.dp,
                        color = cpColor(com.sjnet.R.color.white),
                        shape = RoundedCornerShape(slotCornerRadius),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The image and the placeholder are controlled separately: the image draws
                // whenever the URL is non-empty, and the placeholder follows the flag set by the
                // caller.
                if (!imageUrl.isNullOrEmpty()) {
                    netOrFileImage(
                        url = imageUrl, modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(slotCornerRadius))
                    )
                }
                // The placeholder shows a camera icon above a short label. It is shown only when
                // the caller finds no usable URL.
                if (showPlaceholder) {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        bgBox(
                            imageRes = R.drawable.couple_photo_take_pic,
                            size = 20,
                        )
                        Text(
                            text = "选择形象",
                            color = cpColor(R.color.color_A0A2AB),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                //上传中的蒙层
                if (loading) {
                    // A translucent mask with a centred spinner, declared last inside the card so
                    // it covers the image while an upload runs.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(slotCornerRadius))
                            .background(cpColor(R.color.color_80000000)),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = cpColor(com.sjnet.R.color.white),
                            strokeWidth = 2.dp,
                        )
                    }
                }
            }
            // The highlight outline fills the rotated 60dp Box outside the clipped card, so it
            // frames the card and tilts with it.
            if (highlighted) {
                bgBox(
                    modifier = Modifier.fillMaxSize(),
                    imageRes = R.drawable.couple_photo_outline,
                )
            }
            //卡片角上的小头像
            if (!avatarUrl.isNullOrEmpty()) {
                // The avatar is offset by 12.5dp, half of its 25dp size, past the corner, so its
                // centre lands on the card corner: bottom-left for the left slot and bottom-right
                // for the right slot. This Box does not clip, so the overhang stays visible.
                if (isLeft) {
                    netOrFileImage(
                        url = avatarUrl, modifier = Modifier
                            .align(Alignment.BottomStart)
                            .offset(x = (-12.5).dp, y = 12.5.dp)
                            .size(25.dp)
                            .clip(CircleShape)
                            .border(
                                width = 2.dp,
                                color = cpColor(com.sjnet.R.color.white),
                                shape = CircleShape,
                            )
                    )
                } else {
                    netOrFileImage(
                        url = avatarUrl, modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .offset(x = 12.5.dp, y = 12.5.dp)
                            .size(25.dp)
                            .clip(CircleShape)
                            .border(
                                width = 2.dp,
                                color = cpColor(com.sjnet.R.color.white),
                                shape = CircleShape,
                            )
                    )
                }
            }
        }
    }
}

/**
 * Fixed three-column grid keyed by template id, so ids must be unique within the list. A tile is
 * selected only when its id equals `selectedId`. If no id matches, no tile is highlighted.
 */
@Composable
private fun TemplateGrid(
    templates: List<BribeTiaTemplate>,
    selectedId: Int,
    onSelect: (Int) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            items(
                templates,
                key = { it.id },
            ) { template ->
                val selected = template.id == selectedId
                netOrFileImage(
                    url = template.templateImageUrl, modifier = Modifier
                        .size(width = itemWidth, height = itemHeight)
                        .selectableGridItem(selected)
                        .gdClickable { onSelect(template.id) }
                )
            }
        },
    )
}

/**
 * `selectedId` is nullable. A null value means no tile is selected, even if an image has some id
 * that could match. A tap passes the whole image object up, not just its id.
 */
@Composable
private fun CompanionImageGrid(
    list: List<BribeTiaCompanionImage>,
    selectedId: Int?,
    onPick: (BribeTiaCompanionImage) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = {
            items(
                list,
                key = { it.id },
            ) { image ->
                val selected = selectedId != null && image.id == selectedId
                Column(
                    modifier = Modifier.gdClickable { onPick(image) },
                ) {
                    // Uses the thumbnail when it is non-empty, and otherwise the full `imageUrl`
                    // as it stands, with no emptiness check, unlike `pickImageUrl`.
                    netOrFileImage(
                        url = image.thumbUrl?.takeIf { it.isNotEmpty() } ?: image.imageUrl, modifier = Modifier
                            .size(width = itemWidth, height = itemHeight)
                            .selectableGridItem(selected)
                    )
                    // The caption is capped at one line with an ellipsis and fixed to the tile
                    // width. A null name gives an empty string, so the Text stays in the layout.
                    Text(
                        text = image.cardName ?: "",
                        modifier = Modifier
                            .width(itemWidth)
                            .padding(top = 4.dp),
                        color = cpColor(GridColors.nameColor()),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        },
    )
}

/**
 * The label is chosen from `type`. The price badge sits in the top-right corner and is drawn only
 * when `priceText` is non-empty.
 */
@Composable
private fun BribeTiaBottomButton(
    type: PhotoTemplateType,
    priceText: String?,
    onClick: () -> Unit,
) {
    val text = when (type) {
        PhotoTemplateType.SELECT_TEMPLATE -> "开始合照"
        PhotoTemplateType.COMPANION -> "选择"
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 10.dp, end = 15.dp, bottom = 32.dp)
            .height(54.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(cpColor(R.color.color_FF7CA1))
            .gdClickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = cpColor(com.sjnet.R.color.white),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        //右上角的价格角标
        if (!priceText.isNullOrEmpty()) {
            // The badge has a fixed height of 23dp, while its width follows the icon and price Row
            // inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .height(23.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The badge background is a plain Android View with a drawable resource.
                // `matchParentSize` stretches it to whatever size the Row gives the badge Box.
                AndroidView(
                    factory = { ctx ->
                        View(ctx).apply {
                            setBackgroundResource(R.drawable.chat_heartbeat_corn_bg)
                        }
                    },
                    modifier = Modifier.matchParentSize(),
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(start = 8.dp, end = 5.dp),
                ) {
                    bgBox(
                        imageRes = R.drawable.card_icon_yumi,
                        size = 15,
                    )
                    Spacer(Modifier.width(2.dp))
                    Text(
                        text = priceText,
                        color = cpColor(R.color.color_292A3B),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}

//优先取缩略图，为空时取原图
private fun pickImageUrl(image: BribeTiaCompanionImage?): String? {
    // Thumbnail first, then the full image, with empty strings skipped. For example, thumb "" and
    // image "b.jpg" gives "b.jpg". Both empty, or a null image, gives null.
    return image?.thumbUrl?.takeIf { it.isNotEmpty() } ?: image?.imageUrl?.takeIf { it.isNotEmpty() }
}

/**
 * Every tile gets the same rounded clip. When a tile is unselected, its border is 0dp and
 * transparent, so nothing is drawn. When it is selected, a 2dp coloured border traces the same
 * rounded shape.
 */
@Composable
private fun Modifier.selectableGridItem(selected: Boolean): Modifier {
    return this
        .clip(RoundedCornerShape(gridCornerRadius))
        .border(
            width = if (selected) 2.dp else 0.dp,
            color = if (selected) cpColor(GridColors.selectedBorder()) else Color.Transparent,
            shape = RoundedCornerShape(gridCornerRadius),
        )
}
