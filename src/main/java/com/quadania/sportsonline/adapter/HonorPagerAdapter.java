/*
 * Binds each entry of the honor list. The entry's type picks the section title and the background
 * drawable, and every row then shows its issue number, start and end times and signup count.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.HonorPagerInfo;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * 荣誉pageFragment
 */

public class HonorPagerAdapter extends CommonAdapter<HonorPagerInfo.DataBean> {
    public HonorPagerAdapter(Context context, int layoutId, List<HonorPagerInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, HonorPagerInfo.DataBean item, int position) {

        // Types 1, 2 and 3 each set their own title and background. Any other type sets neither,
        // so the row keeps whatever the layout or an earlier binding left in those views.
        switch (item.getType()) {
            case MyConstant.PRIZES_TYPE: // 1:有奖赛区
                holder.setText(R.id.tv_title_item, "有奖赛区");
                holder.setBackgroundRes(R.id.ll_match, R.drawable.bg_prizes_item);
                break;
            case MyConstant.TEAM_TYPE: //  2:组团赛区
                holder.setText(R.id.tv_title_item, "组团赛区");
                holder.setBackgroundRes(R.id.ll_match, R.drawable.bg_team_item);
                break;
            case MyConstant.TARGET_TYPE: //  3:目标赛区
                // Here the background is set before the title, the opposite order to the other
                // cases. The result is the same, because the two calls touch different views.
                holder.setBackgroundRes(R.id.ll_match, R.drawable.bg_target_item);
                holder.setText(R.id.tv_title_item, "目标赛区");
                break;

            default:
                break;
        }
        // The serial is wrapped in "第…期" and the count gets the suffix "人", so serial 5 and a
        // count of 12 show "第5期" and "12人". The start and end times are shown as given.
        holder.setText(R.id.tv_time_item, "第" + item.getSerial() + "期")
                .setText(R.id.tv_timeStart_item, item.getStarttime())
                .setText(R.id.tv_timeEnd_item, item.getEndtime())
                .setText(R.id.tv_bmNum_item, item.getBm_count() + "人");
    }
}
