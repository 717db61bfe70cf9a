/*
 * Three notification channel id strings, each paired with a display label string, all kept as
 * mutable public static fields.
 */
package com.app.config;

public class ChannelConfig {

    public static String chatMessageChannel = "channel_chat_message";

    public static String systemNoticeChannel = "channel_system_notice";

    public static String systemChannel = "channel_system";

    public static String chatMessageLabel = "聊天消息";

    public static String systemNoticeLabel = "系统通知";

    public static String systemLabel = "系统";
}
