/*
 * Wires up four visit buttons of a house view and shows or hides them: the companion's page, the
 * memory list, the photo album and a chat. It keeps no state. Callers bind the click handlers
 * once, call updateVisibility whenever the house data changes, and call hideButtons to hide all
 * four. Each handler asks houseProvider for the house at click time and ignores the click when
 * there is no house or no companion. The HouseViews overloads only unpack the four views and
 * forward them to the plain versions.
 */
package app.house

import android.content.Context
import android.view.View
import app.util.UserPrefs
import com.garvaren.domain.resp.MyHouseEntity
import com.garvaren.manager.AppNavigator
import com.garvaren.manager.im.ImUser

/**
 * 星球屋访问逻辑
 *
 * 封装跳转主页、回忆、相册、小手机等访问入口
 */
object HouseVisitController {

    /**
     * 绑定访问按钮的点击事件
     *
     * @param context       上下文，用于跳转
     * @param llGoToTa      跳转主页按钮
     * @param llMemory      回忆按钮
     * @param llPhotoAlbum  相册按钮
     * @param llSmallPhone  小手机按钮
     * @param houseProvider 当前星球屋数据提供者
     * @param onPhotoAlbumClick 相册入口点击回调（由各调用方决定实现）
     */
    fun bindClickListeners(
        context: Context,
        llGoToTa: View,
        llMemory: View,
        llPhotoAlbum: View,
        llSmallPhone: View,
        houseProvider: () -> MyHouseEntity?,
        onPhotoAlbumClick: () -> Unit
    ) {
        llGoToTa.setOnClickListener {
            // The house is read at click time, so later data changes are seen without rebinding; a
            // companionUid of 0 means there is no companion, and the click is dropped.
            val currentHouse = houseProvider() ?: return@setOnClickListener
            if (currentHouse.companionUid == 0L) return@setOnClickListener
            AppNavigator.openCompanionByUid(context, currentHouse.companionUid.toString(), false)
        }
        llMemory.setOnClickListener {
            val currentHouse = houseProvider() ?: return@setOnClickListener
            if (currentHouse.companionUid == 0L) return@setOnClickListener
            AppNavigator.openMemoryList(
                context,
                UserPrefs.getLoginInfo().uid.toString(),
                currentHouse.companionUid.toString(),
                currentHouse.companionAvatar,
                currentHouse.companionAvatar
            )
        }
        llPhotoAlbum.setOnClickListener {
            val currentHouse = houseProvider() ?: return@setOnClickListener
            if (currentHouse.companionUid == 0L) return@setOnClickListener
            // The album action itself belongs to the caller; this handler only applies the same
            // house and companion checks.
            onPhotoAlbumClick()
        }
        llSmallPhone.setOnClickListener {
            val currentHouse = houseProvider() ?: return@setOnClickListener
            // Chat also needs an imUid that is neither null nor 0.
            if (currentHouse.companionUid == 0L || currentHouse.imUid == null || currentHouse.imUid == 0L) {
                return@setOnClickListener
            }
            // Builds the chat user from imUid, avatar and name; the remaining arguments are fixed
            // values.
            AppNavigator.openChat(
                context,
                ImUser(currentHouse.imUid.toString(), null, currentHouse.companionAvatar, currentHouse.companionName,
                    null, 0L, 0, null, 3)
            )
        }
    }

    /**
     * 绑定访问按钮的点击事件（使用 [HouseViews] 便捷重载）
     */
    fun bindClickListeners(
        context: Context,
        views: HouseViews,
        houseProvider: () -> MyHouseEntity?,
        onPhotoAlbumClick: () -> Unit
    ) {
        bindClickListeners(
            context,
            views.llGoToTa,
            views.llMemory,
            views.llPhotoAlbum,
            views.llSmallPhone,
            houseProvider,
            onPhotoAlbumClick
        )
    }

    /**
     * 隐藏访问按钮
     */
    fun hideButtons(llGoToTa: View, llMemory: View, llPhotoAlbum: View, llSmallPhone: View) {
        // GONE removes the buttons from the layout instead of leaving blank space.
        llGoToTa.visibility = View.GONE
        llMemory.visibility = View.GONE
        llPhotoAlbum.visibility = View.GONE
        llSmallPhone.visibility = View.GONE
    }

    /**
     * 隐藏访问按钮（使用 [HouseViews] 便捷重载）
     */
    fun hideButtons(views: HouseViews) {
        hideButtons(views.llGoToTa, views.llMemory, views.llPhotoAlbum, views.llSmallPhone)
    }

    /**
     * 根据当前星球屋数据更新访问按钮显隐
     */
    fun updateVisibility(
        llGoToTa: View,
        llMemory: View,
        llPhotoAlbum: View,
        llSmallPhone: View,
        house: MyHouseEntity
    ) {
        // Showing the buttons also requires placed. For example, placed true, companionUid 42 and
        // imUid null shows the first three buttons and hides the small phone button.
        val hasCompanion = house.placed && house.companionUid != 0L
        llGoToTa.visibility = if (hasCompanion) View.VISIBLE else View.GONE
        llMemory.visibility = if (hasCompanion) View.VISIBLE else View.GONE
        llPhotoAlbum.visibility = if (hasCompanion) View.VISIBLE else View.GONE
        llSmallPhone.visibility = if (hasCompanion && house.imUid != null && house.imUid != 0L) View.VISIBLE else View.GONE
    }

    /**
     * 根据当前星球屋数据更新访问按钮显隐（使用 [HouseViews] 便捷重载）
     */
    fun updateVisibility(views: HouseViews, house: MyHouseEntity) {
        updateVisibility(
            views.llGoToTa,
            views.llMemory,
            views.llPhotoAlbum,
            views.llSmallPhone,
            house
        )
    }
}
