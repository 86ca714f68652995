package com.garvaren.ui.view

import android.widget.TextView
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

object ClassicsFooterTexts {
    /**
     * Keys are ClassicsFooter field names set by reflection, and unknown names are skipped
     * silently. A value a field cannot take throws into the outer catch, which drops the remaining
     * entries and the title refresh.
     */
    fun setTexts(footer: ClassicsFooter, texts: Map<String, String>) {
        try {
            val footerClass = footer::class.java
            // 键为ClassicsFooter中的字段名
            texts.forEach { (fieldName, value) ->
                try {
                    val field = footerClass.getDeclaredField(fieldName)
                    field.isAccessible = true
                    field.set(footer, value)
                } catch (e: NoSuchFieldException) {
                }
            }
            // The visible title is refreshed at once to match the current no-more-data state.
            updateFooterText(footer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateFooterText(footer: ClassicsFooter) {
        try {
            val textViewField = footer::class.java.getDeclaredField("mTitleText")
            textViewField.isAccessible = true
            val textView = textViewField.get(footer) as TextView
            val mNoMoreDataField = footer::class.java.getDeclaredField("mNoMoreData")
            mNoMoreDataField.isAccessible = true
            val isNoMoreData = mNoMoreDataField.get(footer) as Boolean
            if (isNoMoreData) {
                val field = footer::class.java.getDeclaredField("mTextNothing")
                field.isAccessible = true
                // Falls back to a built-in default when the field is null or not a String.
                textView.text = field.get(footer) as? String ?: "没有更多数据了"
            } else {
                val field = footer::class.java.getDeclaredField("mTextPulling")
                field.isAccessible = true
                textView.text = field.get(footer) as? String ?: "上拉加载更多"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
