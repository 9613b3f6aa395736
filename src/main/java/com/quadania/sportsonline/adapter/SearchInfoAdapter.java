/*
 * Fills one search result row with text only, no image: the title, the sign-up count, the start
 * and end times and the issue label.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.commont.CommonAdapter;
import com.quadania.sportsonline.adapter.commont.ViewHolder;
import com.quadania.sportsonline.domain.SearchInfo;

import java.util.List;

public class SearchInfoAdapter extends CommonAdapter<SearchInfo.DataBean> {
    public SearchInfoAdapter(Context context, int layoutID_item, List<SearchInfo.DataBean> datas) {
        super(context, layoutID_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, SearchInfo.DataBean item, int position) {
          // Each setText result takes the next call. A bm_count of 3 shows 已报名3人 (3 already signed
          // up), and serial 7 shows 第7期.
          holder.setText(R.id.tv_title_item, item.getHeading())
                .setText(R.id.tv_bmNum_item, "已报名" + item.getBm_count() + "人")
                .setText(R.id.tv_timeStart_item, item.getStarttime())
                .setText(R.id.tv_timeEnd_item, item.getEndtime())
                .setText(R.id.tv_time_item,"第"+item.getSerial()+"期");
    }
}
