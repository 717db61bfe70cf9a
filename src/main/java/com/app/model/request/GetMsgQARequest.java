/*
 * Declares an empty request type with no fields or methods.
 */
package com.app.model.request;

public class GetMsgQARequest {
}
