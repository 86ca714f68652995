/*
 * No-argument action that sends the stored heartbeat instruction through the fragment's view
 * model, passing false as the second argument.
 */
package com.garvaren.ui.fragment

import com.garvaren.domain.resp.HeartbeatInstructionBean

internal class SendHeartbeatAction(
    private val fragment: LoveCompanionFragment,
    private val bean: HeartbeatInstructionBean,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.requestCommand(bean, false)
    }
}
