// Plain stand-in for ShareSDK's ShortMessage platform (cn.sharesdk.system.text): only its name.
package cn.sharesdk.system.text;

public class ShortMessage {

    public static final String NAME = "ShortMessage";
}
