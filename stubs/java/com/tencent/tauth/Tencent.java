// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): the app only declares a field of this
// type, so it has no members; nothing signs anyone in.
package com.tencent.tauth;

/**
 * QQ sign-in and sharing entry (unused).
 */
public class Tencent {
}
