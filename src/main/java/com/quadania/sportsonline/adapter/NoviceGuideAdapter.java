/*
 * Fills a guide list row with just the item's title in tv_msg_item. The imported abslistview
 * CommonAdapter builds rows from layoutId and hands each row's holder and item to convert.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.NoviceGuideInfo;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class NoviceGuideAdapter extends CommonAdapter<NoviceGuideInfo.DataBean> {
    public NoviceGuideAdapter(Context context, int layoutId, List<NoviceGuideInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, NoviceGuideInfo.DataBean item, int position) {
        viewHolder.setText(R.id.tv_msg_item,item.getTitle());
    }
}
