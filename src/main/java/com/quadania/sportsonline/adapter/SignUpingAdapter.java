/*
 * Binds each match still open for sign-up to a list row: a Glide-loaded background picture, then
 * the title, issue label, start, end and cutoff times and sign-up count. The cutoff is stored as a
 * raw time and goes through TimeUtils.stampToStr, while start and end are shown as given. The same
 * placeholder and error picture as the signed-up list is used.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.commont.CommonAdapter;
import com.quadania.sportsonline.adapter.commont.ViewHolder;
import com.quadania.sportsonline.domain.SignUpingInfo;
import com.quadania.sportsonline.utils.Logger;
import com.quadania.sportsonline.utils.TimeUtils;

import java.util.List;

public class SignUpingAdapter extends CommonAdapter<SignUpingInfo.DataBean> {
    public SignUpingAdapter(Context context, int layoutID_item, List<SignUpingInfo.DataBean> datas) {
        super(context, layoutID_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SignUpingInfo.DataBean item, int position) {
        // This row layout uses bg_targetMatchW_item, and Glide swaps out any request left on the
        // recycled view.
        ImageView bg_targetMatch = (ImageView) holder.getViewByID(R.id.bg_targetMatchW_item);
        //使用Glide加载图片
        Glide.with(mContext)
                .load(item.getBack_pic())//网址
                .placeholder(R.drawable.bg_target_item)//正在加载时显示的图片，可省略
                .error(R.drawable.bg_target_item)//加载失败时显示的图片
                .centerCrop()//设置图片截取模式，根据ImageView的大小调整图片
                .into(bg_targetMatch);//图片显示到哪个ImageView上
        // Writes the issue serial to the log each time a row is bound, so scrolling back over a
        // row logs it again.
        Logger.i("SignUpingAdapter", "比赛编号 Adapter" + item.getSerial());
        //简单的ViewHolder模板 设置数据
        holder.setText(R.id.tv_title_item, item.getHeading())
                .setText(R.id.tv_time_item, "第" + item.getSerial() + "期")
                .setText(R.id.tv_timeStart_item, item.getStarttime())
                .setText(R.id.tv_timeEnd_item, item.getEndtime())
                .setText(R.id.tv_timeClose_item, TimeUtils.stampToStr(item.getCutofftime()))
                .setText(R.id.tv_peopleNum_item, item.getBm_count() + "人报名");
    }
}
