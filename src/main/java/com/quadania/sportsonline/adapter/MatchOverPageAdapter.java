/*
 * Binds each entry of the finished-match list through the project's own CommonAdapter and
 * ViewHolder. The numeric status picks how the card background is drawn: types 1 and 3 load a
 * remote picture into an image view, and type 2 sets a fixed drawable on the row layout. Every row
 * then shows the heading, issue number, start and end times and signup count.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quadania.sportsonline.R;
import com.quadania.sportsonline.adapter.commont.CommonAdapter;
import com.quadania.sportsonline.adapter.commont.ViewHolder;
import com.quadania.sportsonline.constant.MyConstant;
import com.quadania.sportsonline.domain.MatchOverInfo;

import java.util.List;

public class MatchOverPageAdapter extends CommonAdapter<MatchOverInfo.DataBean> {

    public MatchOverPageAdapter(Context context, int layoutId, List<MatchOverInfo.DataBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, MatchOverInfo.DataBean item, int position) {

        // getStatus must be a decimal integer string. Its value is compared with the three type
        // constants.
        switch (Integer.parseInt(item.getStatus())) {

            case MyConstant.PRIZES_TYPE: // 1:有奖赛区
                // Types 1 and 3 load back_pic with Glide. The drawable for that type is shown as
                // placeholder and on error, so a missing picture still gets the type's background.
                ImageView bg_matchOver = (ImageView) holder.getViewByID(R.id.bg_matchOver);
                Glide.with(mContext).load(item.getBack_pic()).placeholder(R.drawable.bg_prizes_item).error(R.drawable.bg_prizes_item).centerCrop().into(bg_matchOver);
                break;
            case MyConstant.TEAM_TYPE: //  2:组团赛区
                // Type 2 loads no picture and only sets a background on the row layout. The
                // bg_matchOver image view is not touched.
                holder.setBackgroundRes(R.id.ll_prizes_match_item, R.drawable.bg_team_item);
                break;
            case MyConstant.TARGET_TYPE: //  3:目标赛区
                ImageView bg_matchOver1 = (ImageView) holder.getViewByID(R.id.bg_matchOver);
                Glide.with(mContext).load(item.getBack_pic()).placeholder(R.drawable.bg_target_item).error(R.drawable.bg_target_item).centerCrop().into(bg_matchOver1);
                break;

            default:
                break;
        }
        // The serial becomes "第5期" for serial 5, and a count of 12 becomes "12人报名". The times are
        // shown without a null fallback.
        holder.setText(R.id.tv_title_item, item.getHeading())
                .setText(R.id.tv_time_item, "第" + item.getSerial() + "期")
                .setText(R.id.tv_timeStart_item, item.getStarttime())
                .setText(R.id.tv_timeEnd_item, item.getEndtime())
                .setText(R.id.tv_bmNum_item, item.getBm_count() + "人报名");
    }
}
