/*
 * Builds pages for a ViewPager from a list of HotListItem, with one freshly inflated view per
 * page, and routes button taps on each page to a HotItemListener. instantiateItem inflates the
 * layout, binds text, images and click handlers from the item at that position, and adds the view
 * to the container. It then returns the view itself as the page key, which isViewFromObject checks
 * by identity. Each page view carries a string tag built from its position and holds its
 * HotViewHolder under a resource id, so other code can find a page and reach it through
 * IVideoViewHolder. setItems swaps in the caller's list and asks the pager to refresh.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.garvaren.domain.bean.HotListItem
import com.garvaren.domain.interfaces.IVideoViewHolder
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class HotPagerAdapter(private val context: Context) : PagerAdapter() {
    /**
     * Held by reference from setItems; getCount and bindItem read it directly.
     */
    private var items: List<HotListItem> = ArrayList()
    private val inflater = LayoutInflater.from(context)
    private var listener: HotItemListener? = null

    interface HotItemListener {
        fun onEnterScript(item: HotListItem)
        fun onWorld(item: HotListItem)
        fun onClothes(item: HotListItem)
        fun onBigIntro(item: HotListItem)
        fun onRoot(item: HotListItem)
        fun onShare(item: HotListItem)
        fun onAdd(item: HotListItem)
    }

    fun setListener(listener: HotItemListener?) {
        this.listener = listener
    }

    fun setItems(newItems: List<HotListItem>) {
        // PagerAdapter's default getItemPosition reports existing pages as unchanged, so pages
        // that are already instantiated keep their bound content.
        this.items = newItems
        notifyDataSetChanged()
    }

    fun getItems(): List<HotListItem> = items

    fun clearItems() {
        setItems(emptyList())
    }

    fun getItemType(position: Int): Int {
        // type 0 gives 0 and every other value gives 1; for example, type 2 yields 1.
        return if (items[position].type == 0) 0 else 1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.fragment_hot_item, container, false)
        val viewHolder = HotViewHolder(view)
        // Position 4 gets the tag "view_4". The tag reflects the position at creation and is not
        // changed later.
        view.tag = "view_" + position
        // The holder is stored under a separate key, so a lookup by that id returns the
        // IVideoViewHolder for this page.
        view.setTag(R.id.hot_view_holder_tag, viewHolder)
        bindItem(viewHolder, position)
        container.addView(view)
        return view
    }

    private fun bindItem(holder: HotViewHolder, position: Int) {
        val item = items[position]

        // 背景封面
        if (item.type == 0) {
            // Both type branches load the cover into thumbImage, which is then made visible.
            ImageLoader.loadImage(context, item.cover, holder.thumbImage)
        } else {
            ImageLoader.loadImage(context, item.cover, holder.thumbImage)
        }
        holder.thumbImage?.visibility = View.VISIBLE

        // NPC头像
        ImageLoader.loadCircleImage(context, item.npcAvatar, holder.avatarImage)
        holder.nameText.text = item.npcName
        // Heat and title are joined with no separator: heat 12 and title "Ace" give "12Ace".
        holder.introText.text = "${item.npcHeat}${item.npcTitle}"

        // 剧情名称与热度
        holder.scriptNameText.text = item.name
        // plotHeat 350 shows as "350热度".
        holder.hotDegreeText.text = "${item.plotHeat}热度"

        // 大剧情介绍
        holder.roleNameText.text = item.npcName
        holder.blurbText.text = item.openingLine
        // The leading spaces are part of the text, so the introduction starts indented on its
        // first line.
        holder.introduceText.text = "                 " + item.blurbText

        // 进入剧情按钮
        if (item.category == 0) {
            // category 0 hides the small thumbnail and labels the button 进入聊天; any other category
            // shows the cover there and uses 进入剧情. Views are never reused across pages, so nothing
            // set in one branch needs resetting in the other.
            holder.smallThumbImage.visibility = View.GONE
            holder.enterScriptText.text = "进入聊天"
        } else {
            ImageLoader.loadImage(context, item.cover, holder.smallThumbImage)
            holder.enterScriptText.text = "进入剧情"
        }

        // Handlers capture the item itself rather than the position. Each one forwards to the
        // listener when one is set and otherwise drops the tap.
        holder.rootView.setOnClickListener { v -> onRootClicked(item, v) }
        holder.addButton.setOnClickListener { v -> onAddClicked(item, v) }
        holder.clothesButton.setOnClickListener { v -> onClothesClicked(item, v) }
        holder.worldButton.setOnClickListener { v -> onWorldClicked(item, v) }
        holder.shareButton.setOnClickListener { v -> onShareClicked(item, v) }
        holder.bigIntroButton.setOnClickListener { v -> onBigIntroClicked(item, v) }
        holder.enterScriptText.setOnClickListener { v -> onEnterScriptClicked(item, v) }
    }

    private fun onRootClicked(item: HotListItem, v: View) {
        listener?.onRoot(item)
    }

    private fun onAddClicked(item: HotListItem, v: View) {
        listener?.onAdd(item)
    }

    private fun onClothesClicked(item: HotListItem, v: View) {
        listener?.onClothes(item)
    }

    private fun onWorldClicked(item: HotListItem, v: View) {
        listener?.onWorld(item)
    }

    private fun onShareClicked(item: HotListItem, v: View) {
        listener?.onShare(item)
    }

    private fun onBigIntroClicked(item: HotListItem, v: View) {
        listener?.onBigIntro(item)
    }

    private fun onEnterScriptClicked(item: HotListItem, v: View) {
        listener?.onEnterScript(item)
    }

    override fun getCount(): Int = items.size

    /**
     * Holds because instantiateItem returns the page view as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The key is the view, so the cast holds for every object produced by instantiateItem.
        container.removeView(obj as View)
    }

    /**
     * Looks up each child view once per page. If the layout lacks any id assigned to a non-null
     * property here, creating the page throws.
     */
    class HotViewHolder(itemView: View) : IVideoViewHolder {
        val rootView: View = itemView
        val addButton: View = itemView.findViewById(R.id.v_add)
        val clothesButton: View = itemView.findViewById(R.id.v_clothes)
        val worldButton: View = itemView.findViewById(R.id.v_hot_world)
        val shareButton: View = itemView.findViewById(R.id.v_hot_share)
        val bigIntroButton: View = itemView.findViewById(R.id.v_show_big_intro)
        val enterScriptText: TextView = itemView.findViewById(R.id.tv_enter_script)

        val thumbImage: ImageView? = itemView.findViewById(R.id.iv_thumb)
        val avatarImage: ImageView = itemView.findViewById(R.id.iv_avatar)
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val introText: TextView = itemView.findViewById(R.id.tv_intro)

        val smallThumbImage: ImageView = itemView.findViewById(R.id.iv_small_thumb)
        val scriptNameText: TextView = itemView.findViewById(R.id.script_name)
        val hotDegreeText: TextView = itemView.findViewById(R.id.hot_degree)
        val roleNameText: TextView = itemView.findViewById(R.id.tv_role_name)
        val blurbText: TextView = itemView.findViewById(R.id.bl_intro)
        val introduceText: TextView = itemView.findViewById(R.id.tv_introduce)


        /**
         * fragment_hot_item holds iv_thumb, which the interface needs non-null.
         */
        override val thumbView: View get() = thumbImage!!

        /**
         * Requires the page's root view to be a ViewGroup, or the cast fails when the property is
         * read.
         */
        override val videoContainer: ViewGroup get() = rootView as ViewGroup
    }

    companion object
}
