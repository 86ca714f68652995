/*
 * Binds each BuyHouseEntity into a BuyHouseItemBinding row that shows the name, formatted level,
 * price and icon, and passes row taps to one optional callback.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.BuyHouseItemBinding
import com.garvaren.domain.resp.BuyHouseEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class BuyHouseAdapter(context: Context) : BaseBindingAdapter<BuyHouseEntity, BuyHouseItemBinding>(context) {
    /**
     * Null until setItemClickListener is called; while it is null, a tap on a row is consumed and
     * does nothing.
     */
    private var itemClickListener: ((BuyHouseEntity) -> Unit)? = null

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): BuyHouseItemBinding {
        return BuyHouseItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: BuyHouseItemBinding, item: BuyHouseEntity, position: Int) {
        binding.tvHouseName.text = item.houseName
        // The level is put into the house_level_short resource string, so that string needs a
        // format placeholder that fits houseLevel's type.
        binding.tvHouseLevel.text = String.format(context.getString(R.string.house_level_short), item.houseLevel)
        binding.tvPrice.text = item.price.toString()
        ImageLoader.loadImageNoFade(context, item.houseIcon, binding.ivHouseIcon)
        binding.root.setOnClickListener { itemClickListener?.invoke(item) }
    }

    fun setItemClickListener(listener: ((BuyHouseEntity) -> Unit)?) {
        itemClickListener = listener
    }
}
