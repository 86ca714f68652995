/*
 * Shows a centred, fixed-size dialog that asks the user to confirm binding the companion passed
 * in, and hands that companion to an optional callback on confirm. onCreate inflates the layout,
 * sizes the window, then sets the texts and button handlers. The callback is read only at click
 * time, so it can be set before or after the dialog is shown.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import app.binding.DialogBuyHouseBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.CompanionEntity
import com.garvaren.ui.R

class CompanionBindDialog(
    context: Context,
    private val companion: CompanionEntity,
) : Dialog(context) {

  private lateinit var binding: DialogBuyHouseBinding
  /**
   * Confirm callback. It stays null until setOnConfirmListener is called, and while null, confirm
   * only closes the dialog.
   */
  private var companionEntityOrNull: ((CompanionEntity) -> Unit)? = null

  init {
    setCanceledOnTouchOutside(true)
  }

  fun setOnConfirmListener(onConfirm: ((CompanionEntity) -> Unit)?) {
    companionEntityOrNull = onConfirm
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    binding = DialogBuyHouseBinding.inflate(layoutInflater)
    setContentView(binding.root)
    // Sizes the window to 330 by 170 dp converted to pixels, centred, on a transparent background
    // so only the layout's own drawing shows.
    applyWindowLayout()

    bindViews()
  }

  @SuppressLint("UseKtx")
  private fun applyWindowLayout() {
    window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      attributes = attributes.apply {
        width = SizeUtils.dp2px(330f)
        height = SizeUtils.dp2px(170f)
        gravity = Gravity.CENTER
      }
    }
  }

  private fun bindViews() {
    binding.tvTitle.text =
        context.getString(R.string.house_invite_confirm_title)

    binding.btnConfirm.text =
        context.getString(R.string.house_btn_confirm_bind)

    binding.btnCancel.setOnClickListener {
      dismiss()
    }

    binding.btnConfirm.setOnClickListener {
      // The dialog is dismissed first and the callback runs afterwards, receiving the companion
      // given at construction.
      dismiss()
      companionEntityOrNull?.invoke(companion)
    }
  }
}
