/*
 * Callbacks a friend list uses to report item actions, removals and friend taps.
 */
package app.ui.adapter

import com.domain.UnityFriendListInfo

/**
 * 朋友列表操作接口
 */
interface FriendActionListener {
    fun onItemAction(position: Int, id: Long)
    fun onItemRemoved(position: Int)

    fun onFriendClick(friend: UnityFriendListInfo.FriendInfo)
}
