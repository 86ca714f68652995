// Stand-in for VAP's animation config (com.tencent.qgame.animplayer, not served): what a player
// reports before it starts. Without a decoder it knows only the source's size in bytes.
package com.tencent.qgame.animplayer

class AnimConfig(val sourceLength: Long = 0L)
