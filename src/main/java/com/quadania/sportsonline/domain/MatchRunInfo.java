/*
 * List response whose entries add nothing to MatchWaitInfo.DataBean, so they share its fields and
 * its status.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MatchRunInfo extends ResultInfo<List<MatchRunInfo.DataBean>> {

    public static class DataBean extends MatchWaitInfo.DataBean {
    }
}
