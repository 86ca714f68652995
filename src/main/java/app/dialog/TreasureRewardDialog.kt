/*
 * Shows a full-screen dimmed dialog that plays a Lottie animation and lays out the given rewards
 * in a grid of at most four columns. bindViews sets up the animation, the grid and the adapter
 * once, during onCreate. The nested decoration centers a last row that is only partly filled. A
 * tap on the container or outside the dialog closes it.
 */
package app.dialog

import app.ui.adapter.TreasureRewardAdapter
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DialogTreasureRewardBinding
import com.blankj.utilcode.util.SizeUtils
import com.garvaren.domain.resp.TreasureRewardItem

class TreasureRewardDialog(
    context: Context,
    private val rewards: List<TreasureRewardItem>
) : Dialog(context) {

    private lateinit var binding: DialogTreasureRewardBinding

    private lateinit var adapter: TreasureRewardAdapter

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogTreasureRewardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow()
        bindViews()
    }

    @SuppressLint("UseKtx")
    private fun setupWindow() {
        val window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A dim amount of 0.7 darkens the screen behind the transparent window.
        window.setDimAmount(0.7f)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
    }

    private fun bindViews() {
        binding.container.setPadding(
            binding.container.paddingLeft,
            binding.container.paddingTop,
            binding.container.paddingRight,
            SizeUtils.dp2px(82f)
        )

        binding.container.setOnClickListener { onCloseClick(it) }
        binding.boxAnim.setAnimation("lottie/box_result.json")
        binding.boxAnim.playAnimation()
        binding.rvRewards.setVisibility(View.VISIBLE)
        // The column count equals the reward count, capped at four: 3 rewards give 3 columns and 6
        // rewards give 4.
        val spanCount = if (rewards.size < 4) rewards.size else 4
        binding.rvRewards.setLayoutManager(
            GridLayoutManager(context, spanCount)
        )
        // Must receive the same spanCount as the layout manager so that its last-row arithmetic
        // matches the grid.
        binding.rvRewards.addItemDecoration(LastRowOffsetDecoration(spanCount))
        adapter = TreasureRewardAdapter(context)
        binding.rvRewards.setAdapter(adapter)
        adapter.setItems(rewards)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    // Shifts the items of an incomplete last row so that the row is centered.
    private class LastRowOffsetDecoration(
        private val spanCount: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos = parent.getChildAdapterPosition(view)
            if (pos == RecyclerView.NO_POSITION) return
            val itemCount = state.itemCount
            // For example, 6 items in 4 columns leave 2 in the last row, at positions 4 and 5.
            val lastRowCount = itemCount % spanCount
            // Only a partial row that follows at least one full row is shifted; when the items fit
            // in a single row, that row already fills the width exactly.
            if (itemCount > spanCount && lastRowCount > 0 && pos >= itemCount - lastRowCount) {
                // Posted so that the parent's measured width is known. The shift is half the empty
                // width, so 2 missing cells of 250 px move each item 250 px to the right.
                view.post {
                    val cellWidth = parent.measuredWidth / spanCount
                    val missing = (spanCount - lastRowCount)
                    view.setTranslationX(missing * cellWidth / 2f)
                }
            } else {
                // Resets the translation on views that are reused at positions outside the last
                // row.
                view.setTranslationX(0f)
            }
        }
    }
}
