/*
 * Defines the two kinds of row in one treasure box record list: a mode-and-time row holding two
 * display strings, and a reward row holding one reward.
 */
package app.ui.adapter

import com.garvaren.domain.resp.TreasureBoxRecordReward

/** 宝箱记录：模式+时间行与奖励行在同一列表中 */
sealed class TreasureBoxRecordEntry {
    /** 模式名与时间行 */
    class ModeTimeRow(
        val modeText: String,
        val timeText: String
    ) : TreasureBoxRecordEntry()

    class RewardRow(val reward: TreasureBoxRecordReward) : TreasureBoxRecordEntry()
}
