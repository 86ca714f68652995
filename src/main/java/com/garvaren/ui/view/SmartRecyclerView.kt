/*
 * Wraps a RecyclerView in a SmartRefreshLayout and forwards pull-down refresh and pull-up
 * load-more to one RefreshListener. The init block installs the layout's combined listener once,
 * and that listener reads the listener field at each event. So setSmartListener may be called at
 * any time after construction, and events before it are dropped. When a load ends, callers must
 * call finishRefresh, finishLoadMore or finishAll so the layout leaves its loading state.
 */
package com.garvaren.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvaren.ui.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRecyclerView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : 
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Two-argument constructor used when the view is inflated from XML; it passes a default style
     * of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val recyclerView: RecyclerView
    private val smartRefresh: SmartRefreshLayout
    /**
     * Stays null until setSmartListener; the safe calls below then ignore refresh and load-more
     * events.
     */
    private var listener: RefreshListener? = null

    init {
        // With attachToRoot true the inflated views become children of this FrameLayout, and the
        // returned view is this, so the lookups below search its own children.
        val view = LayoutInflater.from(context).inflate(R.layout.widget_smart_recycler, this, true)
        
        recyclerView = view.findViewById(R.id.recyclerView)
        // Vertical linear list by default; setLinearLayout and setGridLayout replace it.
        recyclerView.layoutManager = LinearLayoutManager(context)
        
        smartRefresh = view.findViewById<SmartRefreshLayout>(R.id.smartRefresh).apply {
            setPrimaryColorsId(R.color.white)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    listener?.onRefresh()
                }
                
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    listener?.onLoadMore()
                }
            })
        }
    }

    /**
     * orientation is RecyclerView.HORIZONTAL or VERTICAL; items are laid out in normal, not
     * reversed, order.
     */
    fun setLinearLayout(orientation: Int) {
        recyclerView.layoutManager = LinearLayoutManager(context, orientation, false)
    }
    
    /**
     * spanCount is the number of columns for a vertical grid or rows for a horizontal one.
     */
    fun setGridLayout(spanCount: Int, orientation: Int = RecyclerView.VERTICAL) {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount, orientation, false)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView.adapter = adapter
    }

    fun setSmartListener(l: RefreshListener) {
        listener = l
    }

    fun finishLoadMore() {
        smartRefresh.finishLoadMore()
    }

    fun finishRefresh() {
        smartRefresh.finishRefresh()
    }

    /**
     * Ends both kinds of loading, for callers that do not track which gesture started the load.
     */
    fun finishAll() {
        finishRefresh()
        finishLoadMore()
    }

    /**
     * Turning this off stops the pull-up gesture from calling onLoadMore, for example once the
     * last page has been loaded.
     */
    fun setLoadMoreEnabled(enabled: Boolean) {
        smartRefresh.setEnableLoadMore(enabled)
    }

    interface RefreshListener {
        fun onRefresh()
        fun onLoadMore()
    }
}
