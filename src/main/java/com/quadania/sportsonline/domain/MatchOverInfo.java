/*
 * List response whose entries reuse MatchWaitInfo.DataBean unchanged, including its status field.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MatchOverInfo extends ResultInfo<List<MatchOverInfo.DataBean>> {

    public static class DataBean extends MatchWaitInfo.DataBean {
    }
}
