/*
 * Serializable holder for push polling intervals and a service switch. It has plain accessors and
 * no checks, so zero or negative intervals pass through unchanged.
 */
package com.app.model;

import java.io.Serializable;

public class PushCfg implements Serializable {
	
	/**
	 * A fixed id keeps serialized PushCfg data readable as long as field changes stay compatible.
	 */
	private static final long serialVersionUID = -5438097341240181786L;
	private long bgLoopTime;		//后台防止杀死应用间隔循环时间
	private long loopTime;		//前台消息轮询间隔时间
	private long videoLoopTime;		//超级视频间隔获取用户状态时间
	private int isOpenGT;		//是否打开个推服务
	public long getBgLoopTime() {
		return bgLoopTime;
	}
	public void setBgLoopTime(long bgLoopTime) {
		this.bgLoopTime = bgLoopTime;
	}
	public long getLoopTime() {
		return loopTime;
	}
	public void setLoopTime(long loopTime) {
		this.loopTime = loopTime;
	}
	public long getVideoLoopTime() {
		return videoLoopTime;
	}
	public void setVideoLoopTime(long videoLoopTime) {
		this.videoLoopTime = videoLoopTime;
	}
	public int getIsOpenGT() {
		return isOpenGT;
	}
	public void setIsOpenGT(int isOpenGT) {
		this.isOpenGT = isOpenGT;
	}
	
}
