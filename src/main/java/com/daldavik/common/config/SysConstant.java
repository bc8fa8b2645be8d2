/*
 * Integer priority levels for event bus subscribers, shared through an interface.
 */
package com.daldavik.common.config;

public interface SysConstant {
    //限制service接收eventbus消息的优先级
    int SERVICE_EVENTBUS_PRIORITY = 10;
    int MESSAGE_EVENTBUS_PRIORITY = 100;
    int MESSAGE_EVENTBUS_PRIORITY1 = 101;
}
