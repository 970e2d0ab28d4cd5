package com.android.manpianyi.model.second;

/**
 * 预售提醒群，字段与 Sellout 相同
 */
public class Forwards extends Sellout {
}
