/*
 * Lets the user pick one incoming companion message as the point from which chat history is
 * deleted. initData loads all messages at once. The state observer filters them through
 * isSelectableMessage and puts the companion's opening line first as a pseudo-message with id
 * "-1". The adapter callback stores the pick in selectedMessage and switches the bottom buttons.
 * The primary button asks the view model to delete history. When the deletion LiveData reports
 * true, history is reloaded from the selected id, and state 5 closes the page after flagging a
 * refresh.
 */
package com.garvaren.ui.activity.chat

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.binding.PageListBinding
import app.dialog.CompanionIntroDialog
import app.im.chat.MessageHistory
import app.im.chat.MessageType
import app.ui.adapter.ChatMessageAdapter2
import app.util.StatusBarUtil
import app.viewmodel.CompanionViewModel
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.manager.ImageLoader
import com.garvaren.manager.im.IMMessage
import com.garvaren.manager.im.ImUser
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.LoveCompanionFragment
import toast.ToastUtil

class SelectHistoryActivity : BaseActivity<PageListBinding>() {
    private lateinit var viewModel: CompanionViewModel

    private lateinit var companion: ChatCompanion

    private lateinit var adapter: ChatMessageAdapter2

    /**
     * Stays null until a row is picked, and is reset to null whenever the adapter reports position
     * -1.
     */
    private var selectedMessage: IMMessage? = null

    private var storyDialog: CompanionIntroDialog? = null
    override fun initObserver() {
        // State 1 rebuilds the adapter list from the filtered messages, so the opening line is
        // re-added on every load.
        viewModel.stateLiveData.observe(this) {
            if (it == 1) {
                adapter.submitMessages(
                    viewModel.messageList.filter { isSelectableMessage(it) }.toMutableList().also {
                        // 开场白作为第一条可选消息
                        it.add(
                            0, IMMessage(
                                messageId = "-1",
                                null,
                                false,
                                senderId = companion.uid,
                                receiverId = viewModel.loginInfo.userId.toString(),
                                messageType = MessageType.CUSTOM,
                                content = companion.openingLine,
                                0L,
                                0,
                                null,
                                emptyMap(),
                                null
                            )
                        )
                    })
            }
            // State 5 shows the success toast, sets LoveCompanionFragment.needRefresh and closes
            // this screen.
            if (it == 5) {
                LoveCompanionFragment.needRefresh = true
                ToastUtil.show("删除成功")
                finish()
            }
        }

        viewModel.getChatHistoryDeletedLive().observe(this) {
            if (it!!) {
                // With no selection this reloads with an empty id.
                val messageId = selectedMessage?.messageId ?: ""
                viewModel.loadHistory(messageId)
            }
        }
    }

    /**
     * Status 3 is dropped first, and messages without msgData are kept whoever sent them. Example:
     * type 502 with subType 8 from the companion passes, subType 6 fails, and the same message
     * sent by the logged-in user fails.
     */
    fun isSelectableMessage(msg: IMMessage): Boolean {

        if (msg.status == 3) return false

        // 没有 msgData 的消息不剔除
        val msgData = msg.msgData ?: return true

        // 只有一条语音消息
        if (msgData.data.content.size == 1 && msgData.data.content[0].type == "audio") {
            return false
        }

        val typeOk =
            msgData.type == 501 ||
                    msgData.type == 502 ||
                    msgData.type == 503 ||
                    msgData.type == 504

        val subTypeOk =
            msgData.subType == 1 ||
                    msgData.subType == 2 ||
                    msgData.subType == 3 ||
                    msgData.subType == 4 ||
                    msgData.subType == 5 ||
                    msgData.subType == 8

        if (typeOk && subTypeOk && msg.senderId != viewModel.loginInfo.userId.toString()) {
            return true
        }

        return false
    }

    override fun initView() {
        StatusBarUtil.setTranslucent(this, null)
        StatusBarUtil.setLightMode(this, true)

        companion = intent.getSerializableExtra("companion") as ChatCompanion
        ImageLoader.loadImage(this, companion.cover, binding.ivEmpty)
        binding.tvEmpty.text = companion.name

        binding.rvList.layoutManager = LinearLayoutManager(this)

        val imUser = ImUser(
            companion.uid,
            null,
            userAvatar = companion.avatar,
            userName = companion.name,
            null,
            0L,
            0,
            type = 1
        )
        viewModel.bindOffsetUser(imUser)

        adapter = ChatMessageAdapter2(imUser, companion, object : ChatMessageAdapter2.Callback {
            override fun onHeaderClick() {
                if (storyDialog?.isShowing == true) return

                if (storyDialog == null) {
                    storyDialog = CompanionIntroDialog(this@SelectHistoryActivity)
                }
                // backstory must be non-null here; the dialog is created once and reused on later
                // header clicks.
                storyDialog?.setContent(companion.backstory!!)
                storyDialog?.show()
            }

            override fun onMessageSelected(message: IMMessage, position: Int) {
                // Position -1 means the selection was cleared, so the primary delete button is
                // visible only while a message is selected.
                binding.tvPrimary.visibility = if (position != -1) View.VISIBLE else View.GONE
                binding.tvSecondary.visibility = if (position == -1) View.VISIBLE else View.GONE

                selectedMessage = if (position == -1) null else message

            }
        })

        binding.rvList.adapter = adapter

    }

    override fun createViewModelConfig(): BindingConfig {
        viewModel = getViewModel(CompanionViewModel::class.java)
        return BindingConfig(R.layout.activity_select_from_msg, 54, viewModel)
    }

    override fun initData() {
        // Raising the page size lets loadMessages fetch the whole history in one page; it is set
        // back to 20 right after the call so later loads page normally.
        MessageHistory.pageSize = Int.MAX_VALUE
        viewModel.loadMessages(true)
        MessageHistory.pageSize = 20
    }

    private fun onStartClick(view: View) {
        selectedMessage?.let {
            val messageId = it.messageId ?: ""
            // The "-1" id marks the prepended opening line, which is sent as a null id.
            viewModel.deleteChatHistory(if (messageId == "-1") null else messageId)
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun initListener() {
        binding.tvPrimary.setOnClickListener { onStartClick(it) }
        // The bottom view closes the screen without deleting anything.
        binding.viewBottom.setOnClickListener { onCloseClick(it) }
    }


}
