/*
 * Declares only a group id and a File field; nothing sets or reads either.
 */
package com.app.model.request;

import java.io.File;

/**
 * 群聊发语音
 */
public class FlockSendAudioRequest {

    private String groupId;
    private File file0;

}
