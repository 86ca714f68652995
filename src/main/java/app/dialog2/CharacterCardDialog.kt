/*
 * Shows a full-width notice pinned to the top of the screen, saying that a companion's character
 * card has been generated. It is filled from a CharacterCardItem and closes after ten seconds or
 * when tapped. onCreate sets up the window and views and schedules the timed close. A tap either
 * hands the card to an already open CharacterCardActivity or navigates to it through AppNavigator,
 * then dismisses.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import com.garvaren.ui.activity.card.CharacterCardActivity

/**
 * activity may be null and only decides what a tap does; context is what the dialog itself is
 * built on.
 */
class CharacterCardDialog(
    private val cardItem: CharacterCardItem,
    context: Context,
    private val activity: Activity?,
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_heartbeat_diary)

        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.DialogAnimation_SlideTop)
            val layoutParams = attributes
            layoutParams.gravity = Gravity.TOP
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            val density = context.resources.displayMetrics.density
            // Converts a 54 dp top offset to pixels, rounding half up: at density 3.0 this is 162
            // + 0.5 = 162.5, truncated to 162 px.
            layoutParams.y = (54 * density + 0.5f).toInt()
            attributes = layoutParams
        }

        val viewGet = findViewById<View>(R.id.cl_diary_get)
        viewGet?.setOnClickListener { onGetClicked(it) }

        val iconImageView = findViewById<ImageView>(R.id.iv_diary_get)
        val titleTextView = findViewById<TextView>(R.id.tv_diary_title)
        val messageTextView = findViewById<TextView>(R.id.tv_diary_subtitle)

        ImageLoader.loadCircleImage(context, cardItem.companionAvatar, iconImageView)
        titleTextView.text = cardItem.companionName
        messageTextView.text = "ta的卡片《${cardItem.cardName}》已生成"

        // Auto-hide after 10 seconds
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ dismissIfShowing() }, 10000)
    }

    private fun onGetClicked(view: View) {
        val act = activity
        // When the host already is the card screen, the card is shown there instead of opening a
        // second copy; with a null activity neither branch runs and the dialog only closes.
        if (act is CharacterCardActivity) {
            act.showCard(cardItem)
        } else if (act != null) {
            AppNavigator.openCharacterCardWithItem(act, cardItem.companionUid, 0, cardItem)
        }
        dismiss()
    }

    private fun dismissIfShowing() {
        if (isShowing) {
            dismiss()
        }
    }
}
