// Stand-in for VAP's resource fetcher interface (com.tencent.qgame.animplayer, not served).
package com.tencent.qgame.animplayer.inter

import android.graphics.Bitmap
import com.tencent.qgame.animplayer.mix.Resource

interface IFetchResource {
    fun fetchImage(resource: Resource, result: (Bitmap?) -> Unit)
    fun fetchText(resource: Resource, result: (String?) -> Unit)
    fun releaseResource(resources: List<Resource>)
}
