/*
 * Shows the splash layout, then after SPLASH_DELAY_MS starts the list screen and finishes itself,
 * so back does not return here.
 */
package com.prilera.barcodescanner

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.prilera.barcodescanner.databinding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        // Shows the splash briefly, then hands over to the list screen.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, ScanListActivity::class.java))
            finish()
        }, SPLASH_DELAY_MS)
    }

    companion object {
        /**
         * AppStartTest idles the main looper for exactly this delay to reach the hand-over.
         */
        const val SPLASH_DELAY_MS = 1000L
    }
}
