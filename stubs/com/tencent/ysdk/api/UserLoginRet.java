/* Stand-in for the sign-in SDK (not rebuilt): the values of a signed-in player. */
package com.tencent.ysdk.api;

public class UserLoginRet {
	public String platform;
	public String open_id;
	public String access_token;
	public String pay_token;
	public String pf;
	public String pf_key;
}
