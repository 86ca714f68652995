/*
 * Wraps the FrameLayout container that HousePagerAdapter fills with one page.
 */
package app.house

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class PagerHolder(view: FrameLayout) :
    RecyclerView.ViewHolder(view)
