/*
 * Callback that runs only when both the incoming text and the stored index are non-null. It marks
 * the message at that index as generating, then refreshes it in the fragment's message adapter.
 */
package com.garvaren.ui.fragment

internal class MessageAppender(
    private val index: Long?,
    private val fragment: LoveCompanionFragment,
) : (String?) -> Unit {
    override fun invoke(text: String?) {
        if (text != null && index != null) {
            fragment.messageAdapter.markGenerating(text, index.toInt())
            fragment.messageAdapter
                .refreshMessage(text)
        }
    }
}
