package app.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's screens: an AppCompatActivity, so the app's Material theme from the manifest
 * applies to them.
 */
abstract class ThemedActivity : AppCompatActivity()
