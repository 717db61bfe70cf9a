/*
 * Holds a group id and a creator id set by the constructor, with no accessors to read or change
 * them afterwards.
 */
package com.app.model.request;

/**
 * 群成员管理请求
 */
public class FlockMembersMangerRequest {
    private String groupId;
    private String groupCreateUserId;
    public FlockMembersMangerRequest(String groupId,String groupCreateUserId){
        this.groupId = groupId;
        this.groupCreateUserId = groupCreateUserId;
    }
}
