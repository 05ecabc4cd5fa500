// Stand-in for the QQ SDK's error report (obfuscated name com.tencent.tauth.d):
// a = error code, b = message, c = detail.
package com.tencent.tauth;

public class d {

	public int a;
	public String b;
	public String c;
}
