/*
 * Shows a companion doll gift dialog and replaces it with a settle-success view once the view
 * model reports settlement. CompanionDollGiftDialogContent works out the display values from the
 * gift info and reads busyState to disable the buttons and show a spinner. It also collects
 * resultFlow and sends each result either to a caller callback or to local state.
 * CompanionDollGiftDialogUi holds no state of its own: it draws the title, avatar card, names, tip
 * and two buttons, and passes button clicks up. sheetOpen and selectedTab are kept with remember,
 * so they reset if the content leaves the composition.
 */
package app.dialog

import android.widget.ImageView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.compose.bgBox
import app.compose.fixedRoundButton
import app.compose.fixedRoundButtonWithPriceBadge
import app.compose.netOrFileImage
import app.compose.noTextProgress
import app.viewmodel.CompanionDollGiftViewModel
import com.garvaren.domain.resp.CompanionDollGiftInfo
import com.garvaren.ui.R

@Composable
internal fun CompanionDollGiftDialogContent(info: CompanionDollGiftInfo, userName: String, viewModel: CompanionDollGiftViewModel, onLateSay: () -> Unit, onInvite: () -> Unit, onDone: () -> Unit, onBusy: () -> Unit, onToast: (String) -> Unit) {
    val companionName = info.companionName.orEmpty()
    // A non-empty previewUrl is used first, and an empty or null one falls back to
    // companionAvatar. This way an empty preview string never replaces a usable avatar.
    val avatarUrl = info.previewUrl?.takeIf { it.isNotEmpty() } ?: info.companionAvatar
    // collectAsStateWithLifecycle recomposes on each busy change and pauses collection while the
    // lifecycle is below STARTED.
    val busy = viewModel.busyState.collectAsStateWithLifecycle().value
    // Nothing here sets sheetOpen back to false, so once the settle view opens it stays until the
    // caller handles onDone.
    var sheetOpen by remember { mutableStateOf(false) }
    var selectedTab by remember { mutableStateOf(InviteCollectionType.Invite) }

    // React to results emitted by the view model
    LaunchedEffect(viewModel) {
        viewModel.resultFlow.collect {
            when (it) {
                is CompanionDollGiftViewModel.DollGiftState.Success -> onDone()
                is CompanionDollGiftViewModel.DollGiftState.SettleSuccess -> {
                    // The tab follows the same flag as the dialog's main button: pendingInvite
                    // true gives Invite, and false gives Collection.
                    selectedTab =
                        if (info.pendingInvite) InviteCollectionType.Invite else InviteCollectionType.Collection
                    sheetOpen = true
                }
                is CompanionDollGiftViewModel.DollGiftState.Failed -> it.message?.takeIf { msg -> msg.isNotEmpty() }?.let(onToast)
                CompanionDollGiftViewModel.DollGiftState.Busy -> onBusy()
                else -> Unit
            }
        }
    }

    // The settle view replaces the gift dialog completely; it is not drawn on top of it.
    if (sheetOpen) {
        CompanionDollSettleSuccessUi(
            type = selectedTab,
            companionName = companionName,
            onFinish = onDone,
        )
    } else {
        CompanionDollGiftDialogUi(
            companionName = companionName,
            userName = userName,
            avatarUrl = avatarUrl,
            settlePrice = info.settlePrice ?: 0L,
            pendingInvite = info.pendingInvite,
            busy = busy,
            showTitleLottie = true,
            onLateSay = onLateSay,
            onInvite = onInvite,
        )
    }
}

@Composable
private fun CompanionDollGiftDialogUi(
    companionName: String,
    userName: String,
    avatarUrl: String?,
    settlePrice: Long,
    pendingInvite: Boolean,
    busy: Boolean,
    showTitleLottie: Boolean,
    onLateSay: () -> Unit,
    onInvite: () -> Unit,
) {
    // The label uses the same pendingInvite flag that later picks the settle tab, so the button
    // and the result view agree.
    val buttonText = if (pendingInvite) {
        stringResource(R.string.companion_doll_invite_planet)
    } else {
        stringResource(R.string.companion_doll_add_collection)
    }
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives this column the height left over after the button row, which keeps
            // the buttons at the bottom and centres the card in the space above them.
            Column(
                Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The Lottie animation is a later child of this Box, so it is drawn over the title
                // background.
                Box(Modifier, contentAlignment = Alignment.Center) {
                    bgBox(Modifier.size(185.5.dp, 53.5.dp), R.drawable.baby_avatar_title)
                    if (showTitleLottie) {
                        CompanionDollTitleLottie(
                            modifier = Modifier.size(animationSize, titleSpacing),
                        )
                    }
                }
                Spacer(Modifier.height(25.dp))
                bgBox(Modifier.size(285.5.dp, 375.dp), R.drawable.baby_avatar_bg) {
                    netOrFileImage(
                        url = avatarUrl,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 59.dp)
                            .size(200.dp, 200.dp),
                        scaleType = ImageView.ScaleType.FIT_CENTER,
                    )
                    // The prefix and suffix are 15sp and the companion name is 25sp, all in the
                    // same colour and weight. This text and the greeting below are both aligned to
                    // BottomCenter and kept apart only by their bottom padding (72dp and 33dp).
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(color = cpColor(R.color.color_292A3B), fontSize = 15.sp, fontWeight = FontWeight.Medium)) {
                                append(stringResource(R.string.companion_doll_incarnation_prefix))
                            }
                            withStyle(SpanStyle(color = cpColor(R.color.color_292A3B), fontSize = 25.sp, fontWeight = FontWeight.Medium)) {
                                append(companionName)
                            }
                            withStyle(SpanStyle(color = cpColor(R.color.color_292A3B), fontSize = 15.sp, fontWeight = FontWeight.Medium)) {
                                append(stringResource(R.string.companion_doll_incarnation_suffix))
                            }
                        },
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(start = 11.5.dp, bottom = 72.dp),
                    )
                    // userName fills the format argument of the greeting string resource.
                    Text(
                        text = stringResource(R.string.companion_doll_hi_user, userName),
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(start = 11.5.dp, bottom = 33.dp),
                        color = cpColor(R.color.color_292A3B),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                Text(
                    text = stringResource(R.string.companion_doll_defer_tip),
                    color = cpColor(com.sjnet.R.color.white),
                    fontSize = 14.sp
                )
            }
            Row(
                modifier = Modifier.padding(bottom = 32.dp),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both buttons use enabled = !busy, so neither can be tapped while a request is in
                // progress.
                fixedRoundButton(
                    text = stringResource(R.string.str_late_say),
                    textColor = R.color.color_292A3B,
                    backgroundColor = com.sjnet.R.color.white,
                    enabled = !busy,
                    onClick = onLateSay,
                )
                fixedRoundButtonWithPriceBadge(
                    text = buttonText,
                    subText = if (settlePrice > 0) {
                        stringResource(R.string.companion_doll_settle_price, settlePrice)
                    } else {
                        null
                    },
                    enabled = !busy,
                    onClick = onInvite,
                )
            }
        }
        // The progress indicator is the last child of the outer Box, so it is drawn centred on top
        // of the whole dialog while busy.
        if (busy) {
            noTextProgress()
        }
    }
}
