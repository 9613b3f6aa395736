// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.bean.MediaBean (a picked image).
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String mOriginalPath;

    public MediaBean(String originalPath) {
        mOriginalPath = originalPath;
    }

    public String getOriginalPath() {
        return mOriginalPath;
    }
}
