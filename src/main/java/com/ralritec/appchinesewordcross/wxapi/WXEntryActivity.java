package com.ralritec.appchinesewordcross.wxapi;

/**
 *
 * 微信回调类
 */
public class WXEntryActivity extends com.ralritec.libFKTZ.WXEntryActivity {
}
