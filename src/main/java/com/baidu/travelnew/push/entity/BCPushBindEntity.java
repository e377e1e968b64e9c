/*
 * An entity that declares no members and takes everything from BCBaseEntity.
 */
package com.baidu.travelnew.push.entity;

import com.baidu.travelnew.businesscomponent.base.BCBaseEntity;

public class BCPushBindEntity extends BCBaseEntity {

}
