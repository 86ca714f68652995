package listener

/**
 * Implemented by the host of the companion phone lock screen; called once the right digits are
 * typed.
 */
interface PasswordUnlockListener {
    fun showMainFragment()
}
