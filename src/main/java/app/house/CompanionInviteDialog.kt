/*
 * Bottom dialog that lists companions eligible to move into a house and invites one. onCreate
 * sizes the window, wires the list, asks the view model for eligible companions, then observes two
 * LiveData streams. Tapping a row opens a confirmation dialog whose confirm calls inviteCompanion.
 * A non-null invite result shows a toast, clears the result, reports through callback and
 * dismisses. The observers are tied to the outer lifecycleOwner rather than this dialog, so
 * dismiss removes them itself.
 */
package app.house

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.InviteCompanionDialogBinding
import app.dialog.CompanionBindDialog
import app.ui.adapter.CompanionAdapter
import app.util.AppHelper
import app.viewmodel.PlanetHouseViewModel
import com.garvaren.domain.resp.CompanionEntity
import com.garvaren.domain.resp.MyHouseEntity
import com.garvaren.ui.R

/**
 * 伴侣入驻邀请弹窗。
 * 底部从屏幕底端弹出，展示可入驻伴侣列表。
 */
class CompanionInviteDialog(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PlanetHouseViewModel,
    private val targetUid: String,
    private val houseEntity: MyHouseEntity,
    private val occupiedCount: Int,
    private val totalCount: Int,
    private val limitCount: Int
) : Dialog(context) {

    /**
     * Assigned during onCreate. The two observers are kept so dismiss can remove exactly these
     * instances.
     */
    private lateinit var binding: InviteCompanionDialogBinding
    private lateinit var adapter: CompanionAdapter
    private lateinit var companionsObserver: Observer<List<CompanionEntity>?>
    private lateinit var inviteObserver: Observer<CompanionEntity?>

    /**
     * Invoked with the invited companion and this house's userHouseId just before the dialog
     * closes.
     */
    var callback: ((CompanionEntity, Long) -> Unit)? = null

    init {
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = InviteCompanionDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureWindow()
        setupRecycler()
        loadCompanions()
        observeViewModel()
    }

    @SuppressLint("UseKtx")
    private fun configureWindow() {
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                // Fixed height of 400dp converted to pixels, anchored to the screen bottom.
                height = com.blankj.utilcode.util.SizeUtils.dp2px(400f)
                gravity = Gravity.BOTTOM
            }
        }
    }

    private fun setupRecycler() {
        // Format arguments are occupied, total and limit, in that order.
        binding.tvOccupancy.text = String.format(
            context.getString(R.string.house_top_occupancy),
            occupiedCount, totalCount, limitCount
        )
        adapter = CompanionAdapter(context)
        binding.rcCompanions.layoutManager = LinearLayoutManager(context)
        binding.rcCompanions.adapter = adapter
        // The invite is sent only when the confirmation dialog is confirmed. Its result arrives
        // later through invitedCompanionData.
        adapter.setOnItemClickListener { companion ->
            CompanionBindDialog(context, companion).apply {
                setOnConfirmListener { _ ->
                    viewModel.inviteCompanion(targetUid, houseEntity.userHouseId, companion)
                }
            }.show()
        }
    }

    private fun loadCompanions() {
        viewModel.fetchEligibleCompanions(targetUid, houseEntity.userHouseId)
    }

    private fun observeViewModel() {
        companionsObserver = Observer<List<CompanionEntity>?> { list ->
            adapter.setItems(list)
        }
        viewModel.eligibleCompanionsData.observe(lifecycleOwner, companionsObserver)

        inviteObserver = Observer<CompanionEntity?> { data ->
            if (data != null) {
                AppHelper.showToast(
                    "${data.companionName}成功入驻 你和TA有自己的家啦"
                )
                // LiveData replays its last value to new observers, so clearing it keeps a later
                // dialog from seeing this success and closing at once. The null this emits is
                // ignored by the check above.
                viewModel.invitedCompanionData.value = null
                callback?.invoke(data, houseEntity.userHouseId)
                dismiss()
            }
        }
        viewModel.invitedCompanionData.observe(lifecycleOwner, inviteObserver)
    }

    /**
     * Observers outlive the dialog because they are bound to lifecycleOwner, so they are removed
     * here before the window closes.
     */
    override fun dismiss() {
        viewModel.eligibleCompanionsData.removeObserver(companionsObserver)
        viewModel.invitedCompanionData.removeObserver(inviteObserver)
        super.dismiss()
    }
}
