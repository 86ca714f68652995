package app.dialog

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.fixedRoundButton
import app.compose.fixedRoundButtonWithPriceBadge
import app.compose.gdClickable
import app.compose.localImage
import app.compose.netOrFileImage
import app.compose.noTextProgress
import app.compose.starLevelRow
import app.util.UserPrefs
import app.viewmodel.CollectHouseDollViewModel
import com.garvaren.domain.resp.CompanionDollItem
import com.garvaren.ui.R

/**
 * Chooses the buttons for the doll's status; the caller places this at the panel's bottom start.
 */
@Composable
private fun CollectHouseDollActionArea(
    modifier: Modifier = Modifier,
    item: CompanionDollItem,
    onObtain: () -> Unit,
    onSettle: () -> Unit,
    onSoothe: () -> Unit,
    onChangeCloth: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Any status other than 0 to 3 renders no buttons.
    when (item.status) {
        0 -> {
            // The price badge shows only for a positive settlePrice; null or zero passes a null
            // priceText.
            val winkPriceText = item.settlePrice?.takeIf { it > 0L }?.let {
                stringResource(R.string.companion_doll_settle_price, it)
            }
            fixedRoundButtonWithPriceBadge(
                label = stringResource(R.string.collect_house_obtain),
                priceText = winkPriceText,
                modifier = modifier,
                borderWidth = 0,
                radius = 35,
                fontSize = 12,
                buttonModifier = Modifier.width(158.dp),
                onClick = onObtain,
            )
        }

        // Statuses 1 and 3 share the same single invite button.
        1,
        3,
        -> {
            fixedRoundButton(
                modifier = modifier.width(76.5.dp),
                label = stringResource(R.string.collect_house_invite_settle),
                textColorRes = com.sjnet.R.color.white,
                bgColorRes = R.color.color_FF7CA1,
                borderWidth = 0,
                radius = 35,
                fontSize = 12,
                onClick = onSettle,
            )
        }

        // The third button is narrower, 60 dp against 76.5 dp for the other two.
        2 -> {
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                fixedRoundButton(
                    modifier = Modifier.width(76.5.dp),
                    label = stringResource(R.string.collect_house_change_cloth),
                    textColorRes = com.sjnet.R.color.white,
                    bgColorRes = R.color.color_FF7CA1,
                    borderWidth = 0,
                    radius = 35,
                    fontSize = 12,
                    onClick = onChangeCloth,
                )
                fixedRoundButton(
                    modifier = Modifier.width(76.5.dp),
                    label = stringResource(R.string.collect_house_soothe),
                    textColorRes = com.sjnet.R.color.white,
                    bgColorRes = R.color.color_FF7CA1,
                    borderWidth = 0,
                    radius = 35,
                    fontSize = 12,
                    onClick = onSoothe,
                )
                fixedRoundButton(
                    modifier = Modifier.width(60.dp),
                    label = stringResource(R.string.collect_house_dismiss),
                    textColorRes = com.sjnet.R.color.white,
                    bgColorRes = R.color.color_C3C3C6,
                    borderWidth = 0,
                    radius = 35,
                    fontSize = 12,
                    onClick = onDismiss,
                )
            }
        }
    }
}

/**
 * Turns view model events into callbacks or a result view, and gates every click on isBusy.
 */
@Composable
fun showDollDialogContent(
    dollItem: CompanionDollItem,
    viewModel: CollectHouseDollViewModel,
    onDismiss: () -> Unit,
    onTopUpClick: () -> Unit,
    onRefreshList: () -> Unit,
    onSoothe: (Long) -> Unit,
    onChangeClothClick: (Long) -> Unit,
    onRefreshToast: (String) -> Unit,
) {
    val isBusy by viewModel.busyFlow.collectAsStateWithLifecycle()
    var pendingCallback by remember { mutableStateOf<InviteCollectionType?>(null) }

    // Keyed on the view model, so collection restarts only if a different instance is passed, and
    // it ends when this leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is CollectHouseDollViewModel.DollState.SettleSuccess -> {
                    // Once set, this replaces the dialog with the result view for as long as this
                    // composable stays, because nothing here resets it to null.
                    pendingCallback = if (event.settled) {
                        InviteCollectionType.Invite
                    } else {
                        InviteCollectionType.Collection
                    }
                }

                CollectHouseDollViewModel.DollState.Idle -> onRefreshList()
                CollectHouseDollViewModel.DollState.Locked -> onTopUpClick()
                is CollectHouseDollViewModel.DollState.Failed -> {
                    // A null or empty failure message is dropped, so no empty text reaches
                    // onRefreshToast.
                    event.message?.takeIf(CharSequence::isNotEmpty)?.let(onRefreshToast)
                }
            }
        }
    }

    // With no login info the uid falls back to 0, and a missing dollId also becomes 0; both zeros
    // still go to the view model.
    var loginPack = UserPrefs.getLoginInfo()
    val dollUid = loginPack?.uid ?: 0L
    val companionId = dollItem.dollId ?: 0L

    val resultType = pendingCallback
    if (resultType != null) {
        // The result view's only callback is onRefreshList, so the scrim here does not call
        // onDismiss.
        Box(modifier = Modifier.fillMaxSize().background(cpColor(R.color.color_B3000000))) {
            CompanionDollSettleSuccessUi(resultType, dollItem.companionName.orEmpty(), onRefreshList)
        }
    } else {
        // Clicks are ignored while a request is still running.
        CollectHouseDollDialogUi(
            item = dollItem,
            isBusy = isBusy,
            onDismiss = {
                if (!isBusy) onDismiss()
            },
            onSettle = {
                if (!isBusy) viewModel.settleDoll(dollUid, companionId, true)
            },
            onConfirmBackHouse = {
                if (!isBusy) viewModel.settleDoll(dollUid, companionId, false)
            },
            onOpenDollStore = {
                if (!isBusy) onSoothe(dollItem.dollId ?: 0L)
            },
            onChangeCloth = {
                if (!isBusy) onChangeClothClick(dollItem.dollId ?: 0L)
            },
            onBackHouse = {
                if (!isBusy) viewModel.travelDoll(dollUid, companionId)
            },
        )
    }
}


/**
 * Full-screen layer: a dismissing scrim, the bottom panel, then a busy indicator.
 */
@Composable
private fun CollectHouseDollDialogUi(
    item: CompanionDollItem,
    isBusy: Boolean,
    onDismiss: () -> Unit,
    onSettle: () -> Unit,
    onConfirmBackHouse: () -> Unit,
    onOpenDollStore: () -> Unit,
    onChangeCloth: () -> Unit,
    onBackHouse: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Tapping the scrim calls onDismiss, which the caller already gates on isBusy.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(cpColor(R.color.color_80000000))
                .gdClickable(onClick = onDismiss),
        )
        // The panel's labels map onto other actions: the status 0 button calls settleDoll(...,
        // true), the status 1/3 button calls settleDoll(..., false), the status 2 dismiss button
        // calls travelDoll, and its change-cloth button calls the outer onChangeClothClick with
        // the doll id.
        CollectHouseDollPanel(
            modifier = Modifier.align(Alignment.BottomCenter),
            item = item,
            onObtainClick = onSettle,
            onSettle = onConfirmBackHouse,
            onSoothe = onOpenDollStore,
            onChangeCloth = onChangeCloth,
            onDismiss = onBackHouse,
        )
        // Drawn last so the progress indicator sits above the panel.
        if (isBusy) {
            noTextProgress()
        }
    }
}


/**
 * Stacks, bottom-aligned, the background card, the name and status text, the preview image and the
 * action buttons.
 */
@Composable
private fun CollectHouseDollPanel(
    modifier: Modifier = Modifier,
    item: CompanionDollItem,
    onObtainClick: () -> Unit,
    onSettle: () -> Unit,
    onSoothe: () -> Unit,
    onChangeCloth: () -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetColor = cpColor(R.color.color_292A3B)
    Box(
        modifier = modifier.fillMaxWidth()
            .height(SHEET_TOP_OFFSET),
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
        ) {
            localImage(
                modifier = Modifier.fillMaxWidth(),
                resId = R.drawable.doll_house_dlg_bg,
                width = -1,
                height = CARD_WIDTH,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(CARD_OVERLAP.dp)
                    .background(cpColor(R.color.color_FAF9F3)),
            )
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .height(CARD_HEIGHT.dp)
                .padding(start = 25.dp),
        ) {
            Text(
                text = item.companionName.orEmpty(),
                modifier = Modifier.padding(top = 30.dp),
                color = sheetColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(6.dp))
            CollectHouseHappinessRow(
                starLevel = item.starLevel,
                color = sheetColor,
            )
            Spacer(Modifier.height(5.dp))
            CollectHouseMoodRow(
                mood = item.moodBubble?.takeIf { it.isNotEmpty() } ?: item.moodCode.orEmpty(),
                color = sheetColor,
            )
        }
        // With 35 dp bottom padding and 232 dp height, the image top sits 267 dp up, 47 dp above
        // the 220 dp card.
        netOrFileImage(
            item.previewImageUrl(),
            Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = 35.dp)
                .size(SHEET_HEIGHT),
            scaleType = ImageView.ScaleType.FIT_CENTER,
        )
        CollectHouseDollActionArea(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 25.dp, bottom = 35.dp),
            item = item,
            onObtain = onObtainClick,
            onSettle = onSettle,
            onSoothe = onSoothe,
            onChangeCloth = onChangeCloth,
            onDismiss = onDismiss,
        )
    }
}

@Composable
private fun CollectHouseHappinessRow(starLevel: Int, color: Color) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.collect_house_happiness),
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(6.dp))
        starLevelRow(starLevel)
    }
}

@Composable
private fun CollectHouseMoodRow(mood: String, color: Color) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.collect_house_mood),
            color = color,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The spacer is skipped with the value, so an empty mood leaves no trailing gap.
        if (mood.isNotEmpty()) {
            Spacer(Modifier.width(6.dp))
            Text(
                text = mood,
                color = color,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
private val CARD_WIDTH = 175
private val CARD_OVERLAP = 45
/**
 * 175 + 45 = 220: the text column spans the background image plus the strip under it.
 */
private val CARD_HEIGHT = CARD_WIDTH + CARD_OVERLAP
private val SHEET_HEIGHT = 232.dp
/**
 * 220 + 175 = 395 dp, leaving a 175 dp band above the card that the preview image can rise into.
 */
private val SHEET_TOP_OFFSET = (CARD_HEIGHT + CARD_WIDTH).dp
