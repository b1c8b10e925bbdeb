/*
 * Message fields: two ids, a handler name and two untyped payloads.
 */
package com.alex.e.bean.misc;

public class WVJBMessage {
    public String callbackId;
    public String responseId;
    public String handlerName;
    public Object data;
    public Object responseData;

}
