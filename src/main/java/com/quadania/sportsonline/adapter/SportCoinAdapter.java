/*
 * Lists sport coin transactions one per row: a signed amount chosen from the status code, the
 * item's sort text as title, and the time formatted by TimeUtils.stampToStr2.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.SportCoinDetailInfo;
import com.quadania.sportsonline.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class SportCoinAdapter extends CommonAdapter<SportCoinDetailInfo.DataBean.ListBean> {
    public SportCoinAdapter(Context context, int layoutId, List<SportCoinDetailInfo.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, SportCoinDetailInfo.DataBean.ListBean item, int position) {
        // Status 1 gives +, 2 gives -, e.g. money 10 shows +10 or -10. Any other status leaves the
        // price view as it was. getStatus must not be null, since equals is called on it.
        if (item.getStatus().equals("1")){
            viewHolder.setText(R.id.tv_price_item,"+"+item.getMoney());
        }else if (item.getStatus().equals("2")){
            viewHolder.setText(R.id.tv_price_item,"-"+item.getMoney());
        }
        viewHolder.setText(R.id.tv_title_item,item.getSort())
        .setText(R.id.tv_time_item, TimeUtils.stampToStr2(item.getTime()));
    }
}
