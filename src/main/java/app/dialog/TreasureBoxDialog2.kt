/*
 * Shows a bottom sheet with three choices: open the chest, open the member card, or go to the
 * energy charge screen. Each choice dismisses the dialog after it acts. The chest title and
 * description come from boxInfo, which the caller either sets directly or lets loadAndShow fetch
 * before showing. onCreate reads boxInfo only once, so it must be in place before the first
 * show(). A chest tap is checked against boxInfo's flags and is otherwise passed to the caller's
 * onChestClickListener. The member card texts come from ResourceLookup constants, not from
 * boxInfo.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.garvaren.domain.resp.TreasureBoxStateInfo
import com.garvaren.manager.IntentRouter
import com.garvaren.ui.R
import toast.ToastUtil
import app.analytics.EventType
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.AppHelper

/**
 * File: TreasureBoxDialog2.kt
 * Description: AI 伴侣宝箱选择弹窗（底部弹出）
 *
 * 内容：
 * - 宝箱按钮（宝箱标题与描述）
 * - 会员卡按钮（打开会员卡）
 * - 充值按钮（打开充值页面）
 */
class TreasureBoxDialog2(context: Context) : Dialog(context) {

    var boxInfo: TreasureBoxStateInfo? = null
    var onChestClickListener: ((View) -> Unit)? = null
    private var needsFetch: Boolean = false

    /**
     * 宝箱按钮点击事件
     *
     *   - isBoxCountLimit → 数量已达上限 → Toast("宝箱已领完了！")
     *   - !isBoxCountLimit && !isBoxExist && haveSendBoxNum > 0 → Toast("宝箱生成中！")
     *   - otherwise → onChestClickListener.invoke(view)
     */
    private fun onChestClick(view: View) {
        // When boxInfo is null, neither check runs and the tap goes straight to the listener.
        boxInfo?.let { info ->
            if (info.isBoxCountLimit) {
                ToastUtil.show("宝箱已领完了！")
                dismiss()
                return
            }
            // Example: isBoxCountLimit false, isBoxExist false and haveSendBoxNum 2 shows the
            // generating toast. With haveSendBoxNum 0, the tap falls through to the listener.
            if (!info.isBoxCountLimit && !info.isBoxExist && info.haveSendBoxNum > 0) {
                ToastUtil.show("宝箱生成中！")
                dismiss()
                return
            }
        }
        // If no listener is set, the dialog is still dismissed.
        onChestClickListener?.invoke(view)
        dismiss()
    }

    /**
     * 会员卡按钮点击事件
     */
    private fun onTaskClick(view: View) {
        IntentRouter.openVipCard(context)
        dismiss()
    }

    /**
     * 充值按钮点击事件
     */
    private fun onChargeClick(view: View) {
        IntentRouter.openChargeEnergy(context)
        // The click is logged as an analytics event after the charge screen is opened.
        AppHelper.postRequest("SingleChargeProp", "talkLimitToast", "Button", EventType.Click)
        dismiss()
    }

    /**
     * 窗口设置（底部弹出，全宽，背景变暗）
     *
     *   width=-1, height=-2, gravity=80(BOTTOM), windowAnimations=android.R.style.Animation_Dialog
     *   addFlags(FLAG_DIM_BEHIND) + dimAmount=0.4f
     */
    private fun setupWindow() {
        window?.let { win ->
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            win.setGravity(80)
            val params = win.attributes
            params.width = -1
            params.height = -2
            params.windowAnimations = android.R.style.Animation_Dialog
            win.attributes = params
            win.addFlags(2)
            win.setDimAmount(0.4f)
        }
    }

    /**
     * 加载宝箱数据并显示
     *
     * /v2/dt/metaverse/lootBox/{userId}
     *   → 成功 → TreasureBoxStateInfo → show()
     *   → 失败 → Toast(message)
     *
     * 需要实时拉取时传 true，否则直接显示。
     */
    fun loadAndShow(needsFetch: Boolean, userId: String) {
        this.needsFetch = needsFetch
        if (needsFetch) {
            val path = String.format("/v2/dt/metaverse/lootBox/%s", userId)
            // The callback assigns boxInfo before show(), so a first onCreate sees the fetched
            // title and description. If the dialog was already created earlier, the new values do
            // not reach the views.
            ApiClient.get(path, LinkedHashMap<String, Any>()).enqueue(object : ResponseCallback() {
                override fun onResult(errCode: Int, msg: String?, resp: ApiResponse) {
                    if (errCode == 0) {
                        boxInfo = resp.parse(TreasureBoxStateInfo::class.java)
                        show()
                    } else {
                        // On a non-zero errCode, only the server message is shown and the dialog
                        // stays hidden.
                        ToastUtil.show(msg)
                    }
                }
            })
        } else {
            show()
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val layoutView = LayoutInflater.from(context).inflate(
            R.layout.dialog_charge_select, null
        )
        setContentView(layoutView)

        // 设置数据
        if (boxInfo != null) {
            // Without boxInfo, the chest title and description keep the text from the layout.
            val title: TextView = layoutView.findViewById(R.id.tvChestTitle)
            title.text = boxInfo?.title
            val desc: TextView = layoutView.findViewById(R.id.tvChestDescription)
            desc.text = boxInfo?.description
        }

        layoutView.findViewById<View>(R.id.layoutChest).setOnClickListener { onChestClick(it) }
        layoutView.findViewById<View>(R.id.layoutTask).setOnClickListener { onTaskClick(it) }
        layoutView.findViewById<View>(R.id.layoutCharge).setOnClickListener { onChargeClick(it) }

        // 设置会员卡标题
        val cardBtnTitle = com.garvaren.manager.ResourceLookup.getStringConstant("member.card.title")
        val cardBtnDesc = com.garvaren.manager.ResourceLookup.getStringConstant("member.card.detail")
        val tvTaskTitle: TextView = layoutView.findViewById(R.id.tvTaskTitle)
        tvTaskTitle.text = cardBtnTitle
        val tvTaskDesc: TextView = layoutView.findViewById(R.id.tvTaskDescription)
        tvTaskDesc.text = cardBtnDesc

        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The window is configured last, after the content view is set.
        setupWindow()
    }
}
