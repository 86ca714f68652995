/*
 * Shows strings as tags with exactly one selected at a time and renders the selected tag in bold.
 * selectedIndex starts at 0, so the first tag is selected before any tap. Both a tap and
 * setSelectedPosition refresh the old and new rows, so each rebinds with its new state. Only a tap
 * reports the chosen string to the listener.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CompanionSearchTagBinding

class SelectableTextAdapter(context: Context) : BaseBindingAdapter<String, CompanionSearchTagBinding>(context) {

    private var selectedIndex = 0
    private var onSelectListener: ((String) -> Unit)? = null

    fun setOnSelectListener(listener: ((String) -> Unit)?) {
        this.onSelectListener = listener
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range or already-selected positions are ignored: with three items, 3 or -1
        // changes nothing.
        if (position in 0 until getItems().size && selectedIndex != position) {
            val oldIndex = selectedIndex
            selectedIndex = position
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, position: Int): CompanionSearchTagBinding {
        return CompanionSearchTagBinding.inflateTag(inflater, parent, false)
    }

    override fun bindItem(binding: CompanionSearchTagBinding, item: String, position: Int) {
        binding.setText(item)
        val isSelected = position == selectedIndex
        binding.setSelected(isSelected)

        // 根据选中状态设置字体
        binding.tagText.setTypeface(if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

        // Applies the binding's pending values now, so the text and selection are in place before
        // the row is drawn.
        binding.executePendingBindings()

        // 点击监听
        binding.root.setOnClickListener { view ->
            onItemClicked(position, item, view)
        }
    }

    /**
     * The position is the one captured at bind time. Tapping the selected tag does nothing; with 0
     * selected, a tap on 2 rebinds rows 0 and 2 and passes item 2's text to the listener.
     */
    private fun onItemClicked(position: Int, item: String, view: View) {
        if (selectedIndex != position) {
            val oldIndex = selectedIndex
            selectedIndex = position
            notifyItemChanged(oldIndex)
            notifyItemChanged(selectedIndex)
            onSelectListener?.invoke(item)
        }
    }
}
