/*
 * Shows each member of a team's entry list in its own row: a round avatar fetched by Glide, the
 * nickname, the IP text and the entry time. Rows are filled in convert, which starts the image
 * request and then chains setText on the library ViewHolder.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.TeamDetailInfo;
import com.quadania.sportsonline.utils.CircleTransformation;
import com.quadania.sportsonline.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TeamDetailInfoAdapter extends CommonAdapter<TeamDetailInfo.DataBean.BmUserBean> {
    public TeamDetailInfoAdapter(Context context, int layoutId, List<TeamDetailInfo.DataBean.BmUserBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TeamDetailInfo.DataBean.BmUserBean item, int position) {
        // The row layout given to the constructor must hold iv_headImg_item. Glide.with(mContext)
        // ties the load to that context's lifecycle.
        ImageView headimg = (ImageView) viewHolder.getView(R.id.iv_headImg_item);
        //加载图片
        Glide.with(mContext).load(item.getAvatar())
                .placeholder(R.drawable.ic_head)//正在加载时显示的图片，可省略
                .error(R.drawable.ic_head)//加载失败时显示的图片
                .centerCrop()//设置图片截取模式，根据ImageView的大小调整图片
                .transform(new CircleTransformation(mContext))//自定义的转换工具，裁剪圆形图片
                .into(headimg);
        // The time is passed through TimeUtils.stampToStr instead of being shown as stored.
        viewHolder.setText(R.id.tv_name_item, item.getNickname())
                .setText(R.id.tv_ip_item,item.getIp())
                .setText(R.id.tv_time_item, TimeUtils.stampToStr(item.getTime()));
    }
}
