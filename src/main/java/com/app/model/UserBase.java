/*
 * Holds one user's profile as plain mutable fields with getters and setters: identity, looks,
 * location, verification and VIP flags, media and Q&A lists, tags and counters. In the shown code
 * Gson builds an instance from a JSON string, and the object is then put into an Intent extra,
 * which relies on the class being Serializable. Gson maps JSON keys to the declared field names,
 * so keys must match names such as nickName or isSayHello exactly. Most flags are plain ints that
 * nothing here checks, and gender is the only field with helper logic.
 */
package com.app.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 用户bean
 */
public class UserBase implements Serializable {

    /**
     * Fixed so Java serialization, such as passing the object in an Intent, keeps the same stream
     * ID when fields are added or reordered; changing it makes older serialized copies fail to
     * read back.
     */
    private static final long serialVersionUID = -2288963821891498174L;
    /** 在线状态 */
    private int onlineState = 0;
    /**
     * id is a String, so ids must be compared with equals, not ==.
     */
    private String id;
    private String nickName;
    private Image image;
    /**
     * age defaults to 0, so an unset age cannot be told apart from a zero age.
     */
    private int age;
    /** 性别 -1 未知 0 男 1 女 */
    private int gender = -1;
    private Area area;
    /**
     * Height and weight are kept as text, so units and formatting come through as sent and are
     * never parsed or range-checked here.
     */
    private String height;
    private String weight;
    /** 学历 */
    private String diploma;
    /** 婚姻状况 */
    private String maritalStatus;
    private String monologue;
    /** 是否已打招呼 */
    private boolean isSayHello;
    /** 性别 - 男 */
    public static final int GENDER_BOY = 0;
    /** 性别 - 女 */
    public static final int GENDER_GIRL = 1;
    /** 是否是男 */
    public boolean isBoy() {
        // gender starts at -1, and because Gson uses the implicit no-arg constructor, the -1
        // survives when the JSON has no gender key; in that case both isBoy and isGirl return
        // false.
        return gender == GENDER_BOY;
    }
    /** 是否是女 */
    public boolean isGirl() {
        // True only for gender 1; values such as -1 or 2 make both helpers return false.
        return gender == GENDER_GIRL;
    }

    /** 收入 */
    private String income;
    /**
     * isRead and isLock are int flags that default to 0, and the class attaches no meaning to
     * other values.
     */
    private int isRead;
    // 是否锁住
    private int isLock;
    /**
     * The fields behind these accessors, constellation through isAuthentication, are declared
     * further down the class, which Java permits; look there before adding a duplicate.
     */
    public String getConstellation() {
        return constellation;
    }
    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public int getIsVideo() {
        return isVideo;
    }
    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }
    public int getIsWeiXin() {
        return isWeiXin;
    }
    public void setIsWeiXin(int isWeiXin) {
        this.isWeiXin = isWeiXin;
    }
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public int getIsAuthentication() {
        return isAuthentication;
    }
    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }
    // 星座
    private String constellation;
    // 是否关注
    private int isFollow;
    //是否vip用户
    private int isVipUser;
    //用户等级
    private int level;
    //是否认证
    private int isAuthentication;
    //是否已添加微信
    private int isWeiXin;
    //是否存在视频
    private int isVideo;
    //距离
    private String distance;

    /** 是否在黑名单中 */
    private int isBlackList;

    //微信号
    private String wechatId;
    //qq号
    private String qqNo;
    /**
     * Returns the stored map itself, not a copy, so changes a caller makes show up in this object
     * and in toString.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /**
     * onlineState starts at 0 and, like gender, keeps that value when the parsed JSON lacks the
     * key.
     */
    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * videoViews holds a list while videoView further down holds a single entry; the two are
     * independent and either may be null.
     */
    private List<UserVideo> videoViews;


    private Map<String, String> attributes;


    /**
     * attrs is separate from attributes: it is a list of maps rather than one map, and setting one
     * does not touch the other.
     */
    private List<Map<String, String>> attrs;

    public List<Map<String, String>> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<Map<String, String>> attrs) {
        this.attrs = attrs;
    }

    /**
     * app按钮显示类型
     */
    private int btnType;
    /**
     * btnType is an int with no checked range; any value set here is passed on unchanged.
     */
    public int getBtnType() {
        return btnType;
    }

    public void setBtnType(int btnType) {
        this.btnType = btnType;
    }
    //动态数量
    private int dynamicCount;

    public int getDynamicCount() {
        return dynamicCount;
    }

    public void setDynamicCount(int dynamicCount) {
        this.dynamicCount = dynamicCount;
    }
    // vip 身份
    private int vipStatus;

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    // 明星 身份
    private int starStatus;

    public int getStarStatus() {
        return starStatus;
    }

    public void setStarStatus(int starStatus) {
        this.starStatus = starStatus;
    }
    // 身份证是否验证
    private int idCardStatus;

    public int getIdCardStatus() {
        return idCardStatus;
    }

    public void setIdCardStatus(int idCardStatus) {
        this.idCardStatus = idCardStatus;
    }

    // 手机是否验证
    private int mobileStatus;

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }


    // 语音签名
    private int voiceStatus;

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }


    // 钻石数量
    private int diamondCount;

    public int getDiamondCount() {
        return diamondCount;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }

    // 今日签到状态
    private int signInState;

    public int getSignInState() {
        return signInState;
    }

    public void setSignInState(int signInState) {
        this.signInState = signInState;
    }


    // 语音评星
    private float voiceStar;
    //文字简介
    private String textIntro;
    /**
     * voiceStar is a float that defaults to 0.0, so an unrated user and a zero rating look the
     * same.
     */
    public float getVoiceStar() {
        return voiceStar;
    }

    public void setVoiceStar(float voiceStar) {
        this.voiceStar = voiceStar;
    }

    public String getTextIntro() {
        return textIntro;
    }

    public void setTextIntro(String textIntro) {
        this.textIntro = textIntro;
    }

    public String getTalkRate() {
        return talkRate;
    }

    public void setTalkRate(String talkRate) {
        this.talkRate = talkRate;
    }

    /**
     * Returns the live tags list; callers that add or remove entries change this profile directly.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * talkRate is kept as a String, so any rate formatting is left to whoever sets it.
     */
    private String talkRate;
    //个人标签
    private List<String> tags;

    private UserVideo videoView;
    private List<MyQa> answerViews;

    private VoiceView voiceIntro;
    public UserVideo getVideoView() {
        return videoView;
    }

    public void setVideoView(UserVideo videoView) {
        this.videoView = videoView;
    }

    public List<MyQa> getAnswerViews() {
        return answerViews;
    }

    public void setAnswerViews(List<MyQa> answerViews) {
        this.answerViews = answerViews;
    }

    public VoiceView getVoiceIntro() {
        return voiceIntro;
    }

    public void setVoiceIntro(VoiceView voiceIntro) {
        this.voiceIntro = voiceIntro;
    }

    //守护列表
    private List<GuardList> guardList;

    public List<GuardList> getGuardList() {
        return guardList;
    }

    public void setGuardList(List<GuardList> guardList) {
        this.guardList = guardList;
    }

    public int getIsBlackList() {
        return isBlackList;
    }

    public void setIsBlackList(int isBlackList) {
        this.isBlackList = isBlackList;
    }


    /**
     * toString prints this list under the label trendsDataList, not trendsViewList, which matters
     * when searching logs.
     */
    private List<TrendsData> trendsViewList;

    public List<TrendsData> getTrendsViewList() {
        return trendsViewList;
    }

    public void setTrendsViewList(List<TrendsData> trendsViewList) {
        this.trendsViewList = trendsViewList;
    }

    /**
     * realPersonAuth and rankingAuth are the only instance fields toString leaves out, so their
     * values never appear in its output.
     */
    public int getRealPersonAuth() {
        return realPersonAuth;
    }

    public void setRealPersonAuth(int realPersonAuth) {
        this.realPersonAuth = realPersonAuth;
    }

    private int realPersonAuth;

    private int rankingAuth;

    public int getRankingAuth() {
        return rankingAuth;
    }

    public void setRankingAuth(int rankingAuth) {
        this.rankingAuth = rankingAuth;
    }

    /**
     * The accessor names drop the is prefix of the isSayHello field, but Gson reads and writes the
     * field directly, so the JSON key stays isSayHello.
     */
    public boolean isSayHello() {
        return isSayHello;
    }

    /**
     * The assignment needs no this because the parameter is named sayHello, not isSayHello.
     */
    public void setSayHello(boolean sayHello) {
        isSayHello = sayHello;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getDiploma() {
        return diploma;
    }

    public void setDiploma(String diploma) {
        this.diploma = diploma;
    }
    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
    //是否vip用户
    public int getIsVipUser() {
        return isVipUser;
    }

    public void setIsVipUser(int isVipUser) {
        this.isVipUser = isVipUser;
    }


    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getQqNo() {
        return qqNo;
    }

    public void setQqNo(String qqNo) {
        this.qqNo = qqNo;
    }



    public List<UserVideo> getVideoViews() {
        return videoViews;
    }

    public void setVideoViews(List<UserVideo> videoViews) {
        this.videoViews = videoViews;
    }



    @Override
    public String toString() {
        // Concatenates most fields into one line. Strings are wrapped in single quotes, so a null
        // String prints as 'null', while nested objects and lists print through their own
        // toString. The output includes wechatId and qqNo.
        return "UserBase{" +
                "vipStatus=" + vipStatus +
                ", starStatus=" + starStatus +
                ", idCardStatus=" + idCardStatus +
                ", mobileStatus=" + mobileStatus +
                ", voiceStatus=" + voiceStatus +
                ", diamondCount=" + diamondCount +
                ", wechatId='" + wechatId + '\'' +
                ", qqNo='" + qqNo + '\'' +
                ", onlineState=" + onlineState +
                ", videoViews=" + videoViews +
                ", attributes=" + attributes +
                ", attrs=" + attrs +
                ", id='" + id + '\'' +
                ", nickName='" + nickName + '\'' +
                ", image=" + image +
                ", age=" + age +
                ", gender=" + gender +
                ", area=" + area +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", diploma='" + diploma + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", monologue='" + monologue + '\'' +
                ", isSayHello=" + isSayHello +
                ", income='" + income + '\'' +
                ", isRead=" + isRead +
                ", isLock=" + isLock +
                ", constellation='" + constellation + '\'' +
                ", isFollow=" + isFollow +
                ", isVipUser=" + isVipUser +
                ", level=" + level +
                ", isAuthentication=" + isAuthentication +
                ", isWeiXin=" + isWeiXin +
                ", isVideo=" + isVideo +
                ", distance='" + distance + '\'' +
                ", btnType=" + btnType +
                ", dynamicCount=" + dynamicCount +
                ", signInState=" + signInState +
                ", voiceStar=" + voiceStar +
                ", textIntro='" + textIntro + '\'' +
                ", talkRate='" + talkRate + '\'' +
                ", tags=" + tags +
                ", videoView=" + videoView +
                ", answerViews=" + answerViews +
                ", voiceIntro=" + voiceIntro +
                ", guardList=" + guardList +
                ", isBlackList=" + isBlackList +
                ", trendsDataList=" + trendsViewList +
                '}';
    }
}
