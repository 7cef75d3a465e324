// Plain stand-in for MobTools (com.mob.tools), ShareSDK's helper library: the base class that
// onekeyshare/ShareConfigReader extends; nothing of it is called.
package com.mob.tools;

public class a_2 {
}
