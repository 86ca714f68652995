/*
 * Shows house board images with at most one selected item, kept as its item key and drawn as a
 * border on the matching cell. A click on another cell selects its key, rebinds every cell and
 * then calls the listener. Switching away from an existing selection is throttled. Cells already
 * used as the display board show a stroked state label.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.binding.ItemHousePhotoAlbumBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.HouseDisplayBoardImage
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class HouseBoardImageAdapter(context: Context) : BaseBindingAdapter<HouseDisplayBoardImage, ItemHousePhotoAlbumBinding>(context) {

    companion object {
        const val DEFAULT_SPACING = 8
    }

    private val cornerRadius = SizeUtils.dp2px(15f)

    private var onItemClick: ((HouseDisplayBoardImage, Int) -> Unit)? = null
    /**
     * Empty means nothing is selected, and bindItem never draws a border while it is empty.
     */
    private var selectedKey: String = ""
    /**
     * Holds the earliest time the next switch is allowed, not the time of the last click.
     */
    private var lastClickTime = 0L

    override fun setOnItemClickListener(listener: ((HouseDisplayBoardImage, Int) -> Unit)?) {
        this.onItemClick = listener
    }

    fun clearSelection() {
        selectedKey = ""
        // Resetting this lets the first click after clearing go through at once.
        lastClickTime = 0L
        notifyDataSetChanged()
    }

    fun selectKey(key: String) {
        selectedKey = key
        notifyDataSetChanged()
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ItemHousePhotoAlbumBinding {
        return ItemHousePhotoAlbumBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ItemHousePhotoAlbumBinding, item: HouseDisplayBoardImage, position: Int) {
        val itemKey = item.itemKey()
        if (selectedKey.isNotEmpty() && selectedKey == itemKey) {
            binding.borderView.visibility = View.VISIBLE
            binding.borderView.setBackgroundResource(R.drawable.shape_house_photo_album_item_selected)
        } else {
            binding.borderView.visibility = View.GONE
        }

        ImageLoader.loadRoundedCornersImage(context, item.imageUrl, cornerRadius, binding.photoImage)

        if (item.usedAsDisplayBoard) {
            binding.useStateText.visibility = View.VISIBLE
            binding.useStateText.setStroke(
                ContextCompat.getColor(context, R.color.color_A0A2AB),
                1.5f
            )
        } else {
            binding.useStateText.visibility = View.GONE
        }

        binding.root.setOnClickListener {
            val itemKey = item.itemKey()
            if (itemKey == selectedKey) {
                return@setOnClickListener
            }

            // Throttle switching to another item to once per second
            val currentTime = System.currentTimeMillis()
            // The throttle only applies once a key is selected. Selecting at 5000 ms sets 6000, so
            // a click on another cell at 5500 is ignored and one at 6100 is accepted.
            if (selectedKey.isNotEmpty() && currentTime < lastClickTime) {
                return@setOnClickListener
            }
            lastClickTime = currentTime + 1000
            selectKey(itemKey)
            onItemClick?.invoke(item, position)
        }
    }
}
