/*
 * Hosts one preference fragment in the activity's content view, showing the preferences declared
 * in R.xml.preferences.
 */
package com.prilera.barcodescanner

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat

/**
 * Holds the scanner's settings, stored in the default shared preferences.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replacing android.R.id.content shows the fragment without any layout of its own, so no
        // setContentView is needed.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // rootKey is passed through so a nested preference screen is shown when one is asked
            // for.
            setPreferencesFromResource(R.xml.preferences, rootKey)
        }
    }
}
