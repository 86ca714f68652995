/*
 * Shows a success screen for a companion doll action. It stacks a title image under a looping star
 * Lottie, then a one-shot middle Lottie chosen by the invite type, then a bold centered
 * description formatted with the companion name. When the middle animation ends or is cancelled,
 * it flips a remembered flag, which starts an effect that waits 500 ms and then calls onFinish.
 * Both Lottie composables wrap a LottieAnimationView through AndroidView, start playback once the
 * composition has loaded and cancel it when the view is released.
 */
package app.dialog

import android.animation.Animator
import android.widget.ImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.garvaren.ui.R
import app.compose.CasaImage

@Composable
fun CompanionDollSettleSuccessUi(
    type: InviteCollectionType,
    companionName: String,
    onFinish: () -> Unit
) {
    // Starts false and becomes true only from the middle animation's finish callback; as the
    // LaunchedEffect key, that change restarts the effect below.
    var isShown by remember { mutableStateOf(false) }
    // Each type picks a title drawable, a Lottie asset path and a description string resource,
    // destructured in that order.
    val (title, lottieFinish, desc) = when (type) {
        InviteCollectionType.Invite -> Triple(
            R.drawable.baby_avatar_title2,
            "lottie/feiji.json",
            R.string.companion_doll_success_invite_desc
        )

        InviteCollectionType.Collection -> Triple(
            R.drawable.baby_avatar_title3,
            "lottie/box.json",
            R.string.companion_doll_success_collect_desc
        )
    }
    // The false pass does nothing; the true pass waits 500 ms and then calls onFinish, and if this
    // UI leaves composition during the wait the effect is cancelled and onFinish is not called.
    LaunchedEffect(isShown) {
        if (isShown) {
            kotlinx.coroutines.delay(500)
            onFinish()
        }
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(contentAlignment = Alignment.BottomCenter) {
                CasaImage(
                    modifier = Modifier.size(209.5.dp, 40.dp),
                    painterResId = title
                )
                // Drawn after the image in a bottom-centered Box, so the 350 by 88.2 dp star
                // animation overlays the title, sharing its bottom edge.
                CompanionDollTitleLottie(
                    modifier = Modifier.size(animationSize, titleSpacing)
                )
            }
            Spacer(Modifier.height(28.5.dp))
            Box(
                modifier = Modifier.width(titleOffset),
                contentAlignment = Alignment.Center
            ) {
                // Its finish callback is the only thing that sets isShown, so onFinish depends on
                // this animation ending or being cancelled.
                CompanionDollMiddleLottie(
                    asset = lottieFinish,
                    modifier = Modifier.size(boxHeight),
                    onAnimationFinished = {
                        isShown = true
                    }
                )
            }
            Spacer(Modifier.height(15.dp))
            Text(
                text = stringResource(desc, companionName),
                color = colorResource(com.sjnet.R.color.white),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

internal val titleSpacing = 88.2.dp
internal val animationSize = 350.dp
private val titleOffset = 175.dp
private val boxHeight = 600.dp

/**
 * The default repeatCount of -1 is Lottie's infinite repeat, so the star loops until the view is
 * released.
 */
@Composable
fun CompanionDollTitleLottie(
    modifier: Modifier = Modifier,
    repeatCount: Int = -1
) {
    AndroidView(
        modifier = modifier, factory = { context ->
            LottieAnimationView(context).apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
                this.repeatCount = repeatCount
                setAnimation("lottie/star.json")
                // The asset loads asynchronously, so playback starts here once the composition
                // exists, and isAnimating keeps it from restarting a running animation.
                addLottieOnCompositionLoadedListener {
                    if (!isAnimating) playAnimation()
                }
            }
        }, onRelease = { lottieView ->
            lottieView.cancelAnimation()
        }, update = { lottieView ->
            if (lottieView.composition != null && lottieView.isAttachedToWindow && !lottieView.isAnimating) {
                lottieView.playAnimation()
            }
        })
}

@Composable
fun CompanionDollMiddleLottie(
    asset: String,
    modifier: Modifier = Modifier,
    onAnimationFinished: () -> Unit
) {
    // Lets the listener created once in factory, and the LaunchedEffect, call the newest callback
    // without rebuilding the view.
    val currentOnAnimationFinished by rememberUpdatedState(newValue = onAnimationFinished)
    // Nothing to play: report the animation as finished right away.
    if (asset.isEmpty()) {
        Box(modifier = modifier)
        // Keyed on Unit, so it reports finished once per entry into composition.
        LaunchedEffect(Unit) { currentOnAnimationFinished.invoke() }
        return
    }
    AndroidView(modifier = modifier, factory = { context ->
        LottieAnimationView(context).apply {
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            scaleType = ImageView.ScaleType.FIT_CENTER
            // Plays once, so onAnimationEnd fires and the caller is told the animation finished.
            repeatCount = 0
            setAnimation(asset)
            addLottieOnCompositionLoadedListener {
                if (!isAnimating) {
                    playAnimation()
                }
            }
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    currentOnAnimationFinished.invoke()
                }

                // A cancel also counts as finished, so the caller is not left waiting for an end
                // that will not come.
                override fun onAnimationCancel(animation: Animator) {
                    currentOnAnimationFinished.invoke()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }, onRelease = { lottieView ->
        lottieView.cancelAnimation()
        lottieView.removeAllAnimatorListeners()
    }, update = { lottieView ->
        // Start only once, while the animation has not progressed yet.
        if (lottieView.composition != null && lottieView.isAttachedToWindow && !lottieView.isAnimating && lottieView.progress == 0f) {
            // After the one-shot ends, progress stays at 1f, so later recompositions leave it
            // stopped instead of replaying it.
            lottieView.playAnimation()
        }
    })
}
