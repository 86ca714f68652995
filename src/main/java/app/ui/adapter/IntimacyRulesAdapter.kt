/*
 * Binds each rule section through its generated binding, then rebuilds the section's rule lines as
 * plain TextViews stacked inside rootLayout.
 */
package app.ui.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.IntimacyRuleItemBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.bean.IntimacySection
import com.garvaren.ui.R

/**
 * 规则区块列表适配器
 */
class IntimacyRulesAdapter(context: Context) :
    BaseBindingAdapter<IntimacySection, IntimacyRuleItemBinding>(context) {
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): IntimacyRuleItemBinding =
        IntimacyRuleItemBinding.inflate(inflater, parent, false)

    override fun bindItem(
        binding: IntimacyRuleItemBinding,
        item: IntimacySection,
        position: Int
    ) {
        binding.bindSection(item)
        // Applies the data binding now rather than at the next frame, so the row is complete when
        // it is measured.
        binding.executePendingBindings()
        // A recycled row still holds the previous section's TextViews, so they are cleared before
        // new ones are added. A null rules list leaves the container empty.
        binding.rootLayout.removeAllViews()
        item.rules?.forEach { text ->
            val tv = TextView(context).apply {
                this.text = text
                setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_AFAEB7
                    )
                )
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                // Adds 3.5dp, converted to pixels, of extra space between lines with a multiplier
                // of 1.
                setLineSpacing(SizeUtils.dp2px(3.5f).toFloat(), 1.0f)
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            binding.rootLayout.addView(tv, lp)
        }
    }
}
