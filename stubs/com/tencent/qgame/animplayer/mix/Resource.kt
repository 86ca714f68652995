// Stand-in for VAP's mixed-in resource (com.tencent.qgame.animplayer, not served): a slot of the
// animation, named by its tag, that the app fills with an image or a text.
package com.tencent.qgame.animplayer.mix

class Resource(val tag: String)
