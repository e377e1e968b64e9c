/*
 * Payload that wraps a list of CommentInfo entries, which stays null unless it is set.
 */
package com.baidu.travelnew.businesscomponent.gen.model;

import java.util.ArrayList;

/**
 * @ClassName:CommentV1Data
 */
public class CommentV1Data {

    public ArrayList<CommentInfo> comment_list;

}
