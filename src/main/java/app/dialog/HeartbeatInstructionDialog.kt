/*
 * Lets the user pick a heartbeat instruction for a chat companion and submit it. showForCompanion
 * stores the companion, the user id and an optional preselected command id, then shows the dialog.
 * onCreate then calls setupViews, which reads those fields, so calling show() directly would leave
 * companion uninitialised. setupViews loads the instructions into a two-column grid and, for
 * companions with role details, into a horizontal role picker. Selections land in
 * heartbeatInstruction and selectedRole. submitCommand then posts the choice and reports the
 * result through resultCallback or dismissCallback.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.ApiClient
import app.analytics.EventType
import app.http.ApiResponse
import app.http.ResponseCallback
import app.ui.adapter.InstructionAdapter
import app.ui.adapter.RoleDetailAdapter
import app.util.AppHelper
import com.blankj.utilcode.util.ToastUtils
import com.garvaren.domain.resp.ChatCompanion
import com.garvaren.domain.resp.HeartbeatInstructionBean
import com.garvaren.domain.resp.RoleDetailResultInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.ui.R
import com.noober.background.view.BLRelativeLayout

class HeartbeatInstructionDialog(
    context: Context,
    private val showDot: Boolean,
    private var messageId: String?
) :
    Dialog(context) {

    init {
        setCanceledOnTouchOutside(true)
    }

    /**
     * Created only when the companion has role details; otherwise it stays uninitialised.
     */
    private lateinit var companionAvatarAdapter: RoleDetailAdapter
    private var selectedRole: RoleDetailResultInfo? = null
    private lateinit var companion: ChatCompanion
    /**
     * Set by the grid's selection listener. While it is null, submitCommand returns without any
     * message.
     */
    private var heartbeatInstruction: HeartbeatInstructionBean? = null


    /**
     * Instruction to preselect and scroll to once the list loads; null means no preselection.
     */
    private var commandId: Long? = null

    var dismissCallback: (() -> Unit)? = null
    var resultCallback: ((messageId: String?) -> Unit)? = null

    private fun setupViews() {
        val rc = findViewById<RecyclerView>(R.id.rc_content)
        val vLineDot = findViewById<View>(R.id.v_dot)
        val llCorn = findViewById<LinearLayout>(R.id.ll_corn)
        val tvCorn = findViewById<TextView>(R.id.tv_corn)
        val llRecord = findViewById<LinearLayout>(R.id.ll_record)
        val llBottom = findViewById<BLRelativeLayout>(R.id.bl_see_result)
        val tvZhe = findViewById<TextView>(R.id.tv_zhe)
        val companionAvatarRl: RecyclerView = findViewById(R.id.bl_avatars)
        llRecord.setOnClickListener {
            onRecordClick(vLineDot, it)
        }
        llBottom.setOnClickListener {
            onSeeResultClick(it)
        }

        vLineDot.visibility = if (showDot) View.VISIBLE else View.GONE


        rc.layoutManager = GridLayoutManager(context, 2)
        // uid and agentUid go into the request path, so showForCompanion must have set them before
        // onCreate runs.
        ApiClient.get2(
            String.format(
                "/v2/ds/aicompanion/%s/%s/command",
                uid,
                agentUid
            ), mutableMapOf()
        )
            .enqueue(object : ResponseCallback() {
                override fun onResponse(errorNo: Int, msg: String?, data: ApiResponse) {
                    if (errorNo == 0) {
                        val items = data.getList(
                            HeartbeatInstructionBean::class.java,
                            "entities"
                        )
                        val adapter = InstructionAdapter(context, items!!)
                        rc.adapter = adapter
                        // Maps costType to the price label. Types 0 and 1 show price. Type 2 shows
                        // memberPrice plus the discount tag. Type 3 shows a first-time-free label,
                        // and type 4 shows leftTimes. Example: costType 2 with memberPrice "30"
                        // gives "30玉米", price 30 and a visible tag. Only a parsed price of 0 hides
                        // the price row. Types 3 and 4 leave price at -1, so their label stays
                        // visible, and any other costType shows an empty label. Integer.parseInt
                        // throws on a non-numeric price.
                        adapter.setOnItemSelected { entity, _ ->
                            var price = -1
                            var text = ""
                            var needShow = false
                            when (entity.costType) {
                                1, 0 -> {
                                    text = entity.price + "玉米"
                                    price = Integer.parseInt(entity.price)
                                }
                                2 -> {
                                    text = entity.memberPrice + "玉米"
                                    price = Integer.parseInt(entity.memberPrice)
                                    needShow = true
                                }
                                3 -> {
                                    text = "首次免费"
                                }
                                4 -> {
                                    text = "剩余" + entity.leftTimes + "次"
                                }
                            }
                            tvZhe.visibility = if (needShow) View.VISIBLE else View.GONE

                            if (price == 0) llCorn.visibility =
                                View.GONE else {
                                llCorn.visibility = View.VISIBLE
                                tvCorn.text = text
                            }
                            heartbeatInstruction = entity
                        }
                        // The scroll is posted so it runs after the grid has taken its new
                        // adapter. It is skipped when the id is absent, because indexOfFirst then
                        // returns -1.
                        adapter.selectById(commandId)
                        if (commandId != null) {
                            val targetIndex =
                                items.indexOfFirst {
                                    it.id == commandId
                                }
                            if (targetIndex >= 0) rc.post {
                                smoothScrollTo(
                                    rc,
                                    targetIndex
                                )
                            }
                        }

                    } else ToastUtils.showShort(msg ?: "请求失败")
                }

                fun smoothScrollTo(recyclerView: RecyclerView, index: Int) {
                    recyclerView.smoothScrollToPosition(index)
                }
            })



        // Roles appear only for a non-empty role list. submitCommand requires one to be chosen
        // when category is 2.
        if (companion.roleDetails?.isNotEmpty() == true) {
            companionAvatarRl.visibility = View.VISIBLE
            companionAvatarAdapter = RoleDetailAdapter(context, false)
            companionAvatarAdapter.setItemClickListener {
                selectedRole = it

            }
            companionAvatarRl.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL,false)
            companionAvatarRl.adapter = companionAvatarAdapter
            companionAvatarAdapter.setItems(companion.roleDetails)
        } else {
            companionAvatarRl.visibility = View.GONE
        }
    }


    private var agentUid: String = ""
    private var uid = ""
    /**
     * Fills every field that setupViews and submitCommand read, then calls super.show(), which
     * triggers onCreate on the first call.
     */
    fun showForCompanion(companion: ChatCompanion, uid: String, commandId: Long?) {
        this.companion = companion
        this.agentUid = companion.uid
        this.uid = uid
        this.cover = companion.cover
        this.commandId = commandId
        super.show()
    }

    private var cover = ""
    /**
     * Opens the heartbeat record page with this companion's cover and agentUid, and hides the dot
     * for the rest of this dialog's life.
     */
    private fun onRecordClick(dot: View, v: View) {
        AppNavigator.openHeartbeatRecord(context, cover, agentUid)
        dot.visibility = View.GONE
    }


    /**
     * Passes false, so error -550015 goes to dismissCallback instead of a toast.
     */
    private fun onSeeResultClick(v: View?) {
        submitCommand(false)
    }


    private fun setupWindow() {
        window?.let { win ->
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val params = win.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.BOTTOM
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            win.setDimAmount(0.4f)
            win.attributes = params
        }
    }

    private var requesting = false
    /**
     * Guards run in this order: a request already in flight, no selected instruction, a category-2
     * companion with no role, and an instruction whose status is 1. requesting is cleared in every
     * response branch, so a tap while the call is pending only shows a toast.
     */
    fun submitCommand(isShowSmallDialog: Boolean) {
        if (requesting) {
            ToastUtils.showShort("请求中，请稍后")
            return
        }
        if (heartbeatInstruction == null) return
        if (companion.category == 2 && selectedRole == null) {
            ToastUtils.showShort("请选择一个角色")
            return
        }
        if (heartbeatInstruction?.status == 1) {
            ToastUtils.showShort("指令正在生成中，请稍后再试")
            return
        }
        requesting = true
        val params: MutableMap<String, Any?> = LinkedHashMap()
        params["uid"] = uid
        params["agentUid"] = agentUid
        // Not null here, because the earlier guard returned on null.
        params["commandId"] = heartbeatInstruction?.id!!

        if (companion.category == 2) {
            params["roleId"] = selectedRole!!.roleId
        }

        // messageId is sent only when it is not empty. The same value is passed back through
        // resultCallback on success.
        if (!messageId.isNullOrEmpty()) {
            params["messageId"] = messageId!!
        }
        ApiClient.post(
            "/v2/ds/aicompanion/command",
            params
        ).enqueue(object : ResponseCallback() {
            override fun onResponse(errorNo: Int, msg: String?, data: ApiResponse) {
                requesting = false
                // On success a LoadingDialog is shown, resultCallback runs, and then this dialog
                // closes. For -550015, dismissCallback handles it unless isShowSmallDialog is
                // true; in that case only the insufficient-coins toast appears.
                when (errorNo) {
                    0 -> {
                        ToastUtils.showShort("偷偷查看成功")
                        val dialog = LoadingDialog(context)
                        dialog.show()
                        resultCallback?.invoke(messageId)
                        dismiss()
                    }
                    -550015 -> {
                        if (!isShowSmallDialog) dismissCallback?.invoke() else ToastUtils.showShort("金币不足，查看失败")
                    }
                    else -> {
                        ToastUtils.showShort(msg ?: "请求失败")
                    }
                }
            }
        })
        // The analytics click is sent as soon as the request is queued, before the server's answer
        // and whatever it is.
        AppHelper.postRequestWithParams(
            "AICommand", "sendCommand",
            "Button", EventType.Click, mapOf(
                "agentUid" to agentUid,
                "commandType" to heartbeatInstruction!!.showType
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The content view must be set before setupViews, because its findViewById calls need the
        // inflated layout.
        setContentView(R.layout.dialog_heartbeat_instruction)
        setupWindow()
        setupViews()
    }
}
