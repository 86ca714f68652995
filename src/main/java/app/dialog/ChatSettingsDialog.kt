/*
 * A bottom sheet for chat settings with two toggles (mute, pin to top) and three tappable rows
 * (report, rules note, clear). Callers set the starting states and callbacks through the setters
 * before the dialog is shown. onCreate inflates the layout and sizes the window, then bindViews
 * copies the stored flags into the views. It also wires clicks that flip those flags and pass them
 * to the listeners.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.garvaren.ui.R

class ChatSettingsDialog(context: Context) : Dialog(context) {

    /**
     * These are the current toggle states. The setters seed them, and the switch clicks flip them
     * in place, so they always hold the latest value while the dialog lives.
     */
    private var muteOn: Boolean = false
    private var topOn: Boolean = false
    private var rulesNoteVisible: Boolean = false
    private var muteListener: ((Boolean) -> Unit)? = null
    private var topListener: ((Boolean) -> Unit)? = null
    private var reportListener: (() -> Unit)? = null
    private var rulesListener: (() -> Unit)? = null
    private var clearListener: (() -> Unit)? = null

    init {
        // Tapping the dimmed area outside the sheet dismisses it.
        setCanceledOnTouchOutside(true)
    }

    fun setMuteOn(on: Boolean) = apply { muteOn = on }
    fun setTopOn(on: Boolean) = apply { topOn = on }
    /**
     * bindViews reads this flag only once, during onCreate, so it must be set before the dialog is
     * first shown. The same holds for the other state setters.
     */
    fun setRulesNoteVisible(visible: Boolean) { rulesNoteVisible = visible }
    fun setMuteListener(listener: (Boolean) -> Unit) = apply { muteListener = listener }
    fun setTopListener(listener: (Boolean) -> Unit) = apply { topListener = listener }
    fun setReportListener(listener: () -> Unit) = apply { reportListener = listener }
    fun setRulesListener(listener: () -> Unit) = apply { rulesListener = listener }
    fun setClearListener(listener: () -> Unit) = apply { clearListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_settings_dialog)

        // Full-width, transparent background, anchored to the bottom of the screen
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The attributes are copied out, edited and assigned back so that the window applies
            // the new size and gravity.
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            attributes = params
        }

        bindViews()
    }

    private fun bindViews() {
        // isSelected drives the switch's on/off look. Each tap inverts the flag (false becomes
        // true), updates the view and passes the new value to the listener. If the view is absent,
        // the safe call skips it.
        findViewById<View>(R.id.view_mute_switch)?.apply {
            isSelected = muteOn
            setOnClickListener {
                muteOn = !muteOn
                isSelected = muteOn
                muteListener?.invoke(muteOn)
            }
        }

        findViewById<View>(R.id.view_top_switch)?.apply {
            isSelected = topOn
            setOnClickListener {
                topOn = !topOn
                isSelected = topOn
                topListener?.invoke(topOn)
            }
        }

        (findViewById<View>(R.id.tv_report)?.parent as? RelativeLayout)?.apply {
            // The click target is the RelativeLayout that holds the label, so the whole row
            // responds. If the parent is another layout type, no click is wired.
            setOnClickListener { reportListener?.invoke() }
        }

        findViewById<View>(R.id.rl_rules_note)?.apply {
            // GONE takes the note row out of the layout entirely instead of leaving an empty gap.
            visibility = if (rulesNoteVisible) View.VISIBLE else View.GONE
            setOnClickListener { rulesListener?.invoke() }
        }

        (findViewById<View>(R.id.tv_clear)?.parent as? RelativeLayout)?.apply {
            setOnClickListener { clearListener?.invoke() }
        }
    }
}
