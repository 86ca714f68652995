/*
 * Binds the user's houses into rows showing name, levels, companion, placement state and an
 * optional doll, and forwards row and button taps to listeners set by the caller. The adapter
 * keeps one selected house by userHouseId. It is set through setSelectedUserHouseId or by tapping
 * a row or either placement button, and the matching row shows its select view. Each tap that
 * changes the selection updates the id first, then fires its listener, then redraws all rows.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.MyHouseItemBinding
import com.garvaren.domain.resp.MyHouseEntity
import com.garvaren.manager.ImageLoader
import com.garvaren.ui.R

class MyHouseAdapter(context: Context) : BaseBindingAdapter<MyHouseEntity, MyHouseItemBinding>(context) {

    /**
     * -1 marks no selection; each row compares its item's userHouseId against this value.
     */
    private var selectedUserHouseId: Long = -1L
    private var onSelect: ((MyHouseEntity) -> Unit)? = null
    private var onUnplace: ((MyHouseEntity) -> Unit)? = null
    private var onPlace: ((MyHouseEntity) -> Unit)? = null
    private var onInvite: ((MyHouseEntity) -> Unit)? = null
    /**
     * Receives the entity and whether its doll was bound when the row was drawn.
     */
    private var onBind : ((MyHouseEntity, isBound: Boolean) -> Unit)? = null

    fun getSelectedUserHouseId(): Long = selectedUserHouseId

    fun setOnBindListener(listener: ((MyHouseEntity, isBound: Boolean) -> Unit)?) {
        onBind = listener
    }

    fun setOnPlaceListener(listener: ((MyHouseEntity) -> Unit)?) {
        onPlace = listener
    }

    fun setOnInviteListener(listener: ((MyHouseEntity) -> Unit)?) {
        onInvite = listener
    }

    fun setSelectedUserHouseId(userHouseId: Long) {
        // Skips the full redraw when the id is unchanged.
        if (selectedUserHouseId == userHouseId) return
        selectedUserHouseId = userHouseId
        notifyDataSetChanged()
    }

    fun setOnSelectListener(listener: ((MyHouseEntity) -> Unit)?) {
        onSelect = listener
    }

    fun setOnUnplaceListener(listener: ((MyHouseEntity) -> Unit)?) {
        onUnplace = listener
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): MyHouseItemBinding {
        return MyHouseItemBinding.inflate(inflater, parent, false)
    }

    override fun bindItem(binding: MyHouseItemBinding, item: MyHouseEntity, position: Int) {
        binding.houseNameText.text = item.houseName
        // Both level texts use the same format resource, one with the house level and one with the
        // invite intimacy level.
        binding.houseLevelText.text = String.format(getContext().getString(R.string.house_level_short), item.houseLevel)
        binding.intimacyLevelText.text = String.format(getContext().getString(R.string.house_level_short), item.inviteIntimacyLevel)

        ImageLoader.loadImageNoFade(getContext(),item.houseIcon, binding.houseIconView)
        // Without a companion, the row shows a placeholder name and a fixed drawable, and offers
        // the invite button instead.
        if (item.hasCompanion) {
            binding.companionNameText.text = item.companionName
            ImageLoader.loadCircleImage(getContext(),item.companionAvatar, binding.companionAvatarView)
            binding.inviteButton.visibility = View.GONE
        } else {
            binding.companionNameText.text = "虚位以待"
            binding.companionAvatarView.setImageResource(R.drawable.little_house_me_name_bg)
            binding.inviteButton.visibility = View.VISIBLE
        }

        // Only one of the two placement buttons is visible: cancelShowButton when placed,
        // showPlanetButton otherwise.
        if (item.placed) {
            binding.cancelShowButton.visibility = View.VISIBLE
            binding.showPlanetButton.visibility = View.GONE
        } else {
            binding.cancelShowButton.visibility = View.GONE
            binding.showPlanetButton.visibility = View.VISIBLE
        }

        bindDollButton(binding, item)
        binding.selectView.visibility = if (selectedUserHouseId == item.userHouseId) View.VISIBLE else View.GONE

        binding.showPlanetButton.setOnClickListener {
            // The selection is updated before the listener runs, so a listener calling
            // getSelectedUserHouseId already sees this house.
            selectedUserHouseId = item.userHouseId
            onUnplace?.invoke(item)
            notifyDataSetChanged()
        }
        binding.cancelShowButton.setOnClickListener {
            selectedUserHouseId = item.userHouseId
            onPlace?.invoke(item)
            notifyDataSetChanged()
        }
        // Inviting does not change the selection or redraw.
        binding.inviteButton.setOnClickListener { onInvite?.invoke(item) }
        binding.root.setOnClickListener {
            selectedUserHouseId = item.userHouseId
            onSelect?.invoke(item)
            notifyDataSetChanged()
        }
    }

    private fun bindDollButton(binding: MyHouseItemBinding, entity: MyHouseEntity) {
        val dollId = entity.dollId
        // A null, zero or negative dollId means no doll, so both the bind button and the doll icon
        // are hidden.
        val hasBindableDoll = dollId != null && dollId > 0L
        if (!hasBindableDoll) {
            binding.bindButton.visibility = View.GONE
            binding.dollIconView.visibility = View.GONE
            // Clearing the drawable keeps a recycled view from showing another row's doll.
            binding.dollIconView.setImageDrawable(null)
            return
        }
        binding.bindButton.visibility = View.VISIBLE
        // A null dollBound counts as not bound.
        val isBound = entity.dollBound == true
        binding.bindButton.text =
            getContext().getString(if (isBound) R.string.str_unbind else R.string.str_bind)
        // For example, a bound doll shows the unbind text and its preview icon, and a tap passes
        // isBound true to onBind.
        binding.dollIconView.visibility = if (isBound) View.VISIBLE else View.GONE
        if (isBound) {
            ImageLoader.loadImageNoFade(getContext(), entity.dollPreviewUrl, binding.dollIconView)
        } else {
            binding.dollIconView.setImageDrawable(null)
        }
        binding.bindButton.setOnClickListener {
            onBind?.invoke(entity, isBound)
        }

    }
}
