/*
 * Shows a banner that asks the user to turn on notifications, and limits how often it comes back.
 * showIfNeeded adds the banner to a parent only when three things hold: notifications are off,
 * enough time has passed since the last dismissal for the stored close count, and no view tagged
 * "OpenNoticeView" is already present. Both buttons end with recordDismiss and then
 * removeFromParent, so opening settings counts as a dismissal just like closing. The per-uid close
 * count and last close time in UserPrefs are the state these calls share.
 */
package com.garvaren.ui.view.logic

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.util.UserPrefs
import com.garvaren.ui.R

/**
 * 通知开启提示横幅
 * - 关闭：累计次数递增（最多3次），记录时间，移除自身
 * - 开启：跳转通知设置后同样记录并移除自身
 */
class OpenNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * 在父布局中尝试展示提示。
         * 条件：1）未开启通知；2）距上次关闭的间隔满足；3）尚未添加
         */
        fun showIfNeeded(parent: FrameLayout,uid:String) {
            val context = parent.context

            // 已开启通知，直接跳过
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return

            val closeCount = UserPrefs.getOpenNoticeCloseCount(uid)

            // 间隔策略
            val lastCloseTime = UserPrefs.getOpenNoticeLastCloseTime(uid)
            // The wait grows with the stored close count, which recordDismiss caps at 3. For
            // example, count 2 means 48h, so a banner closed at time T stays hidden until T +
            // 172,800,000 ms.
            val interval = when (closeCount) {
                0 -> 0L                      // 第一次弹，无关闭记录直接弹
                1 -> 24 * 60 * 60 * 1000L   // 第一次关闭后 24h
                2 -> 48 * 60 * 60 * 1000L   // 第二次关闭后 48h
                else -> 72 * 60 * 60 * 1000L // 第三次及以上关闭后 72h，实际已经到上限了不会再累加
            }
            val now = System.currentTimeMillis()
            // With count 0 the interval is 0, so this returns only if the stored last close time
            // is later than now.
            if ((now - lastCloseTime) < interval) return

            // 已存在则不重复添加
            if (parent.findViewWithTag<View>("OpenNoticeView") != null) return

            val view = OpenNoticeView(context).apply {
                tag = "OpenNoticeView"
            }
            parent.addView(view)
        }
    }

    private val closeButton: View
    private val openButton: View


    init {
        LayoutInflater.from(context).inflate(R.layout.view_open_notice, this, true)
        closeButton = findViewById(R.id.v_close)
        openButton = findViewById(R.id.tv_open)

        closeButton.setOnClickListener { onCloseClicked(it) }
        openButton.setOnClickListener { onOpenClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        // 记录关闭
        recordDismiss()
        removeFromParent()
    }

    private fun onOpenClicked(view: View) {
        openNotificationSettings()
        // 关闭控件
        recordDismiss()
        removeFromParent()
    }

    /**
     * 跳转到通知设置（优先使用 API 26+ 的直接通知设置页面）
     */
    private fun openNotificationSettings() {
        try {
            // Both branches use the same action and FLAG_ACTIVITY_NEW_TASK, which lets
            // startActivity run from a non-activity context. They differ only in which extras
            // carry the package.
            val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 直接跳转到应用通知设置
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            } else {
                // 低版本通过 app_package / app_uid 传参
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra("app_package", context.packageName)
                    putExtra("app_uid", context.applicationInfo.uid)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 备选方案：跳转应用详情页
            openAppDetailsSettings()
        }
    }

    private fun openAppDetailsSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", context.packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // 仍无法跳转时，仅做提示
            Toast.makeText(
                context,
                "请前往系统设置中开启通知权限",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun removeFromParent() {
        // Nothing is removed if the banner is not inside a FrameLayout; showIfNeeded always adds
        // it to one.
        val parent = this.parent as? FrameLayout ?: return
        parent.removeView(this)
    }

    private fun recordDismiss() {
        // 累加关闭次数（最多3次）
        val uid = UserPrefs.getLoginInfo().uid.toString()
        val newCount = UserPrefs.getOpenNoticeCloseCount(uid) + 1
        // The cap keeps the count inside the 72h branch of showIfNeeded. For example, a fourth
        // dismissal computes 4 and stores 3.
        UserPrefs.setOpenNoticeCloseCount(uid, newCount.coerceAtMost(3))
        UserPrefs.setOpenNoticeLastCloseTime(uid, System.currentTimeMillis())
    }
}
