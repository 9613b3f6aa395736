/*
 * Binds each teammate row of an honor detail list: a circular avatar and the teammate's ranking,
 * nickname, IP and step count.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.HonorDetailInfo;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 荣誉详情
 */

public class HonorDetailAdapter extends CommonAdapter<HonorDetailInfo.DataBean.ListBean.TeammateBean> {
    public HonorDetailAdapter(Context context, int layoutId, List<HonorDetailInfo.DataBean.ListBean.TeammateBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, HonorDetailInfo.DataBean.ListBean.TeammateBean item, int position) {
        ImageView headimg = viewHolder.getView(R.id.iv_headImg_item);
        // Glide shows ic_head2 while the avatar loads and if loading fails. The image is
        // center-cropped first and then shaped into a circle by CircleTransformation.
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.drawable.ic_head2).error(R.drawable.ic_head2).centerCrop()
                .transform(new CircleTransformation(mContext)).into(headimg);

        // The ranking, nickname, IP and step count are shown exactly as the item returns them,
        // with no prefix or unit added.
        viewHolder.setText(R.id.tv_num_item, item.getRanking())
                .setText(R.id.tv_name_item, item.getNickname())
                .setText(R.id.tv_ip_item, item.getIp())
                .setText(R.id.tv_stepCount_item, item.getStep());
    }
}
