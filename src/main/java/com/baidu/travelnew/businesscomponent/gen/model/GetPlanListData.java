/*
 * Payload holding a long rn and a list of PlanInfo entries.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:GetPlanListData
 */
public class GetPlanListData {
    public long rn;
    public List<PlanInfo> list;
}
