/*
 * Shows how the loaded "mossise" entity compares with the signed-in user, filling the view from
 * AppearanceViewModel's mossiseInfoLiveData and comparing it with userInfoLiveData.
 * createBindingConfig sets the shared viewModel. setupViews registers the observers, and onResume
 * asks for a fresh result on every resume, so updateUi re-runs each time new data arrives. Two
 * info views open explanatory dialogs that share a single dialog field. The edit and next actions
 * pass the current entity's name to AppNavigator.openEditTolan. Test mode, read from the hosting
 * OurAppearanceActivity, swaps the edit entry for a next button.
 */
package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.garvaren.domain.resp.OAMossiseInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.activity.ourappearance.OurAppearanceActivity
import app.binding.PersonalityResultBinding
import app.dialog2.ConfirmDialog
import toast.ToastUtil
import app.viewmodel.AppearanceViewModel

class OurAlienFragment : BaseFragment<PersonalityResultBinding>() {
    private lateinit var viewModel: AppearanceViewModel
    private lateinit var textFont: Typeface
    private var dialog: ConfirmDialog? = null

    /**
     * Dismisses any dialog still open first, so at most one ConfirmDialog is showing and the field
     * always holds the visible one.
     */
    private fun showRebelliousDialog(v: View) {
        if (null != dialog) {
            dialog?.dismiss()
        }
        dialog = ConfirmDialog(
            requireActivity(),
            getString(R.string.str_rebellious_nature),
            getString(R.string.aeContent1)
        ).also {
            it.show()
        }
    }

    /**
     * Uses the same dialog field as showRebelliousDialog, so opening either dialog closes the
     * other one first.
     */
    private fun showCoreDimensionDialog(v: View) {
        if (null != dialog) {
            dialog?.dismiss()
        }
        dialog = ConfirmDialog(
            requireActivity(),
            getString(R.string.str_core_dimension),
            getString(R.string.aeContent2)
        ).also {
            it.show()
        }
    }

    private fun openDetail(v: View) {
        // Does nothing if no entity has loaded yet, so a tap before data arrives is ignored.
        viewModel.mossiseInfoLiveData.value?.let {
            AppNavigator.openEditTolan(activity, it.name, false)
        }
    }

    private fun openDetailAndFinish(v: View) {
        // The activity finishes only when an entity was present and navigation was started.
        viewModel.mossiseInfoLiveData.value?.let {
            AppNavigator.openEditTolan(activity, it.name, true)
            requireActivity().finish()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewBound() {
        binding.vRebelliousNature.setOnClickListener(this::showRebelliousDialog)
        binding.vCoreDimension.setOnClickListener(this::showCoreDimensionDialog)
        binding.vEditIntro.setOnClickListener(this::openDetail)
        binding.tvNext.setOnClickListener(this::openDetailAndFinish)
    }

    override fun initViewData() {
        textFont =
            Typeface.createFromAsset(activity?.assets, "ALIMAMASHUHEITI-BOLD.TTF")
        binding.tvName.typeface = textFont
        binding.tvNote2.text = viewModel.getLoginInfo3().nickname
        // The cast requires the host to be OurAppearanceActivity. In test mode the next button
        // replaces the edit entry, and 130dp of bottom padding keeps content clear of it.
        if ((activity as OurAppearanceActivity).isTest) {
            binding.tvNext.visibility = View.VISIBLE
            binding.vEditIntro.visibility = View.GONE
            binding.clMain.setPadding(0, 0, 0, SizeUtils.dp2px(130f))
        }
    }

    @SuppressLint("SetTextI18n")
    fun observeData() {
        viewModel.toastMessage.observe(this) { ToastUtil.show(it) }
        viewModel.mossiseInfoLiveData.observe(this, this::updateUi)
    }

    private fun updateUi(info: OAMossiseInfo?) {
        // Null emissions are skipped, so the views keep their previous values.
        if (info == null) return
        binding.tvName.text = info.name
        binding.tvNote1.text = info.name
        binding.tvLabel3.text = "${info.name}如何看待你"
        // tagList must hold at least three entries, or the indexing throws.
        binding.tvTag1.text = info.tagList[0]
        binding.tvTag2.text = info.tagList[1]
        binding.tvTag3.text = info.tagList[2]
        Glide.with(this)
            .load(info.image)
            .into(binding.ivIcon)
        binding.tvContent.text = info.desc
        binding.vProgress.apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // Places the progress marker proportionally along a 145dp track, taking
            // compatibility/100 as the fraction and pulling the marker back by 4.5dp.
            params.leftMargin =
                (info.compatibility / 100 * SizeUtils.dp2px(145f) - SizeUtils.dp2px(4.5f)).toInt()
            layoutParams = params
        }
        binding.tvRebelliousNature.text = "${info.compatibility}%"
        binding.tvCoreDimension.text = info.coreDimension

        // Reads userInfoLiveData with !!, so the user's result must already be loaded whenever
        // entity info arrives.
        binding.rcResult.setCompareData(
            viewModel.userInfoLiveData.value!!.dimensionInfo,
            info.dimensionInfo,
            6f,
            3
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, for example when returning from the edit screen.
        viewModel.loadTestResult()
    }

    override fun createBindingConfig(): BindingConfig {
        // The viewModel is assigned here. Any other callback that reads it before this point would
        // hit an uninitialised lateinit.
        viewModel = getViewModel(AppearanceViewModel::class.java)!!
        return BindingConfig(R.layout.fragment_our_alien, 50, viewModel)
    }

    override fun setupViews() {
        observeData()
    }
}
