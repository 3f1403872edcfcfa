/*
 * Flat model for one user message: title, content, logo, read flag, owner Uid, and the jump and
 * product fields also found in BannerResp and PushBean. toString covers every field.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class Message extends BasicResponse{
	public String CreateDate;
	public String CreateTime;
	public int Id;
	/**
	 * IsRead is a String rather than a boolean, so any check must compare text values.
	 */
	public String IsRead;
	public String JumpTitle;
	public String JumpType;
	public String JumpUrl;
	public String LinkUrl;
	public String MsgContent;
	public String MsgLogo;
	public String MsgTitle;
	public int ProductId;
	public String ProductName;
	public String RegisterUrl;
	public int Uid;

	@Override
	public String toString() {
		return "Message{" +
				"CreateDate='" + CreateDate + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", Id=" + Id +
				", IsRead='" + IsRead + '\'' +
				", JumpTitle='" + JumpTitle + '\'' +
				", JumpType='" + JumpType + '\'' +
				", JumpUrl='" + JumpUrl + '\'' +
				", LinkUrl='" + LinkUrl + '\'' +
				", MsgContent='" + MsgContent + '\'' +
				", MsgLogo='" + MsgLogo + '\'' +
				", MsgTitle='" + MsgTitle + '\'' +
				", ProductId=" + ProductId +
				", ProductName='" + ProductName + '\'' +
				", RegisterUrl='" + RegisterUrl + '\'' +
				", Uid=" + Uid +
				'}';
	}
}
