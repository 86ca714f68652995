/*
 * Row model for the reward history list: either a mode and time header, or one reward.
 */
package app.ui.adapter

import com.garvaren.domain.resp.TreasureBoxRecordReward

sealed class RewardListItem {
    class ModeTimeItem(
        val modeText: String,
        val timeText: String
    ) : RewardListItem()

    class RewardItem(
        val reward: TreasureBoxRecordReward
    ) : RewardListItem()
}
