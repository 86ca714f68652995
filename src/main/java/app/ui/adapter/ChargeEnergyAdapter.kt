/*
 * Shows energy packs as selectable cards and reports the tapped pack to a listener.
 * updateEnergyInfos copies new data into the adapter's own list, and each holder reads its row
 * from that list by position in bind. selectedPosition holds the index of the highlighted card,
 * with -1 meaning none. A tap stores the new index, redraws all rows so the old highlight clears,
 * then calls the listener.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.richtext.HtmlTextFormatter
import com.garvaren.domain.resp.ChargeEnergyInfo
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R
import com.noober.background.view.BLLinearLayout

class ChargeEnergyAdapter(
    val callback: ChargeEnergyAdapter.OnEnergySelectListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned list of rows; updateEnergyInfos clears and refills it rather than keeping the caller's
     * list.
     */
    private val energyInfoList: MutableList<ChargeEnergyInfo> = ArrayList<ChargeEnergyInfo>()
    /**
     * Holds an index, not an item, so after updateEnergyInfos the highlight stays on the same
     * position even if a different pack lands there.
     */
    var selectedPosition = -1

    fun updateEnergyInfos(newInfo: List<ChargeEnergyInfo>) {
        this.energyInfoList.clear()
        this.energyInfoList.addAll(newInfo)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return energyInfoList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChargeEnergyAdapter.ChargeEnergyViewHolder).bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_charge_energy, parent, false)
        return ChargeEnergyViewHolder(view)
    }

    fun interface OnEnergySelectListener {
        fun onEnergySelected(energyInfo: ChargeEnergyInfo)
    }

    inner class ChargeEnergyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val descText: TextView = itemView.findViewById(R.id.energy_charge_desc1)
        private val goldPriceText: TextView = itemView.findViewById(R.id.corn_charge_desc2)
        private val nameText: TextView = itemView.findViewById(R.id.charge_title)
        private val iconImage: ImageView = itemView.findViewById(R.id.iv_icon)
        private val labelImage: ImageView = itemView.findViewById(R.id.iv_label)
        private val contentLayout: ConstraintLayout = itemView.findViewById(R.id.cl_content)
        private val moreEnergyLayout: BLLinearLayout = itemView.findViewById(R.id.bl_more_energy)
        private val moreEnergyText: TextView = itemView.findViewById(R.id.tv_more_energy)

        /**
         * The value text is passed as the single highlighted segment, with the color resource and
         * a no-op click action.
         */
        private fun buildTitle(
            propName: String, propValue: String, context: Context
        ): SpannableString {
            return HtmlTextFormatter.colorClickableTexts(
                context, propName, listOf(propValue), listOf({ onValueClick() }), R.color.color_FF9F5A
            )
        }

        // Clicking the highlighted value has no action.
        private fun onValueClick() {}

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            // The typeface is created from the asset on every bind and is applied only to the gold
            // price text.
            val face: Typeface = Typeface.createFromAsset(
                itemView.context.assets, "Oswald-Regular.ttf"
            )
            val energyInfo: ChargeEnergyInfo = getEnergyInfos()[position]
            descText.text = energyInfo.propDesc
            goldPriceText.typeface = face
            // Appending the empty string just turns the price into a String.
            goldPriceText.text = energyInfo.goldPrice.toString() + ""
            // For example, a propValue of 50 gives the value text "50点" after the name.
            nameText.text = buildTitle(
                energyInfo.propName, energyInfo.propValue.toString() + "点",
                itemView.context
            )
            ImageLoader.loadImageFromView(energyInfo.propIcon, iconImage)
            val additionalIcon = energyInfo.additionalIcon
            // A null or empty label icon hides the label image; only a non-empty one shows it and
            // loads the image.
            if (additionalIcon != null) {
                if (!additionalIcon.isEmpty()) {
                    labelImage.visibility = View.VISIBLE
                    ImageLoader.loadImageFromView(additionalIcon, labelImage)
                } else {
                    labelImage.visibility = View.GONE
                }
            } else {
                labelImage.visibility = View.GONE
            }
            // A non-zero bonus replaces the description with the bonus box, e.g. an
            // additionalValue of 20 shows "20点能量"; zero shows the description instead.
            if (energyInfo.additionalValue != 0) {
                descText.visibility = View.GONE
                moreEnergyLayout.visibility = View.VISIBLE
                moreEnergyText.text = energyInfo.additionalValue.toString() + "点能量"
            } else {
                descText.visibility = View.VISIBLE
                moreEnergyLayout.visibility = View.GONE
            }
            // The background is set on every bind so recycled holders do not keep a previous row's
            // highlight.
            if (selectedPosition == position) {
                contentLayout.setBackgroundResource(R.drawable.charge_energy_selected)
            } else {
                contentLayout.setBackgroundResource(R.drawable.charge_energy_default)
            }

            // The position captured at bind time becomes the selection before the full redraw, and
            // the listener runs after that redraw is requested.
            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                selectedPosition = position
                notifyDataSetChanged()
                callback.onEnergySelected(energyInfo)
            })
        }
    }

    fun getEnergyInfos(): List<ChargeEnergyInfo> {
        return energyInfoList
    }
}
