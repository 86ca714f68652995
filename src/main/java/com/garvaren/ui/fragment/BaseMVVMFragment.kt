/*
 * Base fragment whose onCreateView inflates a ViewBinding, optionally under a theme, and creates
 * the ViewModel. It then runs subclass setup in a fixed order: createRootView, bindViews,
 * onBindingReady, onViewModelReady, onViewReady. The binding is held only from createRootView
 * until onDestroyView.
 */
package com.garvaren.ui.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.garvaren.mvvm.viewModel.base.BaseViewModel

/**
 * Fragment 基类：
 *  - 规范 ViewBinding 生命周期（onCreateView 填充，onDestroyView 置空）
 *  - 提供统一的主题包裹与 Inflater 克隆
 *  - 追加可覆写的生命周期钩子，便于子类扩展各阶段逻辑
 */
public abstract class BaseMVVMFragment<VB : ViewBinding, VM : BaseViewModel> : BaseRxFragment() {

    //ViewModel
    protected lateinit var viewModel: VM

    //ViewBinding
    private var _binding: VB? = null

    /**
     * Throws instead of returning null, so any access before createRootView or after onDestroyView
     * fails at once.
     */
    protected val binding: VB
        get() = _binding ?: error("Binding is not initialized")

    /**
     * 创建真实的 ViewModel 实例。
     */
    protected abstract fun createViewModel(): VM

    /**
     * 处理 Inflater 默认逻辑，支持主题包裹。
     */
    protected open fun createThemedInflater(inflater: LayoutInflater, container: ViewGroup): LayoutInflater {
        val themeId = getThemeResId()
        // Resources.ID_NULL is 0, the default from getThemeResId. Any other ID yields a cloned
        // inflater whose context wraps the fragment's context with that theme.
        return if (themeId != Resources.ID_NULL) {
            val themedContext = ContextThemeWrapper(requireContext(), themeId)
            inflater.cloneInContext(themedContext)
        } else {
            inflater
        }
    }

    /**
     * 主题资源 ID，返回 0 时不包裹主题。
     */
    protected open fun getThemeResId(): Int = Resources.ID_NULL

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A null container throws, so this fragment must be placed into a parent view.
        val containerView = container ?: throw IllegalStateException("Container cannot be null")
        val rootView = createRootView(inflater, containerView)
        bindViews(rootView)
        onBindingReady()
        onViewModelReady()
        onViewReady()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped while the fragment itself may live on; viewModel stays assigned.
        _binding = null
    }

    protected open fun createRootView(inflater: LayoutInflater, container: ViewGroup): View {
        val themedInflater = createThemedInflater(inflater, container)
        val inflatedBinding = inflateBinding(themedInflater, container)
        _binding = inflatedBinding
        // Runs on every view creation, after _binding is stored, so createViewModel can already
        // read binding.
        viewModel = createViewModel()
        return binding.root
    }

    /**
     * 依据 inflater 创建 ViewBinding。
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    /**
     * 初始化控件与数据绑定。
     */
    protected abstract fun bindViews(rootView: View)

    /**
     * ViewBinding 构建完成后触发。
     */
    protected open fun onBindingReady() {}

    /**
     * ViewModel 初始化完成后触发。
     */
    protected open fun onViewModelReady() {}

    /**
     * 视图创建流程最后触发，可用于订阅事件或加载数据。
     */
    protected open fun onViewReady() {}
}
