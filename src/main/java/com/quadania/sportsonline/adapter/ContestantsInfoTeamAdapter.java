/*
 * Fills each row of a team contestant list with the contestant's name, IP and time.
 */
package com.quadania.sportsonline.adapter;

import android.content.Context;

import com.quadania.sportsonline.R;
import com.quadania.sportsonline.domain.ContestantsInfo_team;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ContestantsInfoTeamAdapter extends CommonAdapter<ContestantsInfo_team> {
    public ContestantsInfoTeamAdapter(Context context, int layoutId, List<ContestantsInfo_team> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ContestantsInfo_team item, int position) {
        // All three values are shown as stored, with no formatting and no null fallback.
        viewHolder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_ip, item.getIp())
                .setText(R.id.tv_time_item, item.getTime());
    }
}
