/*
 * Declares the two callbacks through which an InputListener receives a RotaryScrollEvent, each
 * returning a Boolean.
 */
package app.input.rotary

import app.input.InputListener

/**
 * 旋钮事件监听器。
 */
interface RotaryEventListener : InputListener {
    fun onRotaryScrollEvent(event: RotaryScrollEvent): Boolean
    fun onRotaryScrollExEvent(event: RotaryScrollEvent): Boolean
}
