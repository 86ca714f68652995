/*
 * Shows the user's collected dolls in a two-column grid with pull-to-refresh, and passes doll
 * choices back to the Unity scene on the way out. The view model's collectHouse data fills the
 * adapter and switches between the empty-state text and the list. Tapping a doll opens a dialog
 * whose callbacks either reload the list or record a doll id, open Unity and finish. The recorded
 * choices are sent to Unity at most once by triggerExitParams, which finish also calls after a
 * refresh or close-up choice.
 */
package com.garvaren.ui.activity.chat

import app.ui.adapter.CompanionDollAdapter
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.base.BaseActivity
import com.google.gson.Gson
import com.garvaren.domain.bean.IntimacyRuleBean
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ResourceLookup
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.unity.HRUnityActivity
import app.binding.SmartRefreshBinding
import app.dialog.CollectHouseDollDialog
import app.dialog.IntimacyRuleDialog
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.json.JSONObject
import com.scwang.smart.refresh.layout.api.RefreshLayout
import toast.ToastUtil
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.CollectHouseViewModel

class CollectHouseActivity : BaseActivity<SmartRefreshBinding>() {

    private lateinit var viewModel: CollectHouseViewModel
    private lateinit var adapter: CompanionDollAdapter
    /**
     * These flags and dollId are set only by the doll dialog callbacks and are what
     * triggerExitParams writes into its JSON for Unity.
     */
    private var refreshPending = false
    private var middleBigPending = false
    private var changeClothPending = false
    private var dollId = 0L
    /**
     * Set by the first triggerExitParams call, so the Unity messages are queued at most once even
     * though both the dialog callbacks and finish call it.
     */
    private var exited = false

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(CollectHouseViewModel::class.java) as CollectHouseViewModel
        return BindingConfig(R.layout.activity_collect_house, 14, viewModel)
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightMode(this,true)
        adapter = CompanionDollAdapter(this)
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter
        // Only pull-to-refresh is enabled; each refresh reloads the whole list through
        // loadCollectHouse.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)
    }

    override fun initData() {
        viewModel.loadCollectHouse()
    }

    override fun initListener() {
        binding.bottomView.setOnClickListener { onCloseClick(it) }
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.loadCollectHouse()
            }
        })
        binding.topView.setOnClickListener { onRuleClick(it) }
        adapter.setOnItemClickListener { item, _ ->
            CollectHouseDollDialog(
                this,
                item,
                {
                    // The list reloads now, but Unity learns of the refresh only when this
                    // activity finishes.
                    refreshPending = true
                    viewModel.loadCollectHouse()
                },
                { id ->
                    middleBigPending = true
                    dollId = id
                    // Runs before finish so the JSON carries the close-up flag and this id; finish
                    // then skips a second call because exited is set.
                    triggerExitParams()
                    AppNavigator.openHrUnity(this, UserPrefs.loginInfo)
                    finish()
                },
                { id ->
                    changeClothPending = true
                    dollId = id
                    // Needed here because finish does not call triggerExitParams itself for a
                    // clothing change alone.
                    triggerExitParams()
                    AppNavigator.openHrUnity(this, UserPrefs.loginInfo)
                    finish()
                }
            ).show()
        }
    }

    override fun initObserver() {
        viewModel.collectHouse.observe(this) { resp ->
            binding.refreshLayout.finishRefresh()
            // A null response counts as an empty list, so the empty-state text shows instead of
            // the list.
            val dolls = resp?.dolls ?: emptyList()
            adapter.setItems(dolls)
            binding.firstText.visibility = if (dolls.isEmpty()) View.VISIBLE else View.GONE
            binding.refreshLayout.visibility = if (dolls.isEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.toastMessage.observe(this) { msg ->
            msg?.takeIf { it.isNotEmpty() }?.let { ToastUtil.show(it) }
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onRuleClick(view: View) {
        showIntimacyRule()
    }

    // Leaves the Unity close-up mode and hands the doll state back to Unity; runs at most once.
    private fun triggerExitParams() {
        if (exited) return
        exited = true
        try {
            // The close-up exit is queued first and the parameters follow 500 ms later.
            HRUnityActivity.queueUnityMessage("AvatarCloseUpCameraController", "ExitMiddleBigMode", "")
            val json = JSONObject()
            json.put("isRefresh", refreshPending)
            json.put("isMiddleBig", middleBigPending)
            json.put("isChangeCloth", changeClothPending)
            // Stays 0 when no doll was chosen, for example after a refresh only.
            json.put("dollId", dollId)
            HRUnityActivity.queueUnityMessageDelayed("MultiPlayerController", "HandleEmpathyDollNativeParams", json.toString(), 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun finish() {
        // After only a refresh, refreshPending is true and exited false, so the parameters are
        // sent; with nothing pending the activity closes without messaging Unity.
        if ((refreshPending || middleBigPending) && !exited) {
            triggerExitParams()
        }
        super.finish()
    }

    private fun showIntimacyRule() {
        val ruleStr = ResourceLookup.getConstant("ai.companion.doll.rule")
        // With no rule constant, tapping the top view does nothing.
        if (ruleStr.isNullOrEmpty()) return
        try {
            val bean = Gson().fromJson(ruleStr, IntimacyRuleBean::class.java)
            if (bean != null) {
                IntimacyRuleDialog(this, bean).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
