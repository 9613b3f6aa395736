// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.utils.MediaScanner (only its callback type).
package cn.finalteam.rxgalleryfinal.utils;

public class MediaScanner {

    public interface ScanCallback {
        void onScanCompleted(String[] images);
    }
}
