package com.app.model.response;

/**
 * Function : 群组 发送消息请求
 */

public class FlockSendMessageResponse {
}
