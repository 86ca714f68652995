/*
 * Binds each consumption record to one row through BaseBindingAdapter, showing its name, date,
 * order number and the coins spent.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ConsumptionRecordItemBinding
import com.garvaren.domain.resp.ConsumptionRecordBean
import com.garvaren.ui.R

class ConsumptionRecordAdapter(context: Context) :
    BaseBindingAdapter<ConsumptionRecordBean, ConsumptionRecordItemBinding>(context) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ConsumptionRecordItemBinding {
        return ConsumptionRecordItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(
        binding: ConsumptionRecordItemBinding,
        item: ConsumptionRecordBean,
        position: Int
    ) {
        binding.tvConsumptionName.text = item.consumptionName
        binding.tvCreateDate.text = item.createDate
        // The order number comes from a string resource that takes tranId as its format argument.
        binding.tvOrderNumber.text = context.getString(R.string.str_order_number_prefix, item.tranId)
        // Coins spent get a leading minus sign, so 30 is shown as -30.
        binding.tvGoldCoinCount.text = "-${item.goldCoinCount}"
    }
}
