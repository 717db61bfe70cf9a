/*
 * Serializable class with no fields beyond its serialVersionUID, so its instances carry no data.
 */
package com.app.model;

import java.io.Serializable;

public class QaQuestion implements Serializable {
    private static final long serialVersionUID = 1L;
}
