// Stand-in for the QQ sign-in SDK's user info class; the app only declares a field of this type.
package com.tencent.connect;

/**
 * Empty, unlike the SDK's class, which has a constructor and getUserInfo.
 */
public class UserInfo {
}
