/*
 * Shows a fixed list of ready-made RecyclerViews as pages, one per position. Each holder is an
 * empty full-size FrameLayout, and binding moves that position's existing view into it.
 */
package app.house

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class HousePagerAdapter(private val views: List<RecyclerView>) :
    RecyclerView.Adapter<PagerHolder>() {
    override fun getItemCount(): Int {
        return views.size;
    }

    override fun onBindViewHolder(holder: PagerHolder, position: Int) {
        val frame = holder.itemView as FrameLayout
        frame.removeAllViews()
        val child = views[position]
        val parent = child.parent
        // A view can have only one parent, and addView throws if the child is still attached to a
        // frame from an earlier bind.
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeView(child)
        }
        frame.addView(child)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PagerHolder {
        val holder = FrameLayout(parent.context)
        holder.setLayoutParams(
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        return PagerHolder(holder)
    }
}
