/*
 * Payload holding a list of plans, a list of activities and a like count.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

public class TravelData {
    public List<PlanInfo> plan_list;
    public List<PlanAdvActivity> activity;
    public long like_num;
}
