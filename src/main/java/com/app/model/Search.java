/*
 * Serializable model with no fields of its own, only its serial version.
 */
package com.app.model;

import java.io.Serializable;

public class Search implements Serializable {
    private static final long serialVersionUID = 1L;
}
