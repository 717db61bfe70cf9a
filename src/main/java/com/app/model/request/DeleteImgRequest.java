/*
 * Carries image ids in one string, not a list, for an image delete request.
 */
package com.app.model.request;

public class DeleteImgRequest {
    private String imageIds;

    public DeleteImgRequest(String imageIds) {
        this.imageIds = imageIds;
    }

    public String getImageIds() {
        return imageIds;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }
}
