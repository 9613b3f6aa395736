/*
 * Broadcast receiver that asks ConnectivityManager for the active network on every broadcast and
 * passes one string to the registered listener.
 */
package com.quadania.sportsonline.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化时把网络类型名告诉监听者,断网时为"NETWORK_NO"
 */
public class NetWorkReceiver extends BroadcastReceiver {
    private onNetWorkStataChangedListener mListener;

    public void setOnNetWorkStataChangedListener(onNetWorkStataChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (mListener != null) {
            // No active network and a network that is not connected both map to NETWORK_NO;
            // otherwise a type name such as WIFI or MOBILE is passed. With no listener set, the
            // broadcast is ignored.
            mListener.onNetWorkStataChanged(info == null || !info.isConnected() ? "NETWORK_NO" : info.getTypeName());
        }
    }

    public interface onNetWorkStataChangedListener {
        void onNetWorkStataChanged(String mNetWorkTypeName);
    }
}
