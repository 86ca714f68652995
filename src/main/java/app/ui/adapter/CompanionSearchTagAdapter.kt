/*
 * Shows a row of text tags with one highlighted in bold, starting with the first. The highlight
 * lives in selectedIndex. Both selectIndex and a tap move it and rebind only the old and new rows,
 * but only a tap calls onSelected with the tag's text.
 */
package app.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.CompanionSearchTagBinding

class CompanionSearchTagAdapter(
    context: Context
) : BaseBindingAdapter<String, CompanionSearchTagBinding>(context) {

    var onSelected: ((String) -> Unit)? = null

    private var selectedIndex: Int = 0

    /**
     * Ignores indexes outside the current items and the index already selected, and never fires
     * onSelected.
     */
    fun selectIndex(index: Int) {
        if (index !in items.indices) return
        val old = selectedIndex
        if (old == index) return
        selectedIndex = index
        notifyItemChanged(old)
        notifyItemChanged(selectedIndex)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CompanionSearchTagBinding {
        return CompanionSearchTagBinding.inflateTag(inflater, parent, false)
    }

    override fun bindItem(binding: CompanionSearchTagBinding, item: String, position: Int) {
        binding.text = item
        binding.isSelected = position == selectedIndex
        binding.tagText.typeface = if (binding.isSelected == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        binding.executePendingBindings()

        // Tapping the highlighted tag does nothing; with index 0 selected, tapping index 2 rebinds
        // rows 0 and 2 and passes that tag to onSelected.
        binding.root.setOnClickListener {
            if (selectedIndex == position) return@setOnClickListener
            val old = selectedIndex
            selectedIndex = position
            notifyItemChanged(old)
            notifyItemChanged(selectedIndex)
            onSelected?.invoke(item)
        }
    }
}
