/*
 * A Serializable type with no fields besides its fixed serialVersionUID.
 */
package com.app.model.response;

import java.io.Serializable;

public class UserPush implements Serializable {
    private static final long serialVersionUID = 1L;
}
