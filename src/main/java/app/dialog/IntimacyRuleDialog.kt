/*
 * Shows a centered 300 by 354 dp dialog listing intimacy rules. onCreate inflates the binding,
 * sizes a transparent window, and then fills the title and a vertical RecyclerView from the rule
 * passed to the constructor. rule is read only once, so the content stays fixed for the dialog's
 * life.
 */
package app.dialog

import app.ui.adapter.IntimacyRulesAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.IntimacyRuleBean
import app.binding.IntimacyRuleDialogBinding

class IntimacyRuleDialog(context: Context, private val rule: IntimacyRuleBean) : Dialog(context) {

    private lateinit var binding: IntimacyRuleDialogBinding
    private lateinit var adapter: IntimacyRulesAdapter

    /**
     * This is set in init, so a tap outside cancels the dialog from the first show.
     */
    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = IntimacyRuleDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindContent()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        window?.let { dialogWindow ->
            dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = dialogWindow.attributes
            lp.width = SizeUtils.dp2px(300F)
            lp.height = SizeUtils.dp2px(354F)
            lp.gravity = Gravity.CENTER
            dialogWindow.attributes = lp
        }
    }

    private fun bindContent() {
        binding.tvTitle.text = rule.title
        adapter = IntimacyRulesAdapter(context)
        // The apply block sets the RecyclerView's own adapter property from this dialog's field,
        // which is why the qualified this is needed.
        binding.rvContent.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@IntimacyRuleDialog.adapter
        }
        // The adapter is attached first and receives the rule's items afterwards.
        adapter.setItems(rule.dialogContent)
    }
}
