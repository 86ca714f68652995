/*
 * Chat screen with one other user, who is passed in the "user" extra. The view model holds the
 * message list and paging state; the adapter is refilled from that list when stateLiveData emits 1
 * and after each successful send. Sending goes through ImServices.conversationCallback, and the
 * returned message is appended locally rather than reloaded. A global layout listener on
 * rootLayout infers keyboard visibility from the visible window frame and animates the input bar
 * between two ConstraintSet layouts. The bracket button inserts "()" at the cursor or wraps the
 * selection.
 */
package com.garvaren.ui.activity.chat

import android.annotation.SuppressLint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.ChatActivityBinding
import app.im.chat.ImMessageCallback
import app.im.chat.ImServices
import app.ui.adapter.MessageListAdapter2
import app.util.AppHelper
import app.util.StatusBarUtil
import app.viewmodel.ChatViewModel
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import toast.ToastUtil

@SuppressLint("UseCompatLoadingForDrawables")
class LoveCompanionsChatActivity : BaseActivity<ChatActivityBinding>() {

	/**
	 * Assigned in createViewModelConfig; as a lateinit, any access before that throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var viewModel: ChatViewModel
	/**
	 * Assigned in initView; the observer and the send callback both use it, so they must not fire
	 * before that.
	 */
	private lateinit var adapter: MessageListAdapter2

	// 主线程Handler
	private lateinit var handler: Handler

	// 键盘状态监听相关
	private var keyboardVisible = false
	/**
	 * Kept as a field so the same instance registered in registerKeyboardListener can be removed
	 * in onDestroy.
	 */
	private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
		checkKeyboardVisibility()
	}

	// 懒加载drawables，避免重复创建
	private val sendDrawable: Drawable? by lazy {
		// Each drawable is loaded once, so afterTextChanged compares the current background
		// against the same instance and skips redundant sets.
		getDrawable(R.drawable.chat_send_enable)
	}

	private val unsendDrawable: Drawable? by lazy {
		getDrawable(R.drawable.chat_send_unenable)
	}

	override fun createViewModelConfig(): BindingConfig {
		viewModel = getViewModel(ChatViewModel::class.java)
		// The view model is created here, before it is handed to the binding config.
		return BindingConfig(R.layout.activity_chat_love_companions, 13, viewModel)
	}

	override fun initData() {
		// The first load passes true; pull-to-refresh in initView passes false.
		viewModel.loadMessages(true)
	}

	override fun initListener() {
		// 设置键盘监听
		registerKeyboardListener()

		// 文本变化监听
		binding.etContent.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
			// A null or empty text shows the disabled send background; any character, including a
			// space, shows the enabled one.
			override fun afterTextChanged(s: Editable?) {
				// 使用缓存的drawable对象，避免重复创建
				val targetDrawable = if (s.isNullOrEmpty()) unsendDrawable else sendDrawable

				// 仅当drawable需要改变时才更新
				if (binding.vSend.background != targetDrawable) {
					binding.vSend.background = targetDrawable
				}
			}
		})

		binding.vBack.setOnClickListener { finish() }

		// 发送
		binding.vSend.setOnClickListener {
			// Only an exactly empty string is rejected here; text made only of spaces is sent.
			if (binding.etContent.text.toString() == "") {
				ToastUtil.showToast("请输入内容!")
				return@setOnClickListener
			}
			// The receiver is the bound user's uid and groupId is null, so this is always a
			// one-to-one send.
			ImServices.conversationCallback.sendText(
				receiverId = viewModel.offsetUser.uid,
				groupId = null,
				text = binding.etContent.text.toString(),
				version = 504,
				dataType = 3,
				callback = object : ImMessageCallback() {
					override fun onSuccess(message: IMMessage) {
						if (message == null) return
						// The new message is appended to the view model's list and the whole list
						// is resubmitted, with no reload from the server.
						viewModel.messageList.add(message)
						adapter.submitMessages(viewModel.messageList)

						binding.etContent.setText("")
						AppHelper.hideKeyboard(this@LoveCompanionsChatActivity)
						// The scroll runs 300 ms later on the main-thread handler, after the list
						// has been resubmitted and the keyboard hide has been requested.
						handler.postDelayed({
							binding.rcChat.smoothScrollToPosition(adapter.items.size)
						}, 300)
					}

					override fun onFailure(code: Int, error: String) {
						// On failure only the error text is shown; the input is not cleared, so
						// the user can send again.
						ToastUtil.showToast(error)
					}
				}
			)

		}
		// 添加括号
		binding.btBracket.setOnClickListener {
			insertBrackets(binding.etContent)
		}
	}

	override fun initObserver() {
		// Only state 1 is handled. It refreshes the list, ends the refresh spinner, disables
		// pull-down once hasMore is false, and jumps to the end without animation.
		viewModel.stateLiveData.observe(this, {
			if (it == 1) {
				adapter.submitMessages(viewModel.messageList)
				binding.refreshLayout.finishRefresh()
				binding.refreshLayout.setEnableRefresh(viewModel.hasMore)
				binding.rcChat.scrollToPosition(viewModel.messageList.size)
			}
		})
	}

	override fun initView() {
		super.initView()
		// 设置状态栏透明
		StatusBarUtil.setStatusBarTranslucent(this@LoveCompanionsChatActivity)
		handler = Handler(Looper.getMainLooper())
		// Precondition: the launching Intent must carry an ImUser under "user"; the non-null cast
		// throws if the extra is missing or of another type.
		val offsetUser: ImUser = intent.getSerializableExtra("user") as ImUser
		viewModel.bindOffsetUser(offsetUser)
		binding.tvName.text = offsetUser.userName
		ImageLoader.loadCircleImageFromView(offsetUser.userAvatar, binding.ivAvatar)

		// Tapping a message only hides the keyboard.
		adapter = MessageListAdapter2(viewModel.loginInfo, offsetUser, object : MessageListAdapter2.OnMessageClickListener {
			override fun onMessageClick(message: IMMessage) {
				AppHelper.hideKeyboard(this@LoveCompanionsChatActivity)
			}
		})

		binding.rcChat.adapter = adapter
		binding.rcChat.layoutManager = LinearLayoutManager(this)
		binding.refreshLayout.setPrimaryColorsId(R.color.black)
		// Only pull-down refresh is enabled; it requests another page through loadMessages(false),
		// and the observer disables it when hasMore turns false.
		binding.refreshLayout.setEnableLoadMore(false)

		binding.refreshLayout.setEnableRefresh(true)
		binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
			override fun onRefresh(refreshLayout: RefreshLayout) {
				viewModel.loadMessages(false)
			}

			override fun onLoadMore(refreshLayout: RefreshLayout) {

			}
		})
	}

	override fun onDestroy() {
		// 释放资源
		viewModel.onDestroy()
		// Removes the same listener instance that was added, so layout passes after destroy no
		// longer call checkKeyboardVisibility.
		binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
		super.onDestroy()
	}

	private fun registerKeyboardListener() {
		binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
	}

	private fun checkKeyboardVisibility() {
		// 计算键盘状态
		val r = Rect()
		// Example: with a root height of 2000 px and a visible frame bottom of 1200 px,
		// keypadHeight is 800, which is above 300 (15%), so the keyboard counts as visible.
		binding.rootLayout.getWindowVisibleDisplayFrame(r)
		val screenHeight = binding.rootLayout.rootView.height

		val keypadHeight = screenHeight - r.bottom
		// The 15% margin keeps small gaps, such as a navigation bar under the visible frame, from
		// counting as a keyboard.
		val isKeyboardVisible = keypadHeight > screenHeight * 0.15

		// 仅当键盘状态变化时才更新UI
		if (isKeyboardVisible != keyboardVisible) {
			keyboardVisible = isKeyboardVisible
			updateLayoutForKeyboard(isKeyboardVisible)
		}
	}

	private fun updateLayoutForKeyboard(isKeyboardVisible: Boolean) {
		if (isKeyboardVisible) {
			applyKeyboardOpenLayout()
		} else {
			applyKeyboardClosedLayout()
		}
	}

	/**
	 * Keyboard open: the input spans the container width with 8 dp top and start margins and a 12
	 * dp end margin, and the bracket button drops below it, 12 dp from the left and 5 dp from both
	 * the input and the bottom.
	 */
	private fun applyKeyboardOpenLayout() {
		val constraintSet = ConstraintSet()
		constraintSet.clone(binding.blInputContainer)

		// 括号按钮在输入框下方
		constraintSet.clear(R.id.bt_bracket, ConstraintSet.TOP)
		constraintSet.clear(R.id.bt_bracket, ConstraintSet.BOTTOM)
		constraintSet.connect(R.id.bt_bracket, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, SizeUtils.dp2px(12f))
		constraintSet.connect(R.id.bt_bracket, ConstraintSet.TOP, R.id.et_content, ConstraintSet.BOTTOM, SizeUtils.dp2px(5f))
		constraintSet.connect(R.id.bt_bracket, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, SizeUtils.dp2px(5f))

		// 输入框设置
		constraintSet.clear(R.id.et_content, ConstraintSet.TOP)
		constraintSet.clear(R.id.et_content, ConstraintSet.BOTTOM)
		constraintSet.connect(R.id.et_content, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, SizeUtils.dp2px(8f))
		constraintSet.connect(R.id.et_content, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, SizeUtils.dp2px(8f))
		constraintSet.connect(R.id.et_content, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, SizeUtils.dp2px(12f))

		// 应用动画
		val containerShowAnimation: TransitionSet = AutoTransition().apply {
			duration = 300
		}
		// The transition must begin before applyTo so that the constraint change is animated over
		// 300 ms instead of jumping.
		TransitionManager.beginDelayedTransition(binding.blInputContainer, containerShowAnimation)
		constraintSet.applyTo(binding.blInputContainer)
	}

	/**
	 * Keyboard closed: the bracket button is centred vertically 5 dp from the left, and the input
	 * sits 8 dp to its right, also centred, ending 12 dp from the right edge.
	 */
	private fun applyKeyboardClosedLayout() {
		val constraintSet = ConstraintSet()
		constraintSet.clone(binding.blInputContainer)

		// 括号按钮重置
		constraintSet.clear(R.id.bt_bracket, ConstraintSet.TOP)
		constraintSet.clear(R.id.bt_bracket, ConstraintSet.BOTTOM)
		constraintSet.connect(R.id.bt_bracket, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, SizeUtils.dp2px(5f))
		constraintSet.connect(R.id.bt_bracket, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		constraintSet.connect(R.id.bt_bracket, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

		// 输入框重置
		constraintSet.clear(R.id.et_content, ConstraintSet.TOP)
		constraintSet.clear(R.id.et_content, ConstraintSet.BOTTOM)
		constraintSet.connect(R.id.et_content, ConstraintSet.START, R.id.bt_bracket, ConstraintSet.END, SizeUtils.dp2px(8f))
		constraintSet.connect(R.id.et_content, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, SizeUtils.dp2px(12f))
		constraintSet.connect(R.id.et_content, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		constraintSet.connect(R.id.et_content, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

		// 应用动画
		val containerHideAnimation: TransitionSet = AutoTransition().apply {
			duration = 300
		}
		TransitionManager.beginDelayedTransition(binding.blInputContainer, containerHideAnimation)
		constraintSet.applyTo(binding.blInputContainer)
	}

	// 在光标处插入括号，或用括号包住选中文本
	private fun insertBrackets(editText: EditText) {
		// A null Editable leaves the text unchanged.
		val editable = editText.text ?: return

		val start = editText.selectionStart
		val end = editText.selectionEnd

		// A selectionStart of -1 means the field has no cursor, so there is nowhere to insert.
		if (start < 0) return

		// Example: with the cursor at 3 in "abc", the text becomes "abc()" and the cursor lands at
		// 4, between the brackets.
		if (start == end) {
			// 无选中文本，直接插入空括号对
			editable.insert(start, "()")
			editText.setSelection(start + 1)
		} else {
			// 有选中文本，在选中文本的两侧添加括号
			editable.insert(end, ")")
			editable.insert(start, "(")
			// 选中括号及其中的文本
			editText.setSelection(start, end + 2)
		}
	}
}
