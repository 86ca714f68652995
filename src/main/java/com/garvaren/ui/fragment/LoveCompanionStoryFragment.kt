/*
 * Shows the companion's story list from the activity-scoped CharacterCardViewModel and turns a tap
 * on an unlocked story into a selection. The story list and the companion's name arrive through
 * LiveData observers, and the name is given to the adapter as keyword. When the ViewModel reports
 * a selected uid above zero, the fragment posts a SELECT_STORY event with that uid as a string,
 * finishes the host activity and clears the selection. viewModel is assigned in
 * createBindingConfig, so setupViews needs that call to have happened first.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.CompanionStoryAdapter
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garvaren.domain.event.LoveCompanionEvent
import com.garvaren.domain.resp.CompanionStoryItem
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.RecyclerPageBinding2
import org.greenrobot.eventbus.EventBus
import toast.ToastUtil
import app.viewmodel.CharacterCardViewModel

/**
 * 角色剧情列表 Fragment。
 */
class LoveCompanionStoryFragment : BaseFragment<RecyclerPageBinding2>() {

    private lateinit var viewModel: CharacterCardViewModel
    private lateinit var storyAdapter: CompanionStoryAdapter

    override fun initViewData() {
        storyAdapter = CompanionStoryAdapter(requireContext())
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = storyAdapter
        storyAdapter.onItemClick = { selectStory(it) }
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getActivityViewModel(CharacterCardViewModel::class.java)
        // 29 为 data binding 变量 id
        return BindingConfig(R.layout.fragment_love_companion_story, 29, viewModel)
    }

    override fun setupViews() {
        viewModel.companionData.observe(viewLifecycleOwner) { companion ->
            storyAdapter.keyword = companion?.name
            // A name change redraws every row, since keyword applies to all items.
            storyAdapter.notifyDataSetChanged()
        }
        viewModel.storyList.observe(viewLifecycleOwner) { stories ->
            val list = stories.orEmpty()
            val keyword = viewModel.companionData.value?.name
            storyAdapter.keyword = keyword
            storyAdapter.submitItems(list)
            binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            binding.rvList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.selectedStoryUid.observe(viewLifecycleOwner) { storyUid ->
            if (storyUid != null && storyUid > 0) {
                // The event is posted before the activity finishes, and the selection is cleared
                // afterwards.
                EventBus.getDefault().post(LoveCompanionEvent(LoveCompanionEvent.Type.SELECT_STORY, storyUid.toString()))
                requireActivity().finish()
                viewModel.clearSelectedStory()
            }
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) { message ->
            if (!message.isNullOrEmpty()) {
                ToastUtil.show(message)
            }
        }
    }

    private fun selectStory(item: CompanionStoryItem) {
        // A locked story shows a toast with its unlock level only when that level is non-null, and
        // never reaches selectStory.
        if (!item.unlocked) {
            item.unlockIntimacyLevel?.let {
                ToastUtil.show(getString(R.string.companion_story_locked_toast, it))
            }
            return
        }
        viewModel.selectStory(item.uid)
    }
}
