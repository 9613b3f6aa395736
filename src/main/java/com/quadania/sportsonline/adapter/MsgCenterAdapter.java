/*
 * Fills each message row with the message content and its timestamp, formatted by
 * TimeUtils.stampToStr2.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.MsgCenterInfo;
import com.quadania.sportsonline.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class MsgCenterAdapter extends CommonAdapter<MsgCenterInfo.DataBean> {
    public MsgCenterAdapter(Context context, int layoutId, List<MsgCenterInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, MsgCenterInfo.DataBean item, int position) {
        // The time is formatted before display, and the content is shown exactly as received.
        viewHolder.setText(R.id.tv_time_item, TimeUtils.stampToStr2(item.getTime()))
                .setText(R.id.tv_msg_item, item.getContent());
    }
}
