/*
 * Pairs a PlanInfo with a list of SPoiInfo entries, both exposed as public fields.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * ClassName: PlanViewV1Data
 */
public class PlanViewV1Data {
    public PlanInfo plan_info;
    public List<SPoiInfo> poi_list;
}
