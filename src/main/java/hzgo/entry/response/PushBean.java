/*
 * Holds the navigation data of a push notification: jump type, product id and name, and three URLs
 * plus a jump title. These match the jump fields in BannerResp and Message, and toString lists all
 * seven.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class PushBean extends BasicResponse {
	public String JumpType;
	public int ProductId;
	public String ProductName;
	public String LinkUrl;
	public String RegisterUrl;
	public String JumpUrl;
	public String JumpTitle;

	@Override
	public String toString() {
		return "PushBean{" +
				"JumpType='" + JumpType + '\'' +
				", ProductId=" + ProductId +
				", ProductName='" + ProductName + '\'' +
				", LinkUrl='" + LinkUrl + '\'' +
				", RegisterUrl='" + RegisterUrl + '\'' +
				", JumpUrl='" + JumpUrl + '\'' +
				", JumpTitle='" + JumpTitle + '\'' +
				'}';
	}
}
