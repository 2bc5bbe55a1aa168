/*
 * Wraps one message string, fixed at construction since no setter exists.
 */
package com.quanora.guangyuangovernment.event;

public class FirstClickEvent {
    private String mMsg;

    public FirstClickEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
