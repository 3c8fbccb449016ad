package com.prilera.barcodescanner.camera

/** Receives each NV21 preview frame from CameraSource. */
interface FrameProcessor {

    /** rotation is how far the frame must turn clockwise to be upright: 0, 90, 180 or 270. */
    fun process(data: ByteArray, width: Int, height: Int, rotation: Int)

    fun stop()
}
