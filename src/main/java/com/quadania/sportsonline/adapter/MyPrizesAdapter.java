/*
 * Binds each prize row through the project's own CommonAdapter and ViewHolder: a circular prize
 * picture, the heading, prize name, courier company and invoice number, and a claim-state label
 * whose text and background come from ship_type and apply_for.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.commont.CommonAdapter;
import com.quadania.sportsonline.adapter.commont.ViewHolder;
import com.quadania.sportsonline.domain.MyPrizesInfo;
import com.quadania.sportsonline.utils.CircleTransformation;

import java.util.List;

public class MyPrizesAdapter extends CommonAdapter<MyPrizesInfo.DataBean> {
    public MyPrizesAdapter(Context context, int layoutID_item, List<MyPrizesInfo.DataBean> datas) {
        super(context, layoutID_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MyPrizesInfo.DataBean item, int position) {

        ImageView prizesImg = (ImageView) holder.getViewByID(R.id.iv_prizes_item);
        // No placeholder or error drawable is set, unlike HonorDetailAdapter. The picture is
        // center-cropped and then made circular.
        Glide.with(mContext).load(item.getRespic()).centerCrop().transform(new CircleTransformation(mContext)).into(prizesImg);

        // These four values are shown as returned, with no null fallback.
        holder.setText(R.id.tv_title_item, item.getHeading())
                .setText(R.id.tv_prizes_item, item.getResname())
                .setText(R.id.tv_company_item, item.getExpress_company())
                .setText(R.id.tv_orderNum_item, item.getInvoice());

        // The label view is fetched directly because its background drawable is changed below,
        // alongside its text.
        TextView tv_receiveState = (TextView) holder.getViewByID(R.id.tv_receiveState_item);

        // A ship_type of "2" takes priority over apply_for. When neither is "2", the state text
        // and background are cleared, since the row may be recycled from another prize.
        if (item.getShip_type().equals("2")) { // ship_type =2 表示领取
            holder.setText(R.id.tv_receiveState_item, "已领取");
            tv_receiveState.setBackgroundResource(R.drawable.ic_grey_bg);
        } else if (item.getApply_for().equals("2")) {
            holder.setText(R.id.tv_receiveState_item, "已申请");
            tv_receiveState.setBackgroundResource(R.drawable.ic_orange_bg);
        } else {
            holder.setText(R.id.tv_receiveState_item, "");
            tv_receiveState.setBackgroundResource(0);
        }


    }
}
