/*
 * Serializable pair of an int function type and its display text for one entry of the message
 * module; the constructor sets both, and the setters can replace either later.
 */
package com.app.model;

import java.io.Serializable;

/**
 * 消息模块
 */
public class MsgModuleFun implements Serializable {
	
	private static final long serialVersionUID = 5233828800872885139L;
	private int funType;
	private String funText;
	
	public MsgModuleFun(int funType, String funText){
		this.funType = funType;
		this.funText = funText;
	}
	
	
	public int getFunType() {
		return funType;
	}
	public void setFunType(int funType) {
		this.funType = funType;
	}
	public String getFunText() {
		return funText;
	}
	public void setFunText(String funText) {
		this.funText = funText;
	}

}
