package com.prilera.barcodescanner.camera

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.WindowManager
import java.io.IOException

/**
 * Runs the back camera with a 640x480 NV21 preview and hands each frame to the frame processor,
 * on the thread that opened the camera. One callback buffer is reused: it goes back to the camera
 * after the processor returns.
 */
class CameraSource(private val graphicOverlay: GraphicOverlay) {

    internal var camera: Camera? = null
        private set
    private var rotation = 0
    private var frameProcessor: FrameProcessor? = null

    /** Opens the back camera and starts its preview on surfaceHolder, unless already started. */
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder) {
        if (camera != null) return
        val info = Camera.CameraInfo()
        val cameraId = (0 until Camera.getNumberOfCameras()).firstOrNull {
            Camera.getCameraInfo(it, info)
            info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: throw IOException("No back camera")
        val windowManager = graphicOverlay.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        rotation = (info.orientation - windowManager.defaultDisplay.rotation * 90 + 360) % 360
        val camera = Camera.open(cameraId)
        this.camera = camera
        camera.parameters = camera.parameters.apply {
            setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
            previewFormat = ImageFormat.NV21
        }
        camera.setDisplayOrientation(rotation)
        camera.setPreviewDisplay(surfaceHolder)
        camera.addCallbackBuffer(ByteArray(PREVIEW_WIDTH * PREVIEW_HEIGHT * 3 / 2))
        camera.setPreviewCallbackWithBuffer { data, previewCamera ->
            frameProcessor?.process(data, PREVIEW_WIDTH, PREVIEW_HEIGHT, rotation)
            previewCamera.addCallbackBuffer(data)
        }
        camera.startPreview()
    }

    fun stop() {
        camera?.stopPreview()
        camera?.release()
        camera = null
    }

    /** Stops the camera and the frame processor. */
    fun release() {
        stop()
        frameProcessor?.stop()
        frameProcessor = null
    }

    /** The old processor is stopped. */
    fun setFrameProcessor(processor: FrameProcessor) {
        frameProcessor?.stop()
        frameProcessor = processor
    }

    /** mode is a Camera.Parameters.FLASH_MODE_* value; nothing happens while the camera is closed. */
    fun updateFlashMode(mode: String) {
        val camera = camera ?: return
        camera.parameters = camera.parameters.apply { flashMode = mode }
    }

    companion object {
        const val PREVIEW_WIDTH = 640
        const val PREVIEW_HEIGHT = 480
    }
}
