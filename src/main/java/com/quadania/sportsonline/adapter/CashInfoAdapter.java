/*
 * Binds one cash record per list row: the amount with a sign taken from its status, its category
 * text and its formatted timestamp.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.CashInfo;
import com.quadania.sportsonline.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class CashInfoAdapter extends CommonAdapter<CashInfo.DataBean.ListBean> {
    public CashInfoAdapter(Context context, int layoutId, List<CashInfo.DataBean.ListBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, CashInfo.DataBean.ListBean item, int position) {

        // Status "1" adds a "+" and status "2" a "-", so money "50" with status "2" shows "-50".
        // Any other status leaves the price view unchanged.
        if (item.getStatus().equals("1")) {
            viewHolder.setText(R.id.tv_price_item,"+"+item.getMoney());
        }else if(item.getStatus().equals("2")){
            viewHolder.setText(R.id.tv_price_item,"-"+item.getMoney());
        }

        // The raw time value is formatted by TimeUtils.stampToStr2 before it is shown.
        viewHolder.setText(R.id.tv_title_item, item.getSort())
                .setText(R.id.tv_time_item, TimeUtils.stampToStr2(item.getTime()));
    }
}
