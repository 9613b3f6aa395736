// Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent.
package cn.finalteam.rxgalleryfinal.rxbus.event;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class ImageRadioResultEvent {

    private final MediaBean mResult;

    public ImageRadioResultEvent(MediaBean result) {
        mResult = result;
    }

    public MediaBean getResult() {
        return mResult;
    }
}
