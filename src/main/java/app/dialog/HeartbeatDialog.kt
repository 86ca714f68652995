/*
 * Shows a bottom sheet that loads one companion instruction for a session and lets the user open a
 * related page or buy the instruction. onCreate sizes the window and then calls bindViews, which
 * sets the avatar, title gradient and clicks. It then calls fetchInstruction, which stores the
 * first returned entity in instruction and hands it to bindInstruction to fill the title,
 * description, entry row and price. openDetail and purchase read instruction and do nothing until
 * that fetch succeeds. purchase is also guarded by the requesting flag and by the instruction's
 * status.
 */
package app.dialog

import app.analytics.EventType
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.http.ApiClient
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import app.binding.CompanionSmsHeartbeatBinding
import app.http.ApiResponse
import app.http.ResponseCallback
import app.util.AppHelper

class HeartbeatDialog(
    context: Context,
    private val userId: Long,
    private val agentUid: Long,
    private val sessionId: Long,
    private val companionAvatar: String
) : Dialog(context) {

    private lateinit var binding: CompanionSmsHeartbeatBinding
    /**
     * This stays null until a fetch returns at least one entity. Until then, both click handlers
     * return early.
     */
    private var instruction: HeartbeatInstructionBean? = null
    /**
     * This is true from the moment the purchase POST is enqueued until its response arrives. It
     * blocks a second concurrent purchase.
     */
    private var requesting: Boolean = false

    /** 金币不足且未确认时的回调 */
    var onPurchased: (() -> Unit)? = null

    @SuppressLint("UseKtx")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = CompanionSmsHeartbeatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The dialog spans the full width and is 400 dp tall, pinned to the bottom with a 40% dim
        // behind it.
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.setGravity(Gravity.BOTTOM)
            val lp = w.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = SizeUtils.dp2px(400F)
            w.attributes = lp
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            w.setDimAmount(0.4f)
        }
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        bindViews()
        // The request starts only after the views are bound, so a fast response always finds
        // binding initialised.
        fetchInstruction()
    }

    private fun bindViews() {
        scheduleGradient()
        ImageLoader.loadCircleImage(context, companionAvatar, binding.avatarImage)
        binding.entryContainer.setOnClickListener {
            openDetail()
        }
        binding.resultContainer.setOnClickListener {
            purchase(false)
        }
    }

    private fun scheduleGradient() {
        // The text height is known only after layout, so the work is posted. A height of 0 skips
        // the shader, and the text keeps its plain color.
        binding.titleText.post {
            val height = binding.titleText.height.toFloat()
            if (height <= 0) {
                return@post
            }
            val startColor = context.resources.getColor(R.color.color_FF6BA1)
            val endColor = context.resources.getColor(R.color.color_292A3B)
            // The gradient runs vertically from the top of the text view to its measured height
            // and clamps beyond it.
            val shader = LinearGradient(0f, 0f, 0f, height, startColor, endColor, Shader.TileMode.CLAMP)
            binding.titleText.paint.shader = shader
            binding.titleText.invalidate()
        }
    }

    private fun fetchInstruction() {
        val path = "/v2/ds/aicompanion/$userId/$agentUid/command/$sessionId"
        ApiClient.get(path, mutableMapOf()).enqueue(object : ResponseCallback() {
            override fun onResponse(errorCode: Int, errorMsg: String?, resp: ApiResponse) {
                // A response that arrives after the dialog is dismissed is ignored, so nothing
                // touches the hidden views.
                if (!isShowing) {
                    return
                }
                if (errorCode == 0) {
                    val list = resp.getList(HeartbeatInstructionBean::class.java, "entities")
                    // Only the first entity is used. An empty or null list takes the same toast
                    // path as an error code.
                    val first = list?.firstOrNull()
                    if (first == null) {
                        ToastUtils.showShort(errorMsg ?: "请求失败")
                    } else {
                        instruction = first
                        bindInstruction(first)
                    }
                } else {
                    ToastUtils.showShort(errorMsg ?: "请求失败")
                }
            }
        })
    }

    private fun bindInstruction(bean: HeartbeatInstructionBean) {
        if (!bean.name.isNullOrEmpty()) {
            binding.titleText.text = bean.name
            // This is scheduled again because new text can change the view's height, and the
            // shader spans the height measured at post time.
            scheduleGradient()
        }
        if (!bean.desc.isNullOrEmpty()) {
            binding.descText.text = bean.desc
        }
        bindShowType(bean.showType)
        var threePrice = ""
        var cornShow = true
        var threeCorn = -1
        // Example: costType 2 with memberPrice "30" sets the label to "30玉米", shows zheText and
        // sets threeCorn to 30, so the price row is visible. costType 0 with price "0" gives
        // threeCorn 0 and hides the row. costType 3 or 4, or a non-numeric price, leaves threeCorn
        // at -1 and keeps the row visible. Any other type leaves the label blank.
        if (bean.costType == 1 || bean.costType == 0) {
            cornShow = false
            threePrice = "${bean.price}玉米"
            threeCorn = bean.price.toIntOrNull() ?: -1
        } else if (bean.costType == 2) {
            cornShow = true
            threePrice = "${bean.memberPrice}玉米"
            threeCorn = bean.memberPrice.toIntOrNull() ?: -1
        } else if (bean.costType == 3) {
            threePrice = "首次免费"
            cornShow = false
        } else if (bean.costType == 4) {
            val times = bean.leftTimes ?: 0
            threePrice = "剩余${times}次"
            cornShow = false
        } else {
            cornShow = false
        }
        binding.zheText.visibility = if (cornShow) View.VISIBLE else View.GONE
        if (threeCorn == 0) {
            binding.cornContainer.visibility = View.GONE
        } else {
            binding.cornContainer.visibility = View.VISIBLE
            binding.cornText.text = threePrice
        }
    }

    private fun bindShowType(type: Int) {
        // The entry row is shown as soon as an instruction is bound. Before that it keeps whatever
        // visibility the layout gives it.
        binding.entryContainer.visibility = View.VISIBLE
        val grayTint = ColorStateList.valueOf(context.resources.getColor(R.color.color_8A8B90))
        if (type == 1) {
            binding.entryIcon.setImageResource(R.drawable.btn_diary)
            binding.entryIcon.imageTintList = grayTint
            binding.entryText.setText(R.string.str_diary)
        } else {
            binding.entryIcon.setImageResource(R.drawable.chat_heartbeat_record)
            binding.entryIcon.imageTintList = null
            binding.entryText.setText(R.string.str_heartbeat_instruction)
        }
    }

    private fun openDetail() {
        // The target depends on the same showType that chose the entry icon, so the icon and the
        // destination always agree.
        val bean = instruction ?: return
        if (bean.showType == 1) {
            AppNavigator.openDiaryList(context)
        } else {
            AppNavigator.openHeartbeatRecord(context, companionAvatar, agentUid.toString())
        }
    }

    fun purchase(confirmed: Boolean) {
        // The order is the in-flight check, then the missing-instruction check, then the status
        // check. A status of 1 refuses the purchase without sending anything.
        if (requesting) {
            ToastUtils.showShort("请求中，请稍后")
            return
        }
        val bean = instruction ?: return
        if (bean.status == 1) {
            ToastUtils.showShort("指令正在生成中，请稍后再试")
            return
        }
        requesting = true
        val params = mutableMapOf<String, Any>()
        params["uid"] = userId
        params["agentUid"] = agentUid
        params["commandId"] = bean.id
        ApiClient.post("/v2/ds/aicompanion/command", params).enqueue(object : ResponseCallback() {
            override fun onResponse(errorCode: Int, errorMsg: String?, resp: ApiResponse) {
                // The flag is cleared before the isShowing check, so a late response still unlocks
                // purchase.
                requesting = false
                if (!isShowing) {
                    return
                }
                when (errorCode) {
                    0 -> {
                        ToastUtils.showShort("偷偷查看成功")
                        // On success, a LoadingDialog is shown on the same context and then this
                        // dialog is dismissed.
                        LoadingDialog(context).show()
                        dismiss()
                    }
                    -550015 -> {
                        // With confirmed false, the -550015 code is handed to onPurchased. The
                        // caller can then call purchase(true), and on that call the same code only
                        // shows a toast.
                        if (!confirmed) {
                            onPurchased?.invoke()
                        } else {
                            ToastUtils.showShort("金币不足，查看失败")
                        }
                    }
                    else -> ToastUtils.showShort(errorMsg ?: "请求失败")
                }
            }
        })
        // The analytics event fires as soon as the request is enqueued, whatever the response
        // turns out to be.
        AppHelper.postRequestWithParams("AICommand", "sendCommand", "Button", EventType.Click,
            mapOf("agentUid" to agentUid, "commandType" to bean.showType))
    }
}
