// Plain stand-in for ShareSDK's Email platform (cn.sharesdk.system.email): only its name.
package cn.sharesdk.system.email;

public class Email {

    public static final String NAME = "Email";
}
