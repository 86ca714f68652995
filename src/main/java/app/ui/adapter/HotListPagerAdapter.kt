/*
 * Feeds a classic ViewPager with one inflated page per HotListItem, binding text, images and click
 * callbacks when the page is instantiated. setItems swaps the list and calls notifyDataSetChanged,
 * after which getItemPosition keeps or rebuilds each page. It decides by comparing the holder's
 * item with the list entry at the index stored in the page's string tag. Every page carries two
 * tags, the "view_<position>" string and the HotItemViewHolder under R.id.hot_view_holder_tag, and
 * instantiateItem sets both before binding. Taps go to one optional HotItemListener, which is read
 * at tap time, so a later setListener also reaches pages already built.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.garvaren.domain.bean.HotListItem
import com.garvaren.domain.interfaces.IVideoViewHolder
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

/**
 * HotListPagerAdapter 热门列表 ViewPager 适配器。
 */
class HotListPagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * Callbacks for each tappable area of a page; every method receives the HotListItem that the
     * page was bound to when it was built.
     */
    interface HotItemListener {
        fun onItemClick(item: HotListItem)
        fun onAddClick(item: HotListItem)
        fun onClothesClick(item: HotListItem)
        fun onHotWorldClick(item: HotListItem)
        fun onShareClick(item: HotListItem)
        fun onBigIntroClick(item: HotListItem)
        fun onEnterScriptClick(item: HotListItem)
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced wholesale by setItems and never mutated here; getItems hands back this same
     * reference.
     */
    private var items: List<HotListItem> = ArrayList()
    private var listener: HotItemListener? = null

    fun setListener(listener: HotItemListener?) {
        this.listener = listener
    }

    /**
     * Keeps the caller's list reference as is, so the identity checks in getItemPosition compare
     * against the caller's own element objects.
     */
    fun setItems(value: List<HotListItem>) {
        items = value
        notifyDataSetChanged()
    }

    fun getItems(): List<HotListItem> {
        return items
    }

    fun clearItems() {
        setItems(emptyList())
    }

    /**
     * Maps type 0 to view type 0 and any other type, for example 2, to 1; a position outside items
     * throws IndexOutOfBoundsException.
     */
    fun getItemViewType(position: Int): Int {
        return if (items[position].type == 0) 0 else 1
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItemPosition(obj: Any): Int {
        // A page whose item still stands at its index stays (load-more appends); the rest are rebuilt.
        val view = obj as View
        val holder = view.getTag(R.id.hot_view_holder_tag) as? HotItemViewHolder
        // Parses the index back out of the string tag that instantiateItem set; a missing tag or
        // one not shaped like view_<n> gives null and forces a rebuild.
        val pos = (view.tag as? String)?.removePrefix("view_")?.toIntOrNull()
        // Compares by identity, not equals: a page tagged view_3 stays only if items[3] is the
        // very object bound earlier, so a new list of equal-looking items still rebuilds every
        // page.
        return if (pos != null && holder?.item != null && items.getOrNull(pos) === holder.item)
            PagerAdapter.POSITION_UNCHANGED else PagerAdapter.POSITION_NONE
    }

    /**
     * The inflated page view is its own key object, since instantiateItem returns the view itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    @Suppress("MagicNumber")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false, because addView below attaches it.
        val view = inflater.inflate(R.layout.fragment_hot_item, container, false)
        val holder = HotItemViewHolder(view)
        // The string tag records the position at build time and is not updated if the item later
        // moves.
        view.tag = "view_$position"
        view.setTag(R.id.hot_view_holder_tag, holder)
        bindHotItem(holder, position)
        container.addView(view)
        return view
    }

    /**
     * Only detaches the view; the holder and its item stay tagged on it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    // -------------------- 绑定逻辑 --------------------

    @Suppress("MagicNumber")
    private fun bindHotItem(holder: HotItemViewHolder, position: Int) {
        // The item read here is captured by every click lambda below, so taps keep reporting this
        // item until the page is rebuilt.
        val item = items[position]
        holder.item = item
        if (item.type == 0) {
            ImageLoader.loadImageNoFade(context, item.cover, holder.thumbImage)
        } else {
            ImageLoader.loadImageNoFade(context, item.cover, holder.thumbImage)
        }
        holder.thumbImage?.setVisibility(View.VISIBLE)
        ImageLoader.loadCircleImage(context, item.npcAvatar, holder.avatarView)
        holder.nameText.setText(item.npcName)
        // Heat and title are joined with no separator.
        holder.introText.setText("${item.npcHeat}${item.npcTitle}")
        holder.scriptNameText.setText(item.name)
        holder.hotDegreeText.setText("${item.plotHeat}热度")
        holder.roleNameText.setText(item.npcName)
        holder.blurbText.setText(item.openingLine)
        // The run of leading spaces is written into the text itself.
        holder.introduceText.setText("                 ${item.blurbText}")
        // Category 0 hides the small thumbnail and labels the button for chat; any other category
        // loads the cover into it and labels the button for the plot.
        if (item.category == 0) {
            holder.smallThumbView.setVisibility(View.GONE)
            holder.enterScriptText.setText("进入聊天")
        } else {
            ImageLoader.loadImageNoFade(context, item.cover, holder.smallThumbView)
            holder.enterScriptText.setText("进入剧情")
        }
        holder.rootView.setOnClickListener {
            listener?.onItemClick(item)
        }
        holder.addView.setOnClickListener {
            listener?.onAddClick(item)
        }
        holder.clothesView.setOnClickListener {
            listener?.onClothesClick(item)
        }
        holder.hotWorldView.setOnClickListener {
            listener?.onHotWorldClick(item)
        }
        holder.shareView.setOnClickListener {
            listener?.onShareClick(item)
        }
        holder.bigIntroView.setOnClickListener {
            listener?.onBigIntroClick(item)
        }
        holder.enterScriptText.setOnClickListener {
            listener?.onEnterScriptClick(item)
        }
    }

    // -------------------- ViewHolder --------------------

    class HotItemViewHolder(itemView: View) : IVideoViewHolder {
        /**
         * Set by bindHotItem and compared by identity in getItemPosition.
         */
        var item: HotListItem? = null
        val rootView: View = itemView
        val thumbImage: android.widget.ImageView? = itemView.findViewById(R.id.iv_thumb)
        val avatarView: android.widget.ImageView = itemView.findViewById(R.id.iv_avatar)
        val nameText: android.widget.TextView = itemView.findViewById(R.id.tv_name)
        val introText: android.widget.TextView = itemView.findViewById(R.id.tv_intro)
        val smallThumbView: android.widget.ImageView = itemView.findViewById(R.id.iv_small_thumb)
        val scriptNameText: android.widget.TextView = itemView.findViewById(R.id.script_name)
        val hotDegreeText: android.widget.TextView = itemView.findViewById(R.id.hot_degree)
        val roleNameText: android.widget.TextView = itemView.findViewById(R.id.tv_role_name)
        val blurbText: android.widget.TextView = itemView.findViewById(R.id.bl_intro)
        val introduceText: android.widget.TextView = itemView.findViewById(R.id.tv_introduce)
        val addView: View = itemView.findViewById(R.id.v_add)
        val clothesView: View = itemView.findViewById(R.id.v_clothes)
        val hotWorldView: View = itemView.findViewById(R.id.v_hot_world)
        val shareView: View = itemView.findViewById(R.id.v_hot_share)
        val bigIntroView: View = itemView.findViewById(R.id.v_show_big_intro)
        val enterScriptText: android.widget.TextView = itemView.findViewById(R.id.tv_enter_script)

        /**
         * Casts the root view, so the root of fragment_hot_item has to be a ViewGroup.
         */
        override val videoContainer: ViewGroup
            get() = rootView as ViewGroup

        /** fragment_hot_item holds iv_thumb, which the interface needs non-null. */
        override val thumbView: View = thumbImage!!
    }

    companion object
}
