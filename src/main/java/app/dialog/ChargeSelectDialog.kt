/*
 * Shows a bottom sheet with three entries: a treasure chest, a member card task and an energy
 * top-up. loadAndShow either fetches the chest state for a user first and shows the sheet only
 * when that succeeds, or shows it straight away. onCreate runs on the first show and copies the
 * chest texts from treasureBoxState, so that state must be set before then. Each entry closes the
 * sheet after its action, and the fetched state can stop the chest click from reaching
 * onChestClickListener.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import app.analytics.EventType
import app.http.ApiClient
import app.http.ApiResponse
import app.http.ResponseCallback
import toast.ToastUtil
import app.util.AppHelper
import com.garvaren.domain.resp.TreasureBoxStateInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.PageReporter
import com.garvaren.manager.ResourceLookup
import com.garvaren.ui.R

/**
 * 充值弹窗
 */
class ChargeSelectDialog(context: Context) :
  Dialog(context) {
  /**
   * With no fetched state, for example after loadAndShow(false, ...), both checks are skipped and
   * the listener runs. A count limit blocks the click first. Otherwise a chest that does not exist
   * yet while haveSendBoxNum is above zero (isBoxExist false, haveSendBoxNum 2) is reported as
   * still generating, and the listener is not called.
   */
  private fun onChestClick(view: View) {
    treasureBoxState?.let {
      if (it.isBoxCountLimit) {
        ToastUtil.show("宝箱已领完了！")
        dismiss()
        return
      }
      if (!it.isBoxCountLimit && !it.isBoxExist && it.haveSendBoxNum > 0) {
        ToastUtil.show("宝箱生成中！")
        dismiss()
        return
      }
    }
    if (onChestClickListener != null) {
      onChestClickListener!!.invoke(view)
    }
    dismiss()
  }

  private var loadingChest: Boolean=false
  private fun onTaskClick(view: View) {
    AppNavigator.openVipCard(context)
    dismiss()
  }

  /**
   * Opens the energy top-up page and records an analytics click event before closing.
   */
  private fun onChargeClick(view: View) {
    AppNavigator.openChargeEnergy(context)
    AppHelper.postRequest("SingleChargeProp", "talkLimitToast", "Button", EventType.Click)
    dismiss()
  }

  /**
   * With loadingChest true the sheet is shown only from the success callback, after
   * treasureBoxState is parsed, so onCreate can read it. A non-zero resCode toasts resSubCode, and
   * the sheet never opens.
   */
  fun loadAndShow(loadingChest: Boolean, userId: String) {
    this.loadingChest = loadingChest
    val sourceType = PageReporter.sourceType
    if (loadingChest) {
      ApiClient.get2(String.format("/v2/dt/metaverse/lootBox/%s", userId), mutableMapOf<String,Any?>())
        .enqueue(object : ResponseCallback() {
          override fun onResponse(resCode: Int, resSubCode: String?, data: ApiResponse) {
            if (resCode == 0) {
              treasureBoxState = data.parse(TreasureBoxStateInfo::class.java)
              show()
            } else {
              ToastUtil.show(resSubCode)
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
    val inflater = LayoutInflater.from(context)
    val rootView = inflater.inflate(R.layout.dialog_charge_select, null)
    setContentView(rootView)
    // Chest texts are filled only when state exists at creation. Because onCreate runs once, later
    // changes to treasureBoxState do not reach these views.
    if (treasureBoxState != null) {
      (rootView.findViewById<View>(R.id.tvChestTitle) as TextView).text = treasureBoxState?.title
      (rootView.findViewById<View>(R.id.tvChestDescription) as TextView).text =
        treasureBoxState?.description
    }
    rootView.findViewById<View>(R.id.layoutChest).setOnClickListener { this.onChestClick(it) }
    rootView.findViewById<View>(R.id.layoutTask).setOnClickListener { this.onTaskClick(it) }
    rootView.findViewById<View>(R.id.layoutCharge).setOnClickListener { this.onChargeClick(it) }
    //setup default texts
    val taskTitle: String = ResourceLookup.getConstant("member.card.title")
    val taskDesc: String = ResourceLookup.getConstant("member.card.detail")
    (rootView.findViewById<View>(R.id.tvTaskTitle) as TextView).text = taskTitle
    (rootView.findViewById<View>(R.id.tvTaskDescription) as TextView).text = taskDesc
    setCanceledOnTouchOutside(true)
    setCancelable(true)
    setupWindow()
  }

  var onChestClickListener: ((View)->Unit)? = null
  var treasureBoxState: TreasureBoxStateInfo? = null

  /**
   * Anchors the sheet to the bottom at full width and content height, with a transparent
   * background, and dims the screen behind it to 0.4.
   */
  private fun setupWindow() {
    window?.let{window->
      window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      window.setGravity(Gravity.BOTTOM)
      val attrs = window.attributes
      attrs.width = WindowManager.LayoutParams.MATCH_PARENT
      attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
      attrs.windowAnimations = android.R.style.Animation_Dialog
      window.attributes = attrs
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
      window.setDimAmount(0.4f)
    }
  }
}
