/*
 * Renders reward history as a mixed list of time header rows and reward rows, each with its own
 * binding. getItemViewType maps each item class to a view type, and createBinding inflates the
 * matching layout for that type. bindItem fills a row only when the binding and item kinds agree.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.TreasureBoxHistoryHeaderBinding
import app.binding.TreasureBoxRewardBinding
import com.garvaren.manager.ImageLoader

class RewardAdapter(context: Context) : BaseBindingAdapter<RewardListItem, ViewBinding>(context) {


    companion object {
        private const val TYPE_TIME = 1
        private const val TYPE_REWARD = 2
    }


    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): ViewBinding {
        return if (viewType == TYPE_TIME) {
            TreasureBoxHistoryHeaderBinding.inflate(inflater, parent, false)
        } else {
            TreasureBoxRewardBinding.inflate(inflater, parent, false)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getItem returns null when the position is out of range, which falls to the default type;
        // createBinding then inflates the reward layout.
        return when (getItem(position)) {
            is RewardListItem.ModeTimeItem -> TYPE_TIME
            is RewardListItem.RewardItem -> TYPE_REWARD
            else -> super.getItemViewType(position)
        }
    }

    override fun bindItem(
        binding: ViewBinding,
        item: RewardListItem,
        position: Int
    ) {
        // A binding and item of different kinds match no branch, so the row is left unchanged.
        when {
            binding is TreasureBoxHistoryHeaderBinding && item is RewardListItem.ModeTimeItem -> {
                binding.tvTime.text = item.timeText
            }

            binding is TreasureBoxRewardBinding && item is RewardListItem.RewardItem -> {
                binding.timeText.text = item.reward.rewardName
                binding.titleText.text = item.reward.countDesc
                // The divider is shown only for rewards whose highlightFlag is set.
                binding.divider.visibility =
                    if (item.reward.highlightFlag) View.VISIBLE else View.GONE

                ImageLoader.loadImageNoFade(
                    getContext(), item.reward.icon, binding.icon
                )
            }
        }
    }

}
