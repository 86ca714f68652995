package app.host

import androidx.viewpager2.widget.ViewPager2
import app.viewmodel.CompanionViewModel
import com.garvaren.ui.fragment.LoveCompanionFragment

/**
 * Host of the LoveCompanionFragment pages: the pager that holds them (LoveCompanionsFragment
 * implements it) and the state the pages share.
 */
interface ChatHost {
    fun isDragging(): Boolean
    fun getAgentUid(): String?
    fun getViewPager(): ViewPager2
    fun getCurrentFragment(): LoveCompanionFragment?
    fun getTabIndex(): Int
    fun getBribeTiaUrl(): String?
    fun isCurrentCompanion(uid: String): Boolean
    fun clearAgentUid()
    fun goToNextPage()
    fun setBlockAutoRefresh(block: Boolean)
    fun getLoveCompanionViewModel(): CompanionViewModel
    fun setUserInputEnabled(enabled: Boolean)
}
