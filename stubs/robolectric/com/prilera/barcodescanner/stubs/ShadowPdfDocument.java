package com.prilera.barcodescanner.stubs;

import android.graphics.pdf.PdfDocument;
import java.io.OutputStream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the natives of android.graphics.pdf.PdfDocument, which Robolectric does not have: it keeps the
 * document open and gives each page a canvas. It renders nothing and writes no PDF bytes; under the legacy
 * graphics mode, Robolectric's ShadowCanvas records what each page drew. Registered in robolectric.properties.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
  @Implementation
  protected long nativeCreateDocument() {
    return 1;
  }

  @Implementation
  protected static long nativeStartPage(long document, int width, int height, int left, int top, int right,
      int bottom) {
    return 1;
  }

  @Implementation
  protected void nativeFinishPage(long document) {}

  @Implementation
  protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) {}

  @Implementation
  protected void nativeClose(long document) {}
}
