package app.house

import android.view.View
import com.garvaren.ui.R

/**
 * The four visit buttons beside a house dialog (go to Ta, memory, photo album, small phone),
 * looked up under the dialog's root view.
 */
class HouseViews(
    val llGoToTa: View,
    val llMemory: View,
    val llPhotoAlbum: View,
    val llSmallPhone: View
) {
    companion object {
        fun bind(root: View): HouseViews = HouseViews(
            root.findViewById(R.id.ll_go_to_ta),
            root.findViewById(R.id.ll_memory),
            root.findViewById(R.id.ll_photo_album),
            root.findViewById(R.id.ll_small_phone)
        )
    }
}
