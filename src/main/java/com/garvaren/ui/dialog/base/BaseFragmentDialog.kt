/*
 * Base for dialog fragments that build their view from a ViewBinding and style their window from a
 * DialogConfig. The config is merged once, lazily, from three sources in priority order: an
 * explicit setCancelable value, a config given through withConfig, and the subclass default.
 * Because of this, withConfig and setCancelable only take effect if called before onCreate first
 * reads the config. onCreate applies cancelable. onViewCreated applies touch-outside and runs the
 * four init hooks in order. onStart sets window background, dim, size and gravity, and
 * onDestroyView drops the binding.
 */
package com.garvaren.ui.dialog.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.garvaren.domain.bean.DialogConfig

/**
 * BaseFragment Dialog
 *
 */
abstract class BaseFragmentDialog<VB : ViewBinding> : DialogFragment() {

    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws a
     * NullPointerException.
     */
    protected val binding: VB
        get() = _binding!!

    private var customConfig: DialogConfig? = null

    /**
     * Computed on first access and then fixed, so later withConfig or setCancelable calls do not
     * change it.
     */
    protected val config: DialogConfig by lazy {
        mergeConfig()
    }

    /**
     * 内部使用的isCancelable标志。
     * 用于跟踪用户是否通过setCancelable明确设置了此值。
     */
    private var cancelable: Boolean? = null
    private fun isCancelableOnTouchOutside():Boolean{
        // mergeConfig already folds cancelable into cancelOnTouchOutside. The fallbacks here only
        // matter when both are null, which yields true.
        return config.cancelOnTouchOutside ?: config.cancelable ?: true
    }

    /**
     * 创建默认对话框配置。
     * 子类应覆盖此方法以提供自定义默认值。
     *
     * @return DialogConfig实例。
     */
    protected open fun createDefaultConfig(): DialogConfig {

        return DialogConfig.Builder().build()
    }

    /**
     * 合并配置。
     * 合并顺序：自定义配置 > 默认配置 > 兜底值。
     *
     * @return 合并后的DialogConfig实例。
     */
    private fun mergeConfig(): DialogConfig {
        val default = createDefaultConfig()
        val custom = customConfig
        val builder = DialogConfig.Builder()

        // An explicit setCancelable value wins over both configs. For example,
        // setCancelable(false) with a custom cancelable of true gives false.
        val cancelable = cancelable ?: custom?.cancelable ?: default.cancelable
        // With no touch-outside value in either config, it follows cancelable. For example, custom
        // null, default null and cancelable false give false.
        val cancelOnTouchOutside = custom?.cancelOnTouchOutside ?: default.cancelOnTouchOutside ?: cancelable
        val width = custom?.width ?: default.width
        val height = custom?.height ?: default.height
        val gravity = custom?.gravity ?: default.gravity
        val dimAmount = custom?.dimAmount ?: default.dimAmount
        val backgroundColor = custom?.backgroundColor ?: default.backgroundColor

        // Each builder setter is called only for non-null values, so a field that is unset
        // everywhere stays unset and onStart leaves that window attribute alone.
        cancelable?.let { builder.cancelable(it) }
        cancelOnTouchOutside?.let { builder.cancelOnTouchOutside(it) }
        width?.let { builder.width(it.toInt()) }
        height?.let { builder.height(it.toInt()) }
        gravity?.let { builder.gravity(it.toInt()) }
        dimAmount?.let { builder.dimAmount(it.toFloat()) }
        backgroundColor?.let { builder.backgroundColor(it.toInt()) }
        return builder.build()
    }

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected open fun initViews() {}
    protected open fun initObservers() {}
    protected open fun initData() {}
    protected open fun initListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is normally the first read of config, which triggers the merge. If the merged
        // cancelable is null, the fragment's own default is kept.
        config.cancelable?.let { setCancelable(it) }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createBinding(inflater, container)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // If the dialog or its window is absent, no styling is applied.
        dialog?.window?.apply {
            config.backgroundColor?.let { bg ->
                setBackgroundDrawable(ColorDrawable(bg.toInt()))
            }
            config.dimAmount?.let { dim ->
                setDimAmount(dim.toFloat())
            }
            val params = this.attributes
            config.width?.let { w -> params.width = w.toInt() }
            config.height?.let { h -> params.height = h.toInt() }
            config.gravity?.let { g -> params.gravity = g.toInt() }
            // The modified params are assigned back so the window applies the new width, height
            // and gravity.
            attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes taps on the dialog's content area.
        binding.root.isClickable = true
        // This runs after onCreate, so it uses the already-merged config.
        dialog?.setCanceledOnTouchOutside(isCancelableOnTouchOutside())
        initViews()
        initObservers()
        initData()
        initListeners()
    }

    override fun setCancelable(cancelable: Boolean) {
        // The value is recorded so mergeConfig can prefer it, but only if the config has not been
        // read yet.
        this.cancelable = cancelable
        super.setCancelable(cancelable)

    }

    /**
     * 创建一个在Activity作用域共享的ViewModel的惰性属性。
     * 使用Activity作用域使多个Fragment能共享同一个ViewModel实例。
     *
     * @param clazz ViewModel的Class对象。
     * @return 惰性加载的ViewModel实例。
     */
    protected fun <VM : ViewModel> lazyViewModel(clazz: Class<VM>): Lazy<VM> {
        return lazy {
            // The ViewModel is scoped to the activity, so other fragments of the same activity get
            // the same instance. requireActivity throws if the fragment is not attached when the
            // value is first read.
            ViewModelProvider(requireActivity()).get(clazz)
        }
    }

    /**
     * Returns this so it can be chained. It must be called before the config is first read,
     * normally before the dialog is shown.
     */
    fun withConfig(config: DialogConfig): BaseFragmentDialog<VB> {
        this.customConfig = config
        return this
    }
}
