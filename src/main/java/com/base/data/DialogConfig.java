/*
 * Carries the content of one NotificationDialog as plain settable fields: a title, a message, a
 * type, the button labels with their links, and an action string. BaseActivity fills one in and
 * passes getButtons() on to the dialog's click binding.
 */
package com.base.data;

import java.util.ArrayList;

/** What a NotificationDialog shows: title, message, button labels, their links and an action. */
public class DialogConfig {

	private String title;
	private String message;
	private int type;
	/**
	 * Labels in display order; showMessageDialog in BaseActivity sets a single close label.
	 */
	private ArrayList<String> buttons;
	private ArrayList<String> links;
	private String action;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/** Same as setMessage. */
	public void setContent(String content) {
		this.message = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<String> getButtons() {
		return buttons;
	}

	public void setButtons(ArrayList<String> buttons) {
		this.buttons = buttons;
	}

	public ArrayList<String> getLinks() {
		return links;
	}

	public void setLinks(ArrayList<String> links) {
		this.links = links;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
