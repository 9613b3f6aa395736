/*
 * Response type that reuses PrizesApplyInfo.DataBean as its payload shape.
 */
package com.quadania.sportsonline.domain;

public class TeamCreateInfo extends ResultInfo<PrizesApplyInfo.DataBean> {
}
