/*
 * Binds each prize match record to a list row: a background picture loaded by Glide, then the
 * title, issue label, day count, entrant count and ratio. The row views come from the project's
 * own ViewHolder, whose setText calls chain one after another.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.commont.CommonAdapter;
import com.quadania.sportsonline.adapter.commont.ViewHolder;
import com.quadania.sportsonline.domain.PrizesMatchInfo;

import java.util.List;

public class PrizesMatchAdapter extends CommonAdapter<PrizesMatchInfo.DataBean> {
    public PrizesMatchAdapter(Context context, int layoutID_item, List<PrizesMatchInfo.DataBean> datas) {
        super(context, layoutID_item, datas);
    }

    /**
     * Example: serial 8 shows 第8期 (issue 8), and a ratio of 35 shows 35%.
     */
    @Override
    protected void convert(ViewHolder holder, PrizesMatchInfo.DataBean item, int position) {
        // The row layout must contain bg_prizesMatch_item, and Glide drops any request still bound
        // to this reused view.
        ImageView bg_pirzesMatch = (ImageView) holder.getViewByID(R.id.bg_prizesMatch_item);
        //使用Glide加载图片
        Glide.with(mContext)
                .load(item.getBack_pic())//网址
                .placeholder(R.drawable.bg_prizes_item)//正在加载时显示的图片，可省略
                .error(R.drawable.bg_prizes_item)//加载失败时显示的图片
                .centerCrop()//设置图片截取模式，根据ImageView的大小调整图片
                .into(bg_pirzesMatch);//图片显示到哪个ImageView上
        //简单的ViewHolder模板 设置数据
        holder.setText(R.id.tv_title_item, item.getHeading())
                .setText(R.id.tv_time_item, "第" + item.getSerial() + "期")
                .setText(R.id.tv_day_item, item.getDays())
                .setText(R.id.tv_peopleCount_item, item.getCount())
                .setText(R.id.tv_peoRatio_item, item.getRatio()+"%");
    }
}
