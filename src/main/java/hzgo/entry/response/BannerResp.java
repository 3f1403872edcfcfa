/*
 * Flat model for one banner entry, with public fields and no accessors. The fields cover display
 * data, a sort value, a display duration and the same jump fields that Message and PushBean carry.
 * toString lists all fifteen fields.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class BannerResp extends BasicResponse{
	public String CreateDate;
	public String CreateTime;
	public int Id;
	public String ImgUrl;
	/**
	 * A String here, while FAQ declares its IsUsed as an int, so code comparing the two must
	 * convert one side.
	 */
	public String IsUsed;
	public String JumpTitle;
	public String JumpType;
	public String JumpUrl;
	public String LinkUrl;
	public int ProductId;
	public String ProductName;
	public String RegisterUrl;
	public String ShowLocation;
	/**
	 * Int fields such as ShowSec and Sort read 0 when absent.
	 */
	public int ShowSec;
	public int Sort;

	@Override
	public String toString() {
		return "BannerResp{" +
				"CreateDate='" + CreateDate + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", Id=" + Id +
				", ImgUrl='" + ImgUrl + '\'' +
				", IsUsed='" + IsUsed + '\'' +
				", JumpTitle='" + JumpTitle + '\'' +
				", JumpType='" + JumpType + '\'' +
				", JumpUrl='" + JumpUrl + '\'' +
				", LinkUrl='" + LinkUrl + '\'' +
				", ProductId=" + ProductId +
				", ProductName='" + ProductName + '\'' +
				", RegisterUrl='" + RegisterUrl + '\'' +
				", ShowLocation='" + ShowLocation + '\'' +
				", ShowSec=" + ShowSec +
				", Sort=" + Sort +
				'}';
	}
}
