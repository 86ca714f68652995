/*
 * Base fragment for the Unity-hosted screens. It applies the Unity overlay theme and routes
 * binding inflation to createBinding, which always receives a non-null container with attach set
 * to false. bindViews is split into four optional steps.
 */
package com.garvaren.unity.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvaren.mvvm.viewModel.base.BaseViewModelKt
import com.garvaren.ui.R
import com.garvaren.ui.fragment.BaseMVVMFragment
import androidx.viewbinding.ViewBinding

abstract class BaseUMVVMFragment<VB : ViewBinding, VM : BaseViewModelKt> : BaseMVVMFragment<VB, VM>() {
    override fun getThemeResId(): Int {
        return R.style.MaterialOverlayForUnity
    }

    final override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB {
        // requireNotNull throws IllegalArgumentException if the fragment is inflated without a
        // container.
        return createBinding(inflater, requireNotNull(container), false)
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup, attach: Boolean): VB

    /**
     * Subclasses either override bindViews or fill these steps, which run in this order.
     */
    override fun bindViews(rootView: View) {
        initView(rootView)
        initListener()
        observeData()
        loadData()
    }

    protected open fun initView(rootView: View) {}

    protected open fun initListener() {}

    protected open fun observeData() {}

    protected open fun loadData() {}
}
