/*
 * Lets the user edit their card profile. initView fills the form from the CardUserInfo passed in
 * the intent and stores it on the ProfileViewModel. initListener wires taps to a birthday
 * TimePickerView, a bottom gender wheel dialog and the shared ClickHandler, and initObserver
 * closes the screen after a successful update. Gender is held in the gender field and the birthday
 * as the text of headerText, and both are read back only when the submit branch calls
 * updateBasicInfo. An avatar chosen on the upload screen returns through onActivityResult and is
 * only drawn into the avatar view.
 */
package com.garvaren.ui.activity.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import app.base.BaseActivity
import app.binding.ScrollFormBinding
import app.util.StatusBarUtil
import app.viewmodel.ProfileViewModel
import com.blankj.utilcode.util.SizeUtils
import com.contrarywind.view.WheelView
import com.garvaren.domain.resp.CardUserInfo
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.ImageLoader
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import toast.ToastUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

@SuppressLint("SetTextI18n")
class EditInfoActivity : BaseActivity<ScrollFormBinding>() {

    private lateinit var viewModel: ProfileViewModel
    /**
     * Only ever 1 or 2 in this class. 1 shows "男" and anything else "女", and 2 stays the default
     * until initView reads the user's gender.
     */
    private var gender = 2

    @SuppressLint("NonConstantResourceId")
    private inner class ClickHandler : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {

                R.id.v_nav_left -> finish()
                R.id.iv_avatar -> AppNavigator.openCardAvatarUpload(this@EditInfoActivity, 2)
                R.id.tv_introduce -> AppNavigator.openEditIntroduce(
                    this@EditInfoActivity,
                    viewModel.cardUser,
                    false
                )

                R.id.v_copy_id -> {
                    val clipboardManager = this@EditInfoActivity.getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    val clipData = ClipData.newPlainText("text", viewModel.currentUser.showid.toString())
                    clipboardManager.setPrimaryClip(clipData)
                    ToastUtil.show("ID已经复制到剪切板")
                }

                R.id.v_copy_invite_code -> {
                    val inviteCode = viewModel.cardUser.myInvitationCode
                    val clipboardManager = this@EditInfoActivity.getSystemService(
                        Context.CLIPBOARD_SERVICE
                    ) as ClipboardManager
                    // A null invitation code is copied as an empty string instead of failing, and
                    // either copy branch overwrites the current primary clip.
                    val clipData = ClipData.newPlainText("text", inviteCode ?: "")
                    clipboardManager.setPrimaryClip(clipData)
                    ToastUtil.show("邀请码已经复制到剪切板")
                }

                R.id.v_submit -> {
                    val noteStr: String = binding.noteEdit.text.toString()
                    // Only an exactly empty nickname is rejected, so a string of spaces passes.
                    // The 6-character cap comes from the input filter set in initView.
                    if (noteStr == "") {
                        ToastUtil.show("昵称不可为空")
                        return
                    }
                    // Sends the nickname, gender (1 or 2), birthday text (either data.birthday as
                    // loaded or a yyyy-MM-dd value from the time picker) and the introduction.
                    viewModel.updateBasicInfo(
                        noteStr,
                        gender,
                        binding.headerText.text.toString(),
                        binding.titleEdit.text.toString()
                    )
                }
            }
        }

    }

    //时间选择器
    private lateinit var timePicker: com.bigkoo.pickerview.view.TimePickerView

    /**
     * Holds the open gender dialog so a second tap can dismiss it before building a new one. It is
     * null while no dialog is shown.
     */
    private var genderDialog: Dialog? = null
    /**
     * Refilled on every setupWheel call, and its order (index 0 "女", index 1 "男") defines the
     * index-to-gender mapping.
     */
    private val genderOptions = mutableListOf<String>()

    override fun initView() {
        StatusBarUtil.setTransparentForView(this, null)
        StatusBarUtil.setLightMode(this, true)
        // The caller must put a CardUserInfo under "cardUserInfo", because the non-null cast
        // throws when the extra is absent.
        val data: CardUserInfo = intent.getSerializableExtra("cardUserInfo") as CardUserInfo
        viewModel.cardUser = data
        ImageLoader.loadCircleImage(this, data.avatar, binding.closeIcon)
        binding.noteEdit.setText(data.nickname)
        // Two filters run on each edit. The first rejects any chunk containing a character from
        // the ASCII and full-width punctuation class, and LengthFilter caps the nickname at 6
        // characters.
        binding.noteEdit.filters = arrayOf<InputFilter>(
            InputFilter() { source: CharSequence,
                            start: Int,
                            end: Int,
                            dest: Spanned,
                            dstart: Int,
                            dend: Int ->
                val regEx =
                    "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
                val p = Pattern.compile(regEx)
                val m = p.matcher(source.toString())
                // Returning "" discards the whole inserted chunk, so pasting "ab!c" inserts
                // nothing. Returning null keeps the input unchanged.
                if (m.find()) return@InputFilter ""
                null

            },
            InputFilter.LengthFilter(6)
        )
        // The shown ID comes from currentUser rather than the passed-in CardUserInfo, the same
        // source the copy-ID branch reads.
        binding.descText.text = "" + viewModel.currentUser.showid
        binding.submitText.text = data.myInvitationCode
        // Any gender other than 1, for example 0, is treated as 2 and shown as "女".
        gender = if (data.gender == 1) 1 else 2
        binding.hintText.text = if (gender == 1) "男" else "女"
        binding.headerText.text = data.birthday
        binding.titleEdit.setText((data.introduction) ?: "")
        
        // 可选范围：五十年前至今天
        val selectedDate = Calendar.getInstance()
        // Calendar.set(year, month, date) keeps today's time of day. For today at day D of month M
        // in year Y, the range starts at D/M/(Y−50) and ends today, so future birthdays cannot be
        // picked.
        val startDate = Calendar.getInstance()
        startDate[selectedDate[Calendar.YEAR] - 50, selectedDate[Calendar.MONTH]] =
            selectedDate[Calendar.DATE]
        val endDate = Calendar.getInstance()
        endDate[selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH]] =
            selectedDate[Calendar.DATE]
        // The callback writes the chosen date as yyyy-MM-dd into headerText, which the submit
        // branch later sends as the birthday. The type array turns on only the year, month and day
        // wheels.
        timePicker =
            com.bigkoo.pickerview.builder.TimePickerBuilder(this) { date: Date, _: View? ->
                val formatter: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                binding.headerText.text = formatter.format(date)
            }
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .addOnCancelClickListener { }
                .setRangDate(startDate, endDate)
                .setCancelColor(resources.getColor(R.color.color_B9B7BB))
                .setSubmitColor(resources.getColor(R.color.color_292A3B))
                .setTitleText("选择你的生日")
                .setTitleColor(resources.getColor(R.color.color_292A3B))
                .setTitleBgColor(resources.getColor(R.color.color_FAF9F3))
                .setTitleSize(20)
                .setContentTextSize(22)
                .setBgColor(resources.getColor(R.color.color_FAF9F3))
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isCenterLabel(true)
                .build()
        // Stretches the picker's container to full width and anchors its window at the bottom with
        // a slide animation and 0.3 dim. This is skipped if the dialog or its container is null.
        val dialog: Dialog? = timePicker.getDialog()
        val dialogContainer: ViewGroup? = timePicker.getDialogContainerLayout()
        if (dialog != null && dialogContainer != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            dialogContainer.layoutParams = params
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) // 修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
        // Opens the wheels at today, not at the birthday loaded from data.
        timePicker.setDate(selectedDate)
    }

    /**
     * The birthday and gender rows open their pickers directly. The other five views share one
     * ClickHandler instance, which selects a branch by view id.
     */
    override fun initListener() {
        val clickHandler = ClickHandler()
        binding.titleContainer.setOnClickListener {
            timePicker.show()
        }
        
        binding.bodyContainer.setOnClickListener {
            showGenderPicker()
        }
        binding.dividerTop.setOnClickListener(clickHandler)
        binding.dividerMiddle.setOnClickListener(clickHandler)
        binding.confirmButton.setOnClickListener(clickHandler)
        binding.dividerBottom.setOnClickListener(clickHandler)
        binding.closeIcon.setOnClickListener(clickHandler)

    }

    override fun initObserver() {
        viewModel.stateLiveData.observe(this, { viewState: Int ->
            if (viewState == 4) {
                // State 4 alone is not enough, since isUpdateSuccess must also be true. Otherwise
                // the screen stays open without a message.
                if (viewModel.isUpdateSuccess) {
                    ToastUtil.show("修改成功")
                    finish()
                }
            }
        })

    }

    override fun createViewModelConfig(): BindingConfig {
        // Sets the lateinit viewModel through also. The other methods read that field, so this
        // call has to come before them.
        return BindingConfig(R.layout.activity_edit, 22, getViewModel(ProfileViewModel::class.java).also { viewModel = it })
    }

    /**
     * Dismissing the old dialog first keeps repeated taps from stacking two. Its dismiss listener
     * clears genderDialog before the new one is stored.
     */
    private fun showGenderPicker() {
        genderDialog?.dismiss()
        
        // Wheel scrolls change only tempGender. gender and its label change only on confirm, so
        // cancelling or closing any other way discards the choice.
        var tempGender = gender
        
        val contentView = layoutInflater.inflate(R.layout.dialog_edit_sex_picker, null)
        
        val wheelView = contentView.findViewById<WheelView>(R.id.age_picker_container)!!
        // Index 1 maps to gender 1 ("男") and any other index to 2, matching the order in which
        // setupWheel fills genderOptions.
        setupWheel(wheelView, tempGender) { selectedIndex ->
            tempGender = if (selectedIndex == 1) 1 else 2
        }
        
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(contentView)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            val windowAttributes = attributes
            windowAttributes.dimAmount = 0.3f
            attributes = windowAttributes
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim)
        }
        
        contentView.findViewById<android.view.View>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        
        contentView.findViewById<android.view.View>(R.id.tv_confirm).setOnClickListener {
            gender = tempGender
            binding.hintText.text = if (gender == 1) "男" else "女"
            dialog.dismiss()
        }
        
        // Runs however the dialog closes, so genderDialog never points at a closed dialog.
        dialog.setOnDismissListener {
            genderDialog = null
        }
        
        dialog.show()
        genderDialog = dialog
    }

    /**
     * Styles the wheel, fills the two options, preselects the current gender and passes each
     * selected index to onSelect.
     */
    private fun setupWheel(wheel: WheelView, currentGender: Int, onSelect: (Int) -> Unit) {
        wheel.setTextSize(22f)
        wheel.setDividerColor(resources.getColor(R.color.transparent))
        wheel.setLineSpacingMultiplier(2.0f)
        wheel.setDividerType(WheelView.DividerType.WRAP)
        wheel.setTextColorCenter(resources.getColor(R.color.color_292A3B))
        wheel.setTextColorOut(Color.parseColor("#66CDCDD3"))
        wheel.setCyclic(false)
        
        genderOptions.clear()
        genderOptions.add("女")
        genderOptions.add("男")
        
        // Gender 1 selects index 1, while 2 or any other value selects index 0. This is the
        // reverse of the mapping in showGenderPicker.
        val currentIndex = if (currentGender == 1) 1 else 0
        wheel.setCurrentItem(currentIndex)
        wheel.adapter = com.bigkoo.pickerview.adapter.ArrayWheelAdapter(genderOptions)
        
        wheel.setOnItemSelectedListener { index ->
            onSelect(index)
        }
        
        // Runs after layout so wheel.height is measured. The wheel shrinks by SizeUtils.dp2px(100f), and the
        // resize is skipped when no positive height would remain.
        wheel.post {
            val wheelHeight = wheel.height
            val indicatorSpace = SizeUtils.dp2px(100f)
            
            // For a wheel measured at 900 px where dp2px(100f) gives 300, the new height is 600
            // px.
            val contentHeight = wheelHeight - indicatorSpace
            
            if (contentHeight > 0) {
                val params = wheel.layoutParams
                params.height = contentHeight
                wheel.layoutParams = params
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 matches the one passed to openCardAvatarUpload. The returned imagePath is
        // only drawn into the avatar view.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            val mImagePath = data.getStringExtra("imagePath")
            ImageLoader.loadCircleImage(this, mImagePath, binding.closeIcon)
        }
    }
}
