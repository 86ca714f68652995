/*
 * Shows the signed-in user's own result card, with a collapsible detail section and a cover image
 * sized from the screen width. The same image is loaded into two ImageViews of identical size:
 * ivIcon through ImageLoader, and ivIconTopRounded through a Glide CenterCrop plus
 * RoundCornerTransformation. onToggleExpand shows one or the other, depending on whether the
 * content is expanded. Data flows from AppearanceViewModel's userInfoLiveData, which setupViews
 * observes before it calls loadTestResult. In test mode the card starts expanded, and a next
 * button moves the host activity to page 1.
 */
package com.garvaren.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.activity.ourappearance.OurAppearanceActivity
import app.binding.CompanionCardBinding
import toast.ToastUtil
import unnamed.RoundCornerTransformation
import app.util.AppHelper
import app.viewmodel.AppearanceViewModel

class OurMeFragment : BaseFragment<CompanionCardBinding>() {
    private lateinit var viewModel: AppearanceViewModel
    private lateinit var textFont: Typeface

    /**
     * Starts false, which matches initViewData showing ivIcon and hiding ivIconTopRounded.
     */
    private var expanded = false
    private var coverWidth: Int = 0
    private var coverHeight: Float = 0f

    /**
     * Each state flips every paired view together: collapsed shows ivIcon and vBCover1 with a down
     * arrow, while expanded shows blContent, ivIconTopRounded and vBCover2 with an up arrow.
     */
    private fun onToggleExpand(v: View) {
        if (expanded) {
            binding.blContent.visibility = View.GONE
            binding.vBCover1.visibility = View.VISIBLE
            binding.vBCover2.visibility = View.GONE
            binding.vArrow.background = resources.getDrawable(R.drawable.arrow_down)
            binding.ivIcon.visibility = View.VISIBLE
            binding.ivIconTopRounded.visibility = View.GONE
            expanded = false
        } else {
            binding.blContent.visibility = View.VISIBLE
            binding.vBCover1.visibility = View.GONE
            binding.vBCover2.visibility = View.VISIBLE
            binding.vArrow.background = resources.getDrawable(R.drawable.arrow_up)
            binding.ivIcon.visibility = View.GONE
            binding.ivIconTopRounded.visibility = View.VISIBLE
            expanded = true
        }
    }

    private fun openAppearance(v: View) {
        (activity as OurAppearanceActivity).selectPage(1)
    }

    private fun updateIconSize() {
        // The cover spans the screen minus 46dp. For example, a 658px-wide cover gets a height of
        // 685px.
        coverWidth = (AppHelper.getScreenWidth() - SizeUtils.dp2px(46f))
        // keeps the cover image's 658:685 aspect ratio
        coverHeight = coverWidth * (132f + 553f) / (82f + 576f)
        // Both image views get the same size, so toggling between them keeps the card the same
        // size.
        binding.ivIcon.applyIconLayout()
        binding.ivIconTopRounded.applyIconLayout()
    }

    private fun loadIcons(url: String) {
        // The corner radius is 15dp, the same value the Glide transformation uses for the other
        // view.
        val radius = SizeUtils.dp2px(15f)
        ImageLoader.loadRoundedCornersImage(context, url, radius, binding.ivIcon)
        binding.ivIconTopRounded.loadRoundedIcon(url)
    }

    private fun View.loadRoundedIcon(url: String) {
        // If the fragment has no context, nothing is loaded.
        this@OurMeFragment.context?.let {
            // The request is sized to coverWidth by coverHeight, so updateIconSize must have
            // computed them first.
            Glide.with(it)
                .load(url)
                .transform(
                    com.bumptech.glide.load.MultiTransformation(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        RoundCornerTransformation(
                            SizeUtils.dp2px(15f),
                            SizeUtils.dp2px(15f)
                        )
                    )
                )
                .override(coverWidth, coverHeight.toInt())
                .into(this as ImageView)
        }
    }

    private fun View.applyIconLayout() {
        // Assumes the view already has layout params; assigning them back makes the view lay out
        // again at the new size.
        layoutParams.let {
            it.width = coverWidth
            it.height = coverHeight.toInt()
            layoutParams = it
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewBound() {
        // The listener must be set before performClick below, or the simulated tap would do
        // nothing.
        binding.vArrow.setOnClickListener(this::onToggleExpand)
        binding.tvNext.setOnClickListener(this::openAppearance)
        if ((activity as OurAppearanceActivity).isTest) {
            // The simulated tap runs onToggleExpand once, so test mode opens the card already
            // expanded.
            binding.vArrow.performClick()
        }
    }

    override fun initViewData() {
        textFont =
            Typeface.createFromAsset(activity?.assets, "ALIMAMASHUHEITI-BOLD.TTF")
        binding.tvUserName.typeface = textFont
        binding.tvName.typeface = textFont
        binding.ivIcon.visibility = View.VISIBLE
        binding.ivIconTopRounded.visibility = View.GONE
        updateIconSize()
        // Test mode shows the next button and gives rcResult a 130dp bottom margin so the button
        // does not cover it.
        if ((activity as OurAppearanceActivity).isTest) {
            binding.tvNext.visibility = View.VISIBLE
            binding.rcResult.apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.bottomMargin = SizeUtils.dp2px(130f)
                layoutParams = params
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun observeData() {
        viewModel.toastMessage.observe(this) { ToastUtil.show(it) }

        viewModel.userInfoLiveData.observe(this) {
            // Null emissions are skipped, leaving the card as it was.
            it?.let {
                loadIcons(it.image)
                binding.tvUserName.text = viewModel.getLoginInfo3().nickname
                // tagList must hold at least three entries, or the indexing throws.
                binding.tvTag1.text = it.tagList[0]
                binding.tvTag2.text = it.tagList[1]
                binding.tvTag3.text = it.tagList[2]

                binding.tvName.text = it.name
                binding.tvContent.text = it.desc
                binding.blProgress.apply {
                    val params = layoutParams as RelativeLayout.LayoutParams
                    // The bar width scales with complete. At 100 it spans the full SizeUtils.dp2px(134f)
                    // width, and at 50 it spans half of it.
                    params.width = ((it.complete * SizeUtils.dp2px(134f)) / 100).toInt()
                    layoutParams = params
                }
                binding.tvProgress.text = "${it.complete}%"

                binding.rcResult.setData(it.dimensionInfo, 6f, 3)
            }
        }
    }

    override fun createBindingConfig(): BindingConfig {
        viewModel = getViewModel(AppearanceViewModel::class.java)!!
        return BindingConfig(R.layout.fragment_our_me, 50, viewModel)
    }

    override fun setupViews() {
        observeData()
        // Observers are registered first, then the result is requested.
        viewModel.loadTestResult()
    }
}
