// Plain stand-in for ShareSDK's WhatsApp platform (cn.sharesdk.whatsapp): only its name.
package cn.sharesdk.whatsapp;

public class WhatsApp {

    public static final String NAME = "WhatsApp";
}
