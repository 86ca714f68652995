package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.domain.resp.ChargeItemInfo
import com.garvaren.ui.R

/**
 * The coin products of the charge screens. The server lists them per pay channel (products of
 * app 1 for Alipay, app 2 for WeChat Pay), so the list shown follows the pay mode. One item is
 * selected at a time; each pick is reported through onSelected with its coin amount.
 */
class ChargeItemAdapter(
    private val context: Context,
    private val numberFont: Typeface,
    private val onSelected: (Int) -> Unit = {}
) : RecyclerView.Adapter<ChargeItemAdapter.ChargeItemHolder>() {

    private val alipayItems = ArrayList<ChargeItemInfo>()
    private val wechatItems = ArrayList<ChargeItemInfo>()
    private var wechatPay = false
    private var selectedPosition = -1

    var selectedItem: ChargeItemInfo? = null
        private set

    private fun shownItems(): List<ChargeItemInfo> = if (wechatPay) wechatItems else alipayItems

    /**
     * With coinNo above 0 (the coins the user lacks), the first product giving at least that many
     * coins is picked; otherwise nothing is.
     */
    fun updateItems(items1: List<ChargeItemInfo>?, items2: List<ChargeItemInfo>?, coinNo: Long) {
        alipayItems.clear()
        alipayItems.addAll(items1.orEmpty())
        wechatItems.clear()
        wechatItems.addAll(items2.orEmpty())
        select(if (coinNo > 0) shownItems().indexOfFirst { it.gold >= coinNo } else -1)
    }

    fun isWechatPay(): Boolean = wechatPay

    /**
     * Switches the list to the products of the other channel, keeping the selected place.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setWechatPay(wechatPay: Boolean) {
        if (this.wechatPay == wechatPay) return
        this.wechatPay = wechatPay
        selectedItem = shownItems().getOrNull(selectedPosition)
        if (selectedItem == null) selectedPosition = -1
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun select(position: Int) {
        selectedPosition = position
        selectedItem = shownItems().getOrNull(position)
        notifyDataSetChanged()
        selectedItem?.let { onSelected(it.gold.toInt()) }
    }

    override fun getItemCount(): Int = shownItems().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChargeItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_charge, parent, false)
        return ChargeItemHolder(view)
    }

    override fun onBindViewHolder(holder: ChargeItemHolder, position: Int) {
        holder.bind(shownItems()[position], position == selectedPosition, numberFont)
        holder.itemView.setOnClickListener { select(holder.bindingAdapterPosition) }
    }

    class ChargeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coinText: TextView = itemView.findViewById(R.id.tv_coin)
        private val priceText: TextView = itemView.findViewById(R.id.tv_price)
        private val noteText: TextView = itemView.findViewById(R.id.tv_note)

        fun bind(item: ChargeItemInfo, selected: Boolean, numberFont: Typeface) {
            itemView.isSelected = selected
            coinText.typeface = numberFont
            coinText.text = item.gold.toString()
            // money is in fen: 600 shows as ¥6.
            priceText.text = "¥" + item.money / 100
            noteText.text = item.note
            noteText.visibility = if (item.note.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
