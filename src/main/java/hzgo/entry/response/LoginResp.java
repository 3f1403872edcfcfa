/*
 * Login result holding the user id, user token and code, address and location, and int HasOrder
 * and IsOcr flags.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class LoginResp extends BasicResponse {

	public String Address;
	/**
	 * Ints default to 0 when missing.
	 */
	public int HasOrder;
	public int IsOcr;
	public String Location;
	public String Ucode;
	public int Uid;
	public String Utoken;
}
