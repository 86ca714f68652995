/*
 * Overwrites text fields inside a ClassicsFooter by reflection, keyed by field name, then
 * refreshes the footer's title view so the new wording shows at once. setTexts sets each entry
 * through findField, which searches the class and then its superclasses. It skips keys that match
 * no field. It then calls updateFooterText, which reads the title TextView and the no-more-data
 * flag and shows either the "nothing" or the "pulling" text.
 */
package com.garvaren.ui.view

import android.widget.TextView
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

object ClassicsFooterTexts {
    fun setTexts(footer: ClassicsFooter, texts: Map<String, String>) {
        try {
            val footerClass = footer::class.java
            // 键为ClassicsFooter中的字段名
            texts.forEach { (fieldName, value) ->
                try {
                    // A key that names no field anywhere in the hierarchy throws
                    // NoSuchFieldException, which is caught so only that key is skipped. Any other
                    // exception, such as a field whose type cannot take a String, reaches the
                    // outer catch, which stops the remaining keys and skips the refresh.
                    val field = findField(footerClass, fieldName)
                    field.isAccessible = true
                    field.set(footer, value)
                } catch (e: NoSuchFieldException) {
                }
            }
            updateFooterText(footer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The field of that name declared by the class or one of its superclasses. */
    private fun findField(cls: Class<*>, name: String): java.lang.reflect.Field {
        // Tries getDeclaredField at each level and moves to the superclass on failure; the chain
        // ends at null after Object, and only then does the method throw.
        var c: Class<*>? = cls
        while (c != null) {
            try {
                return c.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                c = c.superclass
            }
        }
        throw NoSuchFieldException(name)
    }

    private fun updateFooterText(footer: ClassicsFooter) {
        try {
            val textViewField = findField(footer::class.java, "mTitleText")
            textViewField.isAccessible = true
            val textView = textViewField.get(footer) as TextView
            val mNoMoreDataField = findField(footer::class.java, "mNoMoreData")
            mNoMoreDataField.isAccessible = true
            val isNoMoreData = mNoMoreDataField.get(footer) as Boolean
            if (isNoMoreData) {
                val field = findField(footer::class.java, "mTextNothing")
                field.isAccessible = true
                // as? yields null when the field is null or not a String, so the built-in default
                // text is shown instead.
                textView.text = field.get(footer) as? String ?: "没有更多数据了"
            } else {
                val field = findField(footer::class.java, "mTextPulling")
                field.isAccessible = true
                textView.text = field.get(footer) as? String ?: "上拉加载更多"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
