/*
 * Binds one signed-up match record to each list row: a background picture fetched by Glide from
 * the record's image address, then the title, issue label, start and end times and sign-up count.
 * Text goes in through chained setText calls on the project's own ViewHolder, after the image load
 * has started.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.commont.CommonAdapter;
import com.quadania.sportsonline.adapter.commont.ViewHolder;
import com.quadania.sportsonline.domain.MySignUpInfo;

import java.util.List;

public class MySignUpAdapter extends CommonAdapter<MySignUpInfo.DataBean> {
    public MySignUpAdapter(Context context, int layoutID_item, List<MySignUpInfo.DataBean> datas) {
        super(context, layoutID_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MySignUpInfo.DataBean item, int position) {
        // The item layout passed to the constructor must define this id. Loading it through Glide
        // also replaces an earlier request still bound to a recycled row view.
        ImageView bg_targetMatch = (ImageView) holder.getViewByID(R.id.bg_targetMatchY_item);
        //使用Glide加载图片
        Glide.with(mContext)
                .load(item.getBack_pic())//网址
                .placeholder(R.drawable.bg_target_item)//正在加载时显示的图片，可省略
                .error(R.drawable.bg_target_item)//加载失败时显示的图片
                .centerCrop()//设置图片截取模式，根据ImageView的大小调整图片
                .into(bg_targetMatch);//图片显示到哪个ImageView上
        //简单的ViewHolder模板 设置数据
        holder.setText(R.id.tv_title_item, item.getHeading())
                .setText(R.id.tv_time_item, "第" + item.getSerial() + "期")
                .setText(R.id.tv_timeStart_item, item.getStarttime())
                .setText(R.id.tv_timeEnd_item, item.getEndtime())
                .setText(R.id.tv_bmNum_item, item.getBm_count() + "人报名");
    }
}
