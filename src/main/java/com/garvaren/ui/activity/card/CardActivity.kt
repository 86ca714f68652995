/*
 * Hosts a CardFragment for one user. When launched for a result, it returns the latest follow
 * relation to the caller on finish. The fragment is added once under a fixed tag, and both
 * cardFragment and cardViewModel find it through that tag.
 */
package com.garvaren.ui.activity.card

import app.base.BaseActivity
import com.garvaren.mvvm.viewModel.base.BindingConfig
import com.garvaren.ui.R
import com.garvaren.ui.fragment.CardFragment
import app.binding.FrameBinding
import app.util.StatusBarUtil
import app.util.UserPrefs
import app.viewmodel.LoginStateViewModel
import app.viewmodel.UserCardViewModel

class CardActivity : BaseActivity<FrameBinding>() {

    /**
     * The unchecked cast assumes that initView has already added the fragment under this tag.
     */
    private val cardFragment: CardFragment
        get() = supportFragmentManager.findFragmentByTag("CardFragment") as CardFragment

    override fun createViewModelConfig(): BindingConfig = BindingConfig(
        R.layout.activity_fragment_container,
        15,
        getViewModel(LoginStateViewModel::class.java),
    )

    override fun initView() {
        StatusBarUtil.setTransparent(this, null)
        StatusBarUtil.setLightStatusBar(this, true)
        if (supportFragmentManager.findFragmentByTag("CardFragment") == null) {
            val passedUid = intent.getLongExtra("uid", 0L)
            // A missing or non-positive uid extra falls back to the logged-in user; for example,
            // the default 0 selects the current account.
            val uid = if (passedUid > 0L) passedUid else UserPrefs.loginInfo.uid
            // commitNow makes the fragment findable at once, and the null check above keeps a
            // restored fragment instead of adding a second one.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, CardFragment.newInstance(uid, false), "CardFragment")
                .commitNow()
        }
    }

    val cardViewModel: UserCardViewModel
        get() = cardFragment.viewModel

    override fun finish() {
        intent?.let {
            //保存最新的follow状态
            if (it.getBooleanExtra("isForResult", false)) {
                // A result is set only when card data has loaded; otherwise the caller receives no
                // result.
                val cardResDto = cardFragment.viewModel.cardUser
                if (cardResDto != null) {
                    it.putExtra("relation", cardResDto.relation)
                    setResult(RESULT_OK, it)
                }
            }
        }
        super.finish()
    }
}
