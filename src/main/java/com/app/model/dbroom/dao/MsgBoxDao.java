package com.app.model.dbroom.dao;

import com.app.model.dbroom.entity.MsgBox;

import io.reactivex.Single;

import java.util.List;

public interface MsgBoxDao {

    /**
     * @param msgBoxes 更新收发箱
     */
    List<Long>  saveAndUpdateMsgBoxList(List<MsgBox> msgBoxes);
    /**
     * 重置
     */
    int clearTable();

    /**
     * @param name 模糊查询
     * @param  uid
     */
    List<MsgBox> fuzzySearchMsgBoxByName(String name,String uid);

    /**
     * @param uid 置顶
     */
    int setMsgBoxTop(String uid);
    /**
     * @param uid 取消置顶
     */
    int cancelMsgBoxTop( String uid);

    /**
     * @param uid 删除消息箱
     */
    int deleteMsgBoxById(String uid);
    /**
     * @param uid 获取消息箱
     */
    MsgBox getMsgBoxById(String uid);

    /**
     * @param uid 获取消息箱
     */
    MsgBox getMsgBoxByUId(String uid);

    /**
     * @param  uid 获取全部未读消息
     */
    int getAllUnReadCount( String uid);
    /**
     * @param  id 清空id的未读消息
     */
    int clearUnReadCount(String id);
    /**
     * @param  uId id为修改key,otherId为值
     */
    int setMsgBoxIsNotice(String uId,int otherId);

    /**
     * Overloads setMsgBoxIsNotice. Here the notice value arrives as a String, and the int argument
     * is uidClickOpenId.
     */
    int setMsgBoxIsNotice(String isNotice,String uid,int uidClickOpenId);

    int updateReadStatus(String uid,String otherid);


    /**
     * Unlike the other reads here, this one returns p instead of a list or MsgBox directly.
     */
    Single<List<MsgBox>> loadMsgBoxListByUId(String uid);
}
