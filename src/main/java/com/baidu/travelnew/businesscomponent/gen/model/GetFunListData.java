/*
 * Payload holding a long rn and a list of FunDetail entries.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.List;

/**
 * @ClassName:GetFunListData
 */
public class GetFunListData {

    public long rn;

    public List<FunDetail> fun_list; // Go点数据

}
