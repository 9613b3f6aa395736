/*
 * List response that reuses TeamDetailInfo.DataBean.BmUserBean as its entry type and adds no
 * fields.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MorePeopleInfo extends ResultInfo<List<TeamDetailInfo.DataBean.BmUserBean>> {
}
