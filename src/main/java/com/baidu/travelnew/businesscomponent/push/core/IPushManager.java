package com.baidu.travelnew.businesscomponent.push.core;

/**
 * Vendor-neutral push contract. BCPushManager forwards each call to the one implementation created
 * in init().
 */
public interface IPushManager {

    /**
     * 注册 并接受和发送推送消息
     */
    void register();

    /**
     * 去注册 即不接受和发送推送消息
     *
     * @see #register()
     */
    void unRegister();

    /**
     * 设备绑定 传递推送所需数据
     */
    void bindDevice();

    /**
     * 设备解绑 即设备注销 再次需要绑定才能进行推送处理
     *
     * @see #bindDevice()
     */
    void unBindDevice();

    /**
     * 添加标签 传递推送分组需要数据
     */
    void addTag(String tag);

    /**
     * 删除标签 取消推送分组需要数据
     */
    void deleteTag(String tag);

    /**
     * 绑定别名
     */
    void bindAlias(String alias);

    /**
     * 解绑别名
     */
    void unBindAlias(String alias);

}
