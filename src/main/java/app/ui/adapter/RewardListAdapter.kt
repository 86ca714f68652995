/*
 * Shows a treasure box history list that mixes header rows (ModeTimeRow) and reward rows
 * (RewardRow) of TreasureBoxRecordEntry. getItemViewType maps each entry subtype to a view type,
 * and createBinding inflates the matching layout. bindItem checks both the binding class and the
 * entry subtype before writing any view.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.TreasureBoxRewardBinding
import app.binding.TreasureBoxHistoryHeaderBinding
import com.garvaren.manager.ImageLoader

/**
 * The binding type is the common ViewBinding because two different layouts are used.
 */
class RewardListAdapter(context: Context) : BaseBindingAdapter<TreasureBoxRecordEntry, ViewBinding>(context) {

    companion object {
        private const val VIEW_TYPE_MODE_TIME = 1 // 模式+时间行
        private const val VIEW_TYPE_REWARD = 2    // 奖励行
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return when (viewType) {
            VIEW_TYPE_MODE_TIME -> {
                TreasureBoxHistoryHeaderBinding.inflate(inflater, parent, false)
            }
            else -> {
                TreasureBoxRewardBinding.inflate(inflater, parent, false)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any other entry subtype falls back to the base adapter's view type. createBinding turns
        // that into the reward layout unless it equals 1.
        return when (getItem(position)) {
            is TreasureBoxRecordEntry.ModeTimeRow -> VIEW_TYPE_MODE_TIME
            is TreasureBoxRecordEntry.RewardRow -> VIEW_TYPE_REWARD
            else -> super.getItemViewType(position)
        }
    }

    override fun bindItem(
        binding: ViewBinding,
        item: TreasureBoxRecordEntry,
        position: Int
    ) {
        // If the binding and the entry subtype do not match, nothing is written and the row keeps
        // whatever it showed before.
        when (binding) {
            is TreasureBoxHistoryHeaderBinding -> {
                // 绑定模式+时间头部
                if (item is TreasureBoxRecordEntry.ModeTimeRow) {
                    binding.tvTime.text = item.timeText
                }
            }
            is TreasureBoxRewardBinding -> {
                // 绑定奖励项
                if (item is TreasureBoxRecordEntry.RewardRow) {
                    // The reward name goes into timeText and the count description into titleText.
                    binding.timeText.text = item.reward.rewardName
                    binding.titleText.text = item.reward.countDesc

                    // 设置稀有标记
                    if (item.reward.highlightFlag) {
                        // The divider serves as the highlight mark and is shown only when
                        // highlightFlag is true.
                        binding.divider.visibility = View.VISIBLE
                    } else {
                        binding.divider.visibility = View.GONE
                    }

                    // 使用ImageLoader加载奖励图标
                    ImageLoader.loadImage(context, item.reward.icon, binding.icon)
                }
            }
        }
    }
}
