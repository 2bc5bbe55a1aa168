/*
 * Wraps one message string, fixed at construction since no setter exists.
 */
package com.quanora.guangyuangovernment.event;

public class FirstEvent {
    private String mMsg;

    public FirstEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
