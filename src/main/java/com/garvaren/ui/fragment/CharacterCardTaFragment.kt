/*
 * Shows a horizontal strip of character cards with a preview area and buys, draws and equips them
 * through the shared CharacterCardViewModel. onResume builds the list from cardHomeLiveData: an
 * optional draw card (id -1) goes first, then the direct cards. Selecting a card runs showCard,
 * which plays its video or shows its cover and price. A tap on the player container buys or draws
 * the selected card. setupViews handles the buy result by swapping the bought card into the list
 * and opening an equip dialog. The lateinit viewModel is assigned only in createBindingConfig, so
 * that must run before setupViews, onResume or any click.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.CharacterCardAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import videocache.ProxyCacheManager
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.VideoPlayerBinding2
import dialog.CharacterCardDialog
import toast.ToastUtil
import app.util.AppHelper
import app.viewmodel.CharacterCardViewModel
import xyz.doikki.videoplayer.player.BaseVideoView

class CharacterCardTaFragment : BaseFragment<VideoPlayerBinding2>() {
    private lateinit var viewModel: CharacterCardViewModel
    private lateinit var adapter: CharacterCardAdapter
    
    /**
     * Kept after the buy dialog opens so a later successful equip can dismiss it.
     */
    private var purchaseDialog: CharacterCardDialog? = null

    private fun onBuyClick(view: View) {
        if (AppHelper.isFastClick()) return

        val position = adapter.getSelectedPosition()
        if (position == -1) {
            ToastUtil.show("先选择自己喜欢的卡片哦～")
            return
        }

        // A draw card is never blocked as owned, because the id check excludes -1. Only owned
        // direct cards stop here.
        val item = adapter.getItem(position) as CharacterCardItem? ?: return
        if (item.id != -1L && item.owned) {
            ToastUtil.show("已拥有")
            return
        }

        // 购买逻辑
        viewModel.buyOrDrawCard(item)
    }

    private fun setupRecyclerLayout() {
        val padding = SizeUtils.dp2px(15f)

        binding.episodeList.apply {
            setPadding(padding, 0, padding, 0)
            // With clipping off, the 15dp side padding becomes scrollable space, so the first and
            // last cards can scroll in from the edges instead of being cut off.
            clipToPadding = false
            clipChildren = false
        }
    }

    private fun showCard(position: Int) {
        val item = adapter.getItem(position) as CharacterCardItem? ?: return
        
        // 1. Control bar always visible
        binding.controlBar.visibility = View.VISIBLE

        // 2. Logic for Video/Cover
        if (item.id == -1L) {
            // Draw card - Always Cover
            binding.videoView.release()
            binding.videoView.visibility = View.GONE
            binding.coverImage.visibility = View.VISIBLE
            binding.titleText.text = requireContext().getString(R.string.open_card)
        } else {
             if (item.videoUrl.isNotEmpty()) {
                 // Direct card with video - Auto play
                 binding.coverImage.visibility = View.VISIBLE
                 binding.videoView.visibility = View.VISIBLE
                 // The old playback is released before the new URL is set. The cover stays visible
                 // until the state listener in initViewData hides it.
                 binding.videoView.release()
                 // Use cache for ta
                 val actualUrl = ProxyCacheManager.getProxy(requireContext()).getProxyUrl(item.videoUrl)
                 binding.videoView.setUrl(actualUrl)
                 binding.videoView.start()
             } else {
                 // No video - Cover
                 binding.videoView.release()
                 binding.videoView.visibility = View.GONE
                 binding.coverImage.visibility = View.VISIBLE
             }
             binding.titleText.text = requireContext().getString(R.string.str_buy)
        }

        // 3. Common Info
        ImageLoader.loadImageNoFade(requireContext(), item.imageUrl, binding.coverImage)

        // Use localized string for price display
        binding.countText.text = requireActivity().getString(R.string.str_price_per_time).replace("100", item.price.toString())
    }

    override fun initViewData() {
        adapter = CharacterCardAdapter(requireContext())
        binding.episodeList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.episodeList.adapter = adapter
        
        setupRecyclerLayout()
        
        // Playback does not loop, so once a clip stops, the listener below puts the cover back.
        binding.videoView.setScreenScaleType(5)
        binding.videoView.setLooping(false)
        binding.videoView.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // Hides the cover that showCard left visible, revealing the video underneath.
                    3 -> {
                        binding.coverImage.visibility = View.GONE
                    }
                    5 -> {
                        binding.videoView.visibility = View.GONE
                        binding.coverImage.visibility = View.VISIBLE
                    }
                }
            }
        })

        adapter.setOnCardClickListener { _, position ->
            if (position != -1) {
                // Posting defers showCard until the adapter's click handling has returned.
                binding.episodeList.post {
                    showCard(position)
                }
            }
        }

        // Bind Listeners
        binding.playerContainer.setOnClickListener { v -> onBuyClick(v) }
    }

    override fun onDestroyView() {
        // The release sits in a try so that a failure still lets super.onDestroyView run.
        try {
            binding.videoView.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        binding.videoView.pause()
    }

    override fun onResume() {
        super.onResume()

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.cardHomeLiveData.observe(viewLifecycleOwner) { resp ->
            resp?.let {
                val allItems = ArrayList<CharacterCardItem>()

                // 1. Add Draw Card if Enabled
                if (it.characterCardDrawEnabled) {
                    // The placeholder copy gets its image from the resource constant, or an empty
                    // string if the lookup returns null. Its price is the draw price.
                    allItems.add(adapter.getPlaceholderItem().copy(
                        imageUrl = ResourceLookup.getConstant("draw.card.image.url") ?: "",
                        price = it.drawPrice
                    ))
                }

                // 2. Add Direct Cards
                if (it.characterCardBuyEnabled) {
                    // A null directCards simply adds nothing. If both flags are off, the list is
                    // empty and the preview is left as it was.
                    it.directCards?.let { cards ->
                        allItems.addAll(cards)
                    }
                }
                
                adapter.setItems(allItems)

                if (allItems.isNotEmpty()) {
                    val pendingId = viewModel.pendingCardId
                    var targetIndex = -1
                    // A pendingCardId of 0 means no card was requested. Otherwise it is cleared
                    // after one lookup, so the jump happens only once.
                    if (pendingId != 0L) {
                        // If the requested id is not in the list, targetIndex stays -1 and the
                        // default view below is used.
                        targetIndex = allItems.indexOfFirst { item ->
                            item.id == pendingId
                        }
                        viewModel.pendingCardId = 0L
                    }

                    if (targetIndex != -1) {
                        binding.episodeList.scrollToPosition(targetIndex)
                        // The selection is applied only when it differs, then the card is shown as
                        // if the user had tapped it.
                        if (adapter.getSelectedPosition() != targetIndex) {
                            adapter.setSelectedPosition(targetIndex)
                        }
                        showCard(targetIndex)
                    } else {
                        // Default state (hide control bar, show equipped card)
                        adapter.setSelectedPosition(-1)
                        if (adapter.getSelectedPosition() == -1) {
                            // With nothing selected, the buy bar is hidden and the preview shows
                            // the currently equipped card's video or cover instead.
                            binding.controlBar.visibility = View.GONE
                            // Show equipped card
                            if (it.equippedCardVideoUrl.isNotEmpty()) {
                                binding.coverImage.visibility = View.VISIBLE
                                binding.videoView.visibility = View.VISIBLE
                                binding.videoView.release()
                                // Use cache for ta player
                                val actualUrl = ProxyCacheManager.getProxy(requireContext()).getProxyUrl(it.equippedCardVideoUrl)
                                binding.videoView.setUrl(actualUrl)
                                binding.videoView.start()
                            } else {
                                binding.videoView.release()
                                binding.videoView.visibility = View.GONE
                                binding.coverImage.visibility = View.VISIBLE
                            }
                            ImageLoader.loadImageNoFade(requireContext(), it.equippedCardImageUrl, binding.coverImage)
                        }
                    }
                }
            }
        }
    }

    override fun createBindingConfig(): BindingConfig = 
        BindingConfig(R.layout.fragment_character_card_ta, 59, getActivityViewModel(CharacterCardViewModel::class.java).also { viewModel = it as CharacterCardViewModel })

    override fun setupViews() {
        // buyResult LiveData gets cleared here after handling
        viewModel.cardBuyResultLiveData.observe(this) { result ->
            if (result != null) {
                // The result is a pair. The first value says the card is still being generated.
                // The second is the card returned by the purchase.
                val (isGenerating, buyResp) = result
                if (isGenerating) {
                    // Still generating
                    ToastUtil.show("正在生成中请稍后")
                } else {
                    // Update card state locally
                    val currentList = adapter.getItems2().toMutableList()
                    val position = adapter.getSelectedPosition()
                    // The bought card replaces the selected slot. If the selection is out of
                    // range, nothing is updated and no dialog opens, but the result is still
                    // consumed below.
                    if (position >= 0 && position < currentList.size) {
                        currentList[position] = buyResp
                        adapter.setItems(currentList)
                        // The selection is set again after setItems so the bought card stays
                        // highlighted.
                        adapter.setSelectedPosition(position)
                        
                        ToastUtil.show("购买成功")
                        
                        // Auto show dialog
                        purchaseDialog = CharacterCardDialog(requireContext(), false, false, buyResp).apply {
                            setOnCollapse {}
                            setOnUse {
                                // Choosing use in the dialog equips the bought card. The outcome
                                // arrives through equippedData.
                                viewModel.equipCard(buyResp, true)
                            }
                        }
                        purchaseDialog?.show()
                    }
                }
                // Resetting the value to null keeps a purchase from being handled twice when the
                // observer fires again.
                viewModel.cardBuyResultLiveData.value = null // Consume the result
            }
        }
        
        viewModel.equippedData.observe(this) { success ->
            if (isResumed) {
                if (success) {
                    ToastUtil.show("装扮成功")
                    purchaseDialog?.dismiss()
                } else {
                    ToastUtil.show("装扮失败")
                }
            }
        }
    }
}
