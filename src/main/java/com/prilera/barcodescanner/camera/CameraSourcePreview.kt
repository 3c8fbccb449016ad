/*
 * Keeps two flags, a pending start request and whether the surface exists, and startIfReady opens
 * the CameraSource only when both hold. It clears the request first, so each start call opens the
 * camera at most once. When start comes before the surface, surfaceCreated does the opening and
 * logs an IOException instead of throwing it. stop drops any pending request and stops the camera.
 */
package com.prilera.barcodescanner.camera

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import java.io.IOException

/**
 * Shows the camera on a SurfaceView. start only asks for the camera; it opens once the surface
 * exists, at once when it already does, else in surfaceCreated.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Added as the only child in init; its holder's callbacks drive surfaceAvailable.
     */
    private val surfaceView = SurfaceView(context)
    /**
     * Kept after stop, so the last source given stays reachable.
     */
    internal var cameraSource: CameraSource? = null
        private set
    private var startRequested = false
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        startIfReady()
    }

    fun stop() {
        startRequested = false
        cameraSource?.stop()
    }

    @Throws(IOException::class)
    private fun startIfReady() {
        if (startRequested && surfaceAvailable) {
            // Cleared before starting, so a later surfaceCreated does not start again, even when
            // this start throws.
            startRequested = false
            cameraSource?.start(surfaceView.holder)
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceAvailable = true
            try {
                startIfReady()
            } catch (e: IOException) {
                Log.e(TAG, "Could not start camera source.", e)
            }
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            // The camera is not stopped here; a later start waits for the next surfaceCreated.
            surfaceAvailable = false
        }
    }

    companion object {
        private const val TAG = "CameraSourcePreview"
    }
}
