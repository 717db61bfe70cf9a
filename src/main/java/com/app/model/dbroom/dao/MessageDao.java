/*
 * Declares the message-table operations: a batch insert-or-replace that returns row IDs,
 * single-field updates by id, deletes by id, by partner or of the whole table, and a deferred load
 * of one conversation as a Single.
 */
package com.app.model.dbroom.dao;

import com.app.model.dbroom.entity.Message;

import io.reactivex.Single;

import java.util.List;

public interface MessageDao {

    /**
     * @param messageList 更新消息
     */
    List<Long> saveAndUpdateMessageList(List<Message> messageList);

    int  updateMsgType(String content,int  msgType,long id);



    /**
     * @param id 删除
     */
    int deleteMessageById(long id);

    int deleteMessageByOtherUid(String otherUid);

    /**
     * @param id 更新语音消息为已读
     */
    int  updateVoiceMessageReadStatusToRead(long id);

    /**
     * 重置
     */
    int  clearTable();

    Single<List<Message>> loadMessageListByUId(String uid,String otherUid);


}
