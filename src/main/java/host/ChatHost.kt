package host

import androidx.viewpager2.widget.ViewPager2
import app.viewmodel.CompanionViewModel
import com.garvaren.ui.fragment.LoveCompanionFragment

/**
 * The parent that pages LoveCompanionFragment instances (LoveCompanionsFragment): each page reads
 * the pager, the shared view model and the pending jump target through it, and asks it to change
 * the surrounding chrome.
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
    fun setBottomBarVisible(visible: Boolean)
    fun getBottomBarHeight(): Int
}
