/*
 * Holds two composable lambdas for box content that draw nothing. Each lambda either jumps to the
 * end of its group when the changed flags and the composer allow skipping, or opens and closes a
 * trace event when tracing is on.
 */
package app.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Empty box content lambdas shared by GDComposeBox.
internal object `ComposableSingletons$GDComposeBoxKt` {
    @JvmField
    val lambda1 = composableLambdaInstance(
        114114192,
        false,
        { _: BoxScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.skipping) {
                // The numeric key and the label passed here are the same as the first argument of
                // composableLambdaInstance above, so keep them matching.
                if (isTraceInProgress()) traceEventStart(114114192, changed, -1, "com.garvaren.ui.view.compose.ComposableSingletons\$GDComposeBoxKt.lambda-1.<anonymous> (GDComposeBox.kt:43)")
                if (isTraceInProgress()) traceEventEnd()
            } else {
                // This is the skipping path: the composer is told to move past this lambda's whole
                // group.
                composer.skipToGroupEnd()
            }
        }
    ) as Function3<BoxScope, Composer, Int, Unit>
    /**
     * This is the second empty content lambda, and it differs from lambda1 only in its key and
     * trace label.
     */
    @JvmField
    val lambda2 = composableLambdaInstance(
        36449367,
        false,
        { _: BoxScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) != 0x10 || !composer.skipping) {
                // It follows the same trace pattern as lambda1, with its own key, which again must
                // equal the composableLambdaInstance key.
                if (isTraceInProgress()) traceEventStart(36449367, changed, -1, "com.garvaren.ui.view.compose.ComposableSingletons\$GDComposeBoxKt.lambda-2.<anonymous> (GDComposeBox.kt:95)")
                if (isTraceInProgress()) traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    ) as Function3<BoxScope, Composer, Int, Unit>
}
