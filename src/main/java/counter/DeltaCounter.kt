/*
 * Holds a mutable count; add shifts it by a signed delta, which wraps on Int overflow.
 */
package counter

data class DeltaCounter(var count: Int = 0) {
    fun add(delta: Int) {
        count += delta
    }
}
