// Stand-in for the QQ sign-in SDK's entry class; the app only declares a field of this type.
package com.tencent.tauth;

/**
 * Empty, unlike the SDK's class, which has createInstance and the login calls.
 */
public class Tencent {
}
