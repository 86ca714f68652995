/*
 * Turns each IntimacySection into one IntimacyRuleItemBinding row. createBinding inflates the row
 * layout, and bindItem first applies the section to the binding. It then rebuilds the row's rule
 * list as one TextView per rule string inside rootLayout.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.IntimacyRuleItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.IntimacySection
import com.garvaren.ui.R

/**
 * 亲密度分类列表适配器
 */
class IntimacySectionAdapter(context: Context) : 
    BaseBindingAdapter<IntimacySection, IntimacyRuleItemBinding>(context) {
    
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): IntimacyRuleItemBinding {
        return IntimacyRuleItemBinding.inflate(inflater, parent, false)
    }
    
    override fun bindItem(binding: IntimacyRuleItemBinding, item: IntimacySection, position: Int) {
        binding.bindSection(item)
        // Applies the section's binding values now instead of on the next frame, so the row is
        // complete before it is measured.
        binding.executePendingBindings()
        
        // 动态添加规则文本
        binding.rootLayout.removeAllViews()
        // rootLayout was just emptied, so a recycled row never keeps rule views from an earlier
        // section. A null rules list leaves the row with no rule text.
        item.rules?.forEach { rule ->
            val textView = TextView(context).apply {
                text = rule
                setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.color_AFAEB7))
                // The size is in dip, so it does not follow the user's font scale.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                // Adds 3.5dp, converted to pixels, as extra space between lines and keeps the
                // multiplier at 1.
                setLineSpacing(SizeUtils.dp2px(3.5f).toFloat(), 1f)
            }
            val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.rootLayout.addView(textView, layoutParams)
        }
    }
}
