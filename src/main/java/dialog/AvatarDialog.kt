package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.ImageLoader

/**
 * Closeness level-up: the companion's and the user's avatars side by side, with the level change
 * under them. A tap anywhere closes it.
 */
class AvatarDialog(
    context: Context,
    private val avatar: String?,
    private val myAvatar: String?,
    private val oldLevel: Int,
    private val newLevel: Int
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val size = SizeUtils.dp2px(64f)
        val avatars = LinearLayout(context).apply { gravity = Gravity.CENTER }
        for (url in listOf(avatar, myAvatar)) {
            val image = ImageView(context)
            avatars.addView(image, LinearLayout.LayoutParams(size, size))
            ImageLoader.loadCircleImage(context, url, image)
        }
        val level = TextView(context).apply {
            gravity = Gravity.CENTER
            text = "Lv.$oldLevel → Lv.$newLevel"
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(avatars)
            addView(level)
            setOnClickListener { dismiss() }
        }
        setContentView(root)
        setCanceledOnTouchOutside(true)
    }
}
