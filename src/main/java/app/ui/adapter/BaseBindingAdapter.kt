/*
 * Generic RecyclerView adapter that holds a replaceable item list and hands view creation and
 * filling to subclasses through ViewBinding. onCreateViewHolder asks the subclass for a binding,
 * lets it run one-time setup in onBindingCreated, and wraps it in a holder. onBindViewHolder sets
 * the row click handlers, then passes the item to bindItem. setItems replaces the whole list and
 * redraws every row.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseBindingAdapter<T, VB : ViewBinding>(
    @get:JvmName("context") protected val context: Context
) : RecyclerView.Adapter<BaseBindingAdapter.BindingViewHolder<VB>>() {

    /**
     * Built once from the constructor context and reused for every row inflation.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    @get:JvmName("items") protected var items: List<T> = emptyList()
        private set

    private var onItemClickListener: ((T, Int) -> Unit)? = null
    private var onItemLongClickListener: ((T, Int) -> Unit)? = null


    protected fun getContext(): Context = context

    protected open fun getItems(): List<T> = items

    /**
     * Returns null instead of throwing when position is outside the list, e.g. -1 or items.size.
     */
    fun getItem(position: Int): T? = items.getOrNull(position)

    fun getOnItemClickListener(): ((T, Int) -> Unit)? = onItemClickListener

    fun isEmpty(): Boolean = items.isEmpty()

    open fun setOnItemClickListener(listener: ((T, Int) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setItems(list: List<T>?) {
        // A null list is treated as empty, so getItemCount returns 0.
        items = list.orEmpty()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<VB> {
        val binding = createBinding(
            inflater,
            parent,
            viewType
        )

        onBindingCreated(binding)

        return BindingViewHolder(binding)
    }

    protected open fun onBindingCreated(binding: VB) {}

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // 统一点击事件
        binding.root.setOnClickListener {
            // The item and position are the ones captured when this row was bound.
            onItemClickListener?.invoke(item, position)
        }
        binding.root.setOnLongClickListener {
            onItemLongClickListener?.invoke(item, position)
            // Returning true consumes the long press even when no listener is set.
            true
        }

        bindItem(binding, item, position)
    }

    override fun getItemCount(): Int = items.size

    // ==================== 需要子类实现 ====================
    protected abstract fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): VB

    protected abstract fun bindItem(binding: VB, item: T, position: Int)

    class BindingViewHolder<VB : ViewBinding>(
        val binding: VB
    ) : RecyclerView.ViewHolder(binding.root)
}
