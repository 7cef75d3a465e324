// Plain stand-in for ShareSDK's Twitter platform (cn.sharesdk.twitter): only its name.
package cn.sharesdk.twitter;

public class Twitter {

    public static final String NAME = "Twitter";
}
