/*
 * Carries a greeting request for one target user: uid and type, plus an optional batch count or
 * distance. The first two constructors call the private setSayHelloNum, which reads and may write
 * the application's unread count. The distance constructor skips that call, so its num stays 0.
 */
package com.app.model.request;

import com.app.BCApplication;
import com.app.util.AppUtils;

public class SayHelloRequest {

    private int num;//每次打招呼的次数
    private String uid;//想打招呼的用户ID
    private int sayHelloType;//打招呼/提醒类型
    private int sayHelloNum;//一键打招呼的次数
    private String distance;//当前距离

    public SayHelloRequest(String uid, int sayHelloType) {
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        setSayHelloNum();
    }

    public SayHelloRequest(String uid, int sayHelloType, int sayHelloNum) {
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        this.sayHelloNum = sayHelloNum;
        // The private setSayHelloNum writes num, not sayHelloNum, so the count passed in here
        // stays as given.
        setSayHelloNum();
    }
    public SayHelloRequest(String uid,int sayHelloType,String distance){
        this.uid = uid;
        this.sayHelloType = sayHelloType;
        this.distance = distance;
    }
    /**
     * 类型不为5时，次数取自应用中保存的计数，为0时置为1并保存
     */
    private void setSayHelloNum(){
        // isVip is evaluated first, so for non-VIP users the type isn't checked and the
        // application instance isn't touched.
        if (AppUtils.isVip()&&sayHelloType!=5){
            BCApplication instance = BCApplication.getInstance();
            num = instance.getUnreadCount();
            // Example: a stored count of 0 gives num 1 and sets the application count to 1; a
            // stored count of 3 gives num 3 and leaves it unchanged.
            if (num==0){
                num = num+1;
                instance.setUnreadCount(num);
            }
        }
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSayHelloType() {
        return sayHelloType;
    }

    public void setSayHelloType(int sayHelloType) {
        this.sayHelloType = sayHelloType;
    }

    public int getSayHelloNum() {
        return sayHelloNum;
    }

    /**
     * This public overload sets sayHelloNum directly. It is separate from the private no-argument
     * version, which fills num.
     */
    public void setSayHelloNum(int sayHelloNum) {
        this.sayHelloNum = sayHelloNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
