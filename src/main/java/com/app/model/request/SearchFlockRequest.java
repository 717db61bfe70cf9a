/*
 * Holds only the group name to search for; the constructor sets it and there are no accessors.
 */
package com.app.model.request;

public class SearchFlockRequest {
	public SearchFlockRequest(String groupName) {
		this.groupName = groupName;
	}

	private String groupName;
}
