// Plain stand-in for Umeng push (com.umeng.message): no network; tracked messages are only recorded.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

    private static UTrack instance;

    private final List<UMessage> clicked = new ArrayList<>();
    private final List<UMessage> dismissed = new ArrayList<>();

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    public void trackMsgClick(UMessage msg) {
        clicked.add(msg);
    }

    public void trackMsgDismissed(UMessage msg) {
        dismissed.add(msg);
    }

    /** Messages passed to trackMsgClick (the live list). */
    public List<UMessage> getClicked() {
        return clicked;
    }

    /** Messages passed to trackMsgDismissed (the live list). */
    public List<UMessage> getDismissed() {
        return dismissed;
    }
}
