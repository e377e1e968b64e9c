package com.baidu.travelnew.push.core;

/**
 * 推送的对外接口
 */
public interface IPushManager {

    /**
     * 注册推送
     */
    void register();

    /**
     * 解除注册推送
     */
    void unRegister();

    /**
     * 绑定账号
     *
     * @param userId 账号
     */
    void bindAlias(String userId);

    /**
     * 解绑账号
     */
    void unBindAlias(String userId);

    /**
     * 新增标签
     *
     * @param tag 新增的标签
     */
    void addTag(String tag);

    /**
     * 删除标签
     *
     * @param tag 删除的标签
     */
    void deleteTag(String tag);

    /**
     * 绑定deviceId
     */
    void bindDevice();

    /**
     * 解绑deviceId
     */
    void unBindDevice();

}
