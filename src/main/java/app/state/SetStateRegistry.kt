package app.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.InputMode

/**
 * Because the local is static, providing a new set recomposes everything inside its provider.
 */
object SetStateRegistry {

    // Composition local for a set of InputMode values; no set is provided by default.
    val activeSets: ProvidableCompositionLocal<Set<InputMode>?> = staticCompositionLocalOf { null }
}
