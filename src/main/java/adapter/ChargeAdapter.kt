package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ChargeRecordItemBinding
import app.ui.adapter.BaseBindingAdapter
import com.garvaren.domain.resp.ChargeRecordItem

/**
 * The rows of the recharge record: product name, date and the coins credited.
 */
class ChargeAdapter(context: Context) :
    BaseBindingAdapter<ChargeRecordItem, ChargeRecordItemBinding>(context) {

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ChargeRecordItemBinding {
        return ChargeRecordItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: ChargeRecordItemBinding, item: ChargeRecordItem, position: Int) {
        binding.titleText.text = item.name
        binding.timeText.text = item.createDate
        binding.cornText.text = "+${item.gold}"
    }
}
