/*
 * Holds optional dialog settings, and each one stays null until its builder setter runs. The
 * private constructor means instances come only from Builder, whose setters return the builder for
 * chaining.
 */
package com.garvaren.domain.bean

class DialogConfig private constructor() {
    var cancelable: Boolean? = null
    var backgroundColor: Int? = null
    var cancelOnTouchOutside: Boolean? = null
    var dimAmount: Float? = null
    var gravity: Int? = null
    var width: Int? = null
    var height: Int? = null

    class Builder {
        private val config = DialogConfig()

        fun cancelable(cancelable: Boolean) = apply { config.cancelable = cancelable }

        fun backgroundColor(backgroundColor: Int) = apply { config.backgroundColor = backgroundColor }

        fun cancelOnTouchOutside(cancelOnTouchOutside: Boolean) = apply {
            config.cancelOnTouchOutside = cancelOnTouchOutside
        }

        fun dimAmount(dimAmount: Float) = apply { config.dimAmount = dimAmount }

        fun gravity(gravity: Int) = apply { config.gravity = gravity }

        fun width(width: Int) = apply { config.width = width }

        fun height(height: Int) = apply { config.height = height }

        /**
         * Returns the same instance the builder changes, so later setter calls on this builder
         * still change the returned config.
         */
        fun build() = config
    }
}
