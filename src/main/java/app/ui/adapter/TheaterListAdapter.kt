/*
 * Builds a sectioned theater screen from a list of TheaterListItem subtypes, mapping each subtype
 * to a view type, a layout and a holder class. setData replaces the list and redraws everything.
 * onCreateViewHolder and onBindViewHolder must agree with getItemViewType, because binding casts
 * the holder to the class created for that type. Horizontal and grid rows each host a nested
 * RecyclerView with a fresh child adapter per bind. The banner row pages a ViewPager2 every 3000
 * ms through a main-thread Handler; paging starts when the row is attached and stops when it is
 * recycled.
 */
package app.ui.adapter

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garvaren.domain.bean.TheaterListItem
import com.garvaren.ui.R

class TheaterListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private val items = mutableListOf<TheaterListItem>()

    override fun getItemCount(): Int = items.size

    // View types: 0 = title, 1 = horizontal list, 2 = banner, 3 = grid
    override fun getItemViewType(position: Int): Int {
        // This when is an expression with no else branch, so adding a TheaterListItem subtype
        // stops compilation here until it gets a view type.
        return when (items[position]) {
            is TheaterListItem.BannerItem -> 2
            is TheaterListItem.HorizontalScrollItem -> 1
            is TheaterListItem.GridItem -> 3
            is TheaterListItem.TitleItem -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must match getItemViewType; an unknown number throws instead of producing
        // an empty holder.
        return when (viewType) {
            2 -> BannerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_theater_banner, parent, false
                )
            )

            1 -> HorizontalViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_theater_horizontal, parent, false
                )
            )

            3 -> GridViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_theater_grid, parent, false
                )
            )

            0 -> TitleViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_theater_title, parent, false
                )
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having built the class that matches this
        // position's view type.
        when (val item = items[position]) {
            is TheaterListItem.BannerItem -> (holder as BannerViewHolder).bind(item)
            is TheaterListItem.HorizontalScrollItem -> (holder as HorizontalViewHolder).bind(item)
            is TheaterListItem.GridItem -> (holder as GridViewHolder).bind(item)
            is TheaterListItem.TitleItem -> (holder as TitleViewHolder).bind(item)
        }
    }

    fun setData(newItems: List<TheaterListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val viewPager: ViewPager2 = itemView.findViewById(R.id.bannerViewPager)
        private val indicatorContainer: LinearLayout =
            itemView.findViewById(R.id.indicatorContainer)

        /**
         * Both are assigned only in bind, so startAutoScroll and stopAutoScroll require bind to
         * have run first, since reading an unset lateinit throws.
         */
        private lateinit var handler: Handler
        private lateinit var runnable: Runnable

        fun bind(item: TheaterListItem.BannerItem) {
            // A new child adapter is created on every bind, so the pager always shows this item's
            // banners.
            val bannerAdapter = BannerAdapter().apply {
                submitList(item.banners)
            }
            viewPager.apply {
                adapter = bannerAdapter
            }
            // Rebuilds the dots to match the banner count, with the first one selected to match
            // the pager's starting page.
            rebuildIndicators(item.banners.size)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // When a swipe settles, the pending advance is replaced, so the next automatic
                    // step comes a full 3000 ms after the user's last scroll.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        handler.removeCallbacks(runnable)
                        handler.postDelayed(runnable, 3000)
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeps the dots in step with every page change, whether the user or the
                    // runnable caused it.
                    updateIndicators(position)
                }
            })
            handler = Handler(Looper.getMainLooper())
            runnable = object : Runnable {
                override fun run() {
                    // Wraps from the last page to the first. With 4 banners, page 3 goes to 0 and
                    // any other page n goes to n + 1.
                    if (viewPager.currentItem == item.banners.size - 1) {
                        viewPager.setCurrentItem(0)
                    } else {
                        viewPager.setCurrentItem(viewPager.currentItem.plus(1))
                    }
                    // Reposts itself every 3000 ms while the row is attached, until removeCallbacks
                    // runs in stopAutoScroll or in the idle handler above; a row attached again
                    // restarts it in onViewAttachedToWindow.
                    if (itemView.isAttachedToWindow) handler.postDelayed(this, 3000)
                }
            }
            // The first advance is scheduled on bind; startAutoScroll on attach clears it and
            // posts it again, leaving one pending post.
            handler.postDelayed(runnable, 3000)
        }

        /**
         * Marks only the dot at position as selected. The cast to ImageView holds because
         * rebuildIndicators adds only ImageViews to this container.
         */
        private fun updateIndicators(position: Int) {
            val childCount = indicatorContainer.childCount
            for (i in 0 until childCount) {
                val imageView = indicatorContainer.getChildAt(i) as ImageView
                if (i == position) {
                    imageView.setImageResource(R.drawable.indicator_dot_selected) // 被选中时的点
                } else {
                    imageView.setImageResource(R.drawable.indicator_dot)
                }
            }
        }

        private fun rebuildIndicators(count: Int) {
            indicatorContainer.removeAllViews() // 清除旧的指示器
            val views = arrayOfNulls<ImageView>(count)
            // All the dots share one LayoutParams, and setMargins takes raw pixels, not dp.
            val indicatorParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(8, 0, 8, 0) // 设置指示点间距
                gravity = Gravity.CENTER_VERTICAL
            }
            for (i in 0 until count) {
                views[i] = ImageView(itemView.context).apply {
                    setImageResource(if (i == 0) R.drawable.indicator_dot_selected else R.drawable.indicator_dot)
                    setLayoutParams(indicatorParams)
                }
                indicatorContainer.addView(views[i])
            }
        }

        fun stopAutoScroll() {
            handler.removeCallbacks(runnable)
        }

        fun startAutoScroll() {
            // Removing before posting keeps a single pending runnable, so repeated attaches do not
            // make paging faster.
            stopAutoScroll()
            handler.postDelayed(runnable, 3000)
        }
    }

    class HorizontalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.horizontalRecyclerView)

        fun bind(item: TheaterListItem.HorizontalScrollItem) {
            recyclerView.apply {
                // Setting a new adapter and layout manager on each bind means the child list's
                // scroll position is not kept across rebinds.
                adapter = TheaterHorizontalAdapter().apply { submitList(item.items) }
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            }
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.tv_title)
        private val descView: TextView = itemView.findViewById(R.id.tv_desc)

        fun bind(item: TheaterListItem.TitleItem) {
            titleView.setText(item.title)
            descView.setText(item.desc)
        }
    }

    class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView = itemView.findViewById(R.id.gridRecyclerView)

        fun bind(item: TheaterListItem.GridItem) {
            recyclerView.apply {
                adapter = ThemeGridAdapter().apply { submitList(item.items) }
                // Three columns, with item.items laid out row by row.
                layoutManager = GridLayoutManager(itemView.context, 3)
            }
        }
    }

    /**
     * Restarts paging whenever the banner row comes back on screen, after the runnable has stopped
     * reposting itself while detached.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is BannerViewHolder) {
            holder.startAutoScroll()
        }
    }

    /**
     * Stops paging when the holder returns to the pool, so a reused holder does not keep advancing
     * a pager bound to old data.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super . onViewRecycled (holder)
        if (holder is BannerViewHolder) {
            holder.stopAutoScroll()
        }
    }
}
