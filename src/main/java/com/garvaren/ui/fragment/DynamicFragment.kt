/*
 * Shows one user's card items in a three-column grid with pull-to-refresh and load-more, using the
 * "arg_uid" argument or, without arguments, the logged-in user's id. createBindingConfig is what
 * assigns viewModel, so the base class must call it before initViewData and setupViews; setupViews
 * then requests the first page. The view model's stateLiveData drives the list: on state 3 the
 * adapter receives contentItems when they are loaded, the list stops its indicators and load-more
 * follows hasMore. A tap copies the card owner's relation, avatar and nickname onto the item, then
 * opens either a video screen or an image list.
 */
package com.garvaren.ui.fragment

import app.binding.FragmentSmartListBinding
import app.ui.adapter.ZanDetailAdapter
import app.util.UserPrefs
import app.viewmodel.UserCardViewModel
import com.garvaren.domain.resp.CardItemListInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.view.SmartRecyclerView

class DynamicFragment :
    BaseFragment<FragmentSmartListBinding>() {
    private lateinit var viewModel: UserCardViewModel
    private lateinit var adapter: ZanDetailAdapter
    private var uid = 0L

    companion object {}

    override fun initViewData() {
        // The fallback applies only when the arguments bundle is null; a bundle without "arg_uid"
        // makes getLong return 0, not the login uid.
        uid = arguments?.getLong("arg_uid") ?: UserPrefs.loginInfo.uid
        viewModel.setUserId(uid)
        adapter = ZanDetailAdapter(context, object : ZanDetailAdapter.OnItemClickListener {
            override fun onItemSelected(item: CardItemListInfo?) {
                item?.let {
                    // fileType 1 opens the video screen, but items with status 2 are ignored and
                    // the tap does nothing.
                    if (item.fileType == 1) {
                        if (item.status == 2) {
                            return
                        }
                        item.relation = viewModel.getCardUser().relation
                        item.avatar = viewModel.getCardUser().avatar
                        item.nickName = viewModel.getCardUser().nickname
                        AppNavigator.openCardVideo(context, item, true)
                    } else {
                        // Any other fileType opens the image list, and only when getCardUser
                        // returns a user; otherwise the tap is dropped.
                        viewModel.getCardUser()?.let {
                            item.relation = it.relation
                            item.avatar = it.avatar
                            item.nickName = it.nickname
                            AppNavigator.openCardImageList(activity, item, true)
                        }
                    }
                }
            }
        })
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setGridLayout(3)
        // Refresh passes true and load-more passes false to the same loadContents call.
        binding.recyclerView.setSmartListener(object : SmartRecyclerView.RefreshListener {
            override fun onRefresh() {
                viewModel.loadContents(true)
            }

            override fun onLoadMore() {
                viewModel.loadContents(false)
            }

        })
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Only state 3 touches the UI; every other state value is ignored here.
            if (it == 3) {
                if (viewModel.isContentsLoaded()) {
                    adapter.setItems(viewModel.contentItems)
                }
                // Indicators are finished and load-more re-evaluated on state 3 even when contents
                // are not loaded, so a failed load still stops the spinner.
                binding.recyclerView.finishAll()
                binding.recyclerView.setLoadMoreEnabled(viewModel.hasMore())
            }
        }
    }

    override fun createBindingConfig(): BindingConfig {
        return BindingConfig(R.layout.fragment_dynamic, 18,
            getViewModel(UserCardViewModel::class.java)!!.apply {
                // Assigning the field here is what makes viewModel usable in the later lifecycle
                // methods.
                viewModel = this
            })
    }

    override fun setupViews() {
        viewModel.loadContents(true)
    }
}
