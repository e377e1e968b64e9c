package com.baidu.common.event;

/**
 * 事件接口的标记父接口：事件接口以Event开头，并把Event作为第一个父接口
 */
public interface Event {
}
