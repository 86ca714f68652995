/*
 * Lists diary notes in a RecyclerView inside a SmartRefresh layout, backed by DiaryNotesViewModel.
 * initView builds the adapter, clears the global dot, records for the current uid that the diary
 * was shown, and routes pull-to-refresh to loadNotes(true) and load-more to loadNotes(false);
 * initData starts the first load. Each list the ViewModel emits replaces the adapter items,
 * switches the empty container, fills a date header, and ends both refresh animations. Tapping an
 * item logs an analytics event and opens the detail screen through AppNavigator.
 */
package com.garvaren.ui.activity.diary

import app.ui.adapter.DiaryListAdapter
import app.analytics.AnalyticsEventBuilder
import app.analytics.EventTracker
import app.analytics.EventType
import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import com.garvaren.domain.event.GlobalState
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.ListRefreshBinding
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.DiaryNotesViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@SuppressLint("SetTextI18n")
class DiaryListActivity : BaseActivity<ListRefreshBinding>() {

    lateinit var viewModel: DiaryNotesViewModel

    /**
     * Set in initView; initListener and initObserver both use it, so they need initView to have
     * run first.
     */
    lateinit var adapter: DiaryListAdapter

    // 17 为布局中绑定变量的 id
    override fun createViewModelConfig() = BindingConfig(R.layout.activity_diary_list, 17, getViewModel(DiaryNotesViewModel::class.java).also { viewModel = it as DiaryNotesViewModel })

    override fun initListener() {
        binding.viewDivider.setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener { item, position ->
            // 处理点击事件
            EventTracker.getInstance().track(
                AnalyticsEventBuilder.create()
                    .withCategory("MossieNote").withPage("personInfo")
                    .withAction("Button").withType(EventType.Click)
                    .putParam("noteId", item.noteId)
                    .build()
            )
            AppNavigator.openDiary(this@DiaryListActivity, item)
        }
    }

    override fun initObserver() {
        viewModel.toastMessage.observe(this) {
            ToastUtil.show(it)
        }
        viewModel.notesLiveData.observe(this) { list ->
            adapter.setItems(list)
            // The header is filled only while its text is empty, from the first note's createDate
            // read as epoch milliseconds; Locale.CHINA gives, for example, "星期一，3月3日".
            if (list.size > 0 &&  binding.tvEmpty.text.toString() == ""){
                val date = Date(list[0].createDate)
                val yearFormat = SimpleDateFormat("EEEE，M月d日", Locale.CHINA)
                binding.tvEmpty.text = yearFormat.format(date)
                binding.llContainer.visibility = View.GONE
            }
            if (list.size > 0) binding.llContainer.visibility = View.GONE
            // An empty list shows the container and today's date; because the text is then not
            // empty, a later non-empty list keeps that date instead of the first note's.
            if (list.size == 0) {
                binding.llContainer.visibility = View.VISIBLE
                val sdf = SimpleDateFormat("EEEE，M月d日", Locale.CHINA)
                binding.tvEmpty.text = sdf.format(Date())
            }
            // Both animations are ended on every emission, since the observer does not track which
            // action started the load.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            // Turns off load-more once the ViewModel reports that there are no more pages.
            binding.refreshLayout.setEnableLoadMore(viewModel.isHasMore)
        }
    }

    override fun initView() {
        StatusBarUtil.setStatusBarColor(activity = this, statusBarColor = null)
        StatusBarUtil.setLightStatusBar(activity = this, isLightMode = true)
        GlobalState.updateDot { it.copy(false) }
        UserPrefs.setDiaryShown(UserPrefs.getLoginInfo().uid.toString())
        adapter = DiaryListAdapter(this@DiaryListActivity).apply {
            binding.recyclerView.adapter = this
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this@DiaryListActivity)
        binding.refreshLayout.setPrimaryColorsId(R.color.color_FAF9F3)
        // Enabled at the start; the observer then syncs it with isHasMore.
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // true is passed for refresh and for the first load in initData, and false for
                // load-more.
                viewModel.loadNotes(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.loadNotes(false)
            }

        })
    }

    override fun initData() {
        viewModel.loadNotes(true)
    }
}
