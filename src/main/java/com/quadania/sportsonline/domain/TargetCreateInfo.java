/*
 * Response type that reuses PrizesApplyInfo.DataBean as its payload shape.
 */
package com.quadania.sportsonline.domain;

public class TargetCreateInfo extends ResultInfo<PrizesApplyInfo.DataBean> {
}
