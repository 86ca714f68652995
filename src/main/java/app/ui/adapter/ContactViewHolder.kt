/*
 * Holds one RecyclerView row and looks up each of its child views once, when the holder is built
 * from itemView. The getters hand back those stored references, so an adapter can fill a recycled
 * row without searching the view tree again.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.ui.R

class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Every id except v_lianpei must exist in the row layout; only lianpeiView is typed to allow a
     * missing view.
     */
    private val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
    private val nickName: TextView = itemView.findViewById(R.id.tv_nick_name)
    private val introduce: TextView = itemView.findViewById(R.id.tv_introduce)
    /**
     * phone and online are plain View, so callers get only base View operations without a cast.
     */
    private val phone: View = itemView.findViewById(R.id.tv_phone)
    private val online: View = itemView.findViewById(R.id.tv_online)
    private val lianpeiView: View? = itemView.findViewById(R.id.v_lianpei)
    private val time: TextView = itemView.findViewById(R.id.tv_time)
    private val noReadNo: TextView = itemView.findViewById(R.id.tv_no_read_no)
    
    // 亲密度
    private val closenessLayout: RelativeLayout = itemView.findViewById(R.id.rl_closeness)
    private val closenessText: TextView = itemView.findViewById(R.id.tv_closeness)
    // 陪伴店等级
    private val houseLevelLayout: RelativeLayout = itemView.findViewById(R.id.rl_house_level)
    private val houseLevelText: TextView = itemView.findViewById(R.id.tv_house_level)

    /**
     * Each getter returns the same stored instance, so edits made through it show directly in this
     * row.
     */
    fun getAvatar(): ImageView {
        return avatar
    }

    fun getClosenessLayout(): RelativeLayout {
        return closenessLayout
    }

    fun getHouseLevelLayout(): RelativeLayout {
        return houseLevelLayout
    }

    fun getClosenessText(): TextView {
        return closenessText
    }

    fun getHouseLevelText(): TextView {
        return houseLevelText
    }

    fun getIntroduce(): TextView {
        return introduce
    }

    fun getNickName(): TextView {
        return nickName
    }

    fun getNoReadNo(): TextView {
        return noReadNo
    }

    fun getOnline(): View {
        return online
    }

    fun getPhone(): View {
        return phone
    }

    fun getTime(): TextView {
        return time
    }

    /**
     * Null when the inflated layout has no v_lianpei, so callers need a null check.
     */
    fun getLianpeiView(): View? {
        return lianpeiView
    }
}
