// Stand-in for the simplescanner library's viewfinder interface (cn.szx.simplescanner.base),
// which no registry serves.
package cn.szx.simplescanner.base;

import android.graphics.Rect;

/**
 * The overlay drawn over the camera preview: a ZBarScannerView shows it on top of the preview
 * when it is a View.
 */
public interface IViewFinder {

    /**
     * The scan frame, in the overlay's own coordinates.
     */
    Rect getFramingRect();
}
