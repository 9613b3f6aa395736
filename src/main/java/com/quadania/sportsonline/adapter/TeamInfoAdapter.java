/*
 * Lists team members one per row: a round avatar loaded by Glide, the nickname, the user id and
 * the join time. convert starts the image load, then chains setText on the library ViewHolder,
 * putting the user id where the entrant lists show an IP.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.TeamInfo;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TeamInfoAdapter extends CommonAdapter<TeamInfo.DataBean> {
    public TeamInfoAdapter(Context context, int layoutId, List<TeamInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TeamInfo.DataBean item, int position) {
        // iv_headImg_item must exist in the constructor's row layout. Glide.with(mContext) follows
        // the lifecycle of the adapter's context.
        ImageView headimg = (ImageView) viewHolder.getView(R.id.iv_headImg_item);
        //加载图片
        Glide.with(mContext).load(item.getAvatar())
                .placeholder(R.drawable.ic_head)//正在加载时显示的图片，可省略
                .error(R.drawable.ic_head)//加载失败时显示的图片
                .centerCrop()//设置图片截取模式，根据ImageView的大小调整图片
                .transform(new CircleTransformation(mContext))//自定义的转换工具，裁剪圆形图片
                .into(headimg);
        // getUserid fills tv_id_item, and the raw time goes through TimeUtils.stampToStr before
        // display.
        viewHolder.setText(R.id.tv_name_item, item.getNickname())
                .setText(R.id.tv_id_item,item.getUserid())
                .setText(R.id.tv_time_item, TimeUtils.stampToStr(item.getTime()));
    }
}
