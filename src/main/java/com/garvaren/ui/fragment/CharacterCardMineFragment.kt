/*
 * Lists the user's own character cards in a two-column grid and lets the user equip or unequip a
 * card through a CharacterCardDialog. The grid is filled from the view model's card home data, and
 * the result of an equip request shows a toast and closes the open dialog.
 */
package com.garvaren.ui.fragment

import app.ui.adapter.CharacterCardAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.garvaren.domain.resp.CharacterCardItem
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import app.binding.ListPageBinding
import dialog.CharacterCardDialog
import toast.ToastUtil
import app.viewmodel.CharacterCardViewModel

class CharacterCardMineFragment : BaseFragment<ListPageBinding>() {

    private lateinit var adapter: CharacterCardAdapter
    private lateinit var viewModel: CharacterCardViewModel
    /**
     * Holds the most recently shown dialog, so the equip result observer can read its wearing
     * state and dismiss it.
     */
    private var cardDialog: CharacterCardDialog? = null

    override fun createBindingConfig(): BindingConfig {
        viewModel = getActivityViewModel(CharacterCardViewModel::class.java)
        return BindingConfig(R.layout.fragment_character_card_mine, 45, viewModel)
    }

    override fun initViewData() {
        adapter = CharacterCardAdapter(requireContext())
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerView.adapter = adapter
        adapter.setOnCardClickListener { item, _ ->
            showCardDialog(true, item)
        }
    }

    private fun showCardDialog(isGained: Boolean, item: CharacterCardItem) {
        val dialog = CharacterCardDialog(requireContext(), isGained, item.equipped, item)
        dialog.setOnCollapse {}
        // Asks the view model to flip the card's equipped flag; the result arrives later through
        // equippedData.
        dialog.setOnUse {
            viewModel.equipCard(item, !item.equipped)
        }
        cardDialog = dialog
        dialog.show()
    }

    fun selectCard(cardItem: CharacterCardItem) {
        viewModel.resetSelection()
        showCardDialog(false, cardItem)
    }

    override fun setupViews() {
        super.setupViews()
        viewModel.cardHomeLiveData.observe(viewLifecycleOwner) { homeInfo ->
            if (homeInfo != null) {
                adapter.setItems(homeInfo.myCards)
            }
        }
        // Results that arrive while the fragment is not resumed are dropped. A success with no
        // dialog shown yet does nothing.
        viewModel.equippedData.observe(this) { success ->
            if (!isResumed) return@observe
            if (success!!) {
                val dialog = cardDialog ?: return@observe
                val message = if (dialog.isWearing()) "取消装扮成功" else "装扮成功"
                ToastUtil.show(message)
                dialog.dismiss()
            } else {
                ToastUtil.show("装扮失败")
            }
        }
        // When the hosting activity's intent carries a card under the item extra, that card's
        // dialog opens, marked as not gained, once the views are set up.
        if (activity?.intent?.getSerializableExtra("item") != null) {
            val item = activity?.intent?.getSerializableExtra("item") as CharacterCardItem?
            showCardDialog(false, item!!)
        }
    }
}
