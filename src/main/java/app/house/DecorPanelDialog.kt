package app.house

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.HousePhotoAlbumDialogBinding
import app.ui.adapter.HouseBoardImageAdapter
import app.viewmodel.PlanetHouseViewModel
import com.garvaren.domain.resp.HouseDisplayBoardImage
import com.garvaren.domain.resp.MyHouseEntity

/**
 * The house's photo-album panel: it lists the couple album's images and sets the tapped one as the
 * house's display board. The host fetches the albums and hands the results in through
 * setBoardImages, showNoAlbums and setBoardUrl. The couple-photo entry runs onHouseInfoRefresh.
 */
class DecorPanelDialog(
    context: Context,
    private val viewModel: PlanetHouseViewModel,
    private val currentUserUid: String,
    private val myHouseEntity: MyHouseEntity,
    private val onHouseInfoRefresh: () -> Unit
) : Dialog(context) {

    private lateinit var binding: HousePhotoAlbumDialogBinding
    private lateinit var adapter: HouseBoardImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = HousePhotoAlbumDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            params.dimAmount = 0f
            attributes = params
        }
        adapter = HouseBoardImageAdapter(context)
        binding.albumList.layoutManager = GridLayoutManager(context, 3)
        binding.albumList.adapter = adapter
        adapter.setOnItemClickListener { image, _ ->
            viewModel.setDisplayBoard(currentUserUid, myHouseEntity.userHouseId, image.imageType, image.imageId)
        }
        binding.rootContainer.setOnClickListener { dismiss() }
        binding.bottomContainer.setOnClickListener { }
        binding.confirmText.setOnClickListener { dismiss() }
        binding.bribeTiaLayout.setOnClickListener { onHouseInfoRefresh() }
    }

    /** Shows the loading state until the host hands in the albums. */
    fun loadData() {
        binding.loadingProgress.visibility = View.VISIBLE
        binding.emptyText.visibility = View.GONE
        binding.albumList.visibility = View.GONE
    }

    fun setBoardImages(images: List<HouseDisplayBoardImage>) {
        if (images.isEmpty()) {
            showNoAlbums()
            return
        }
        binding.loadingProgress.visibility = View.GONE
        binding.emptyText.visibility = View.GONE
        binding.albumList.visibility = View.VISIBLE
        adapter.setItems(images)
        images.firstOrNull { it.usedAsDisplayBoard }?.let { adapter.selectKey(it.itemKey()) }
    }

    fun showNoAlbums() {
        binding.loadingProgress.visibility = View.GONE
        binding.albumList.visibility = View.GONE
        binding.emptyText.visibility = View.VISIBLE
    }

    /** Marks the image with this URL as the one in use on the display board. */
    fun setBoardUrl(url: String?) {
        val images = (0 until adapter.itemCount).mapNotNull { adapter.getItem(it) }
        adapter.setItems(images.map { it.copy(usedAsDisplayBoard = it.imageUrl == url) })
    }
}
