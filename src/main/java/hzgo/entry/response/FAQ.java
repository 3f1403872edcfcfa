/*
 * One question-and-answer entry with an id, creation time, int usage flag and int sort value.
 * toString prints all six fields.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class FAQ extends BasicResponse{
	public String Ans;
	public String CreateTime;
	public int Id;
	public int IsUsed;
	public String Que;
	public int Sort;

	@Override
	public String toString() {
		return "FAQ{" +
				"Ans='" + Ans + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", Id=" + Id +
				", IsUsed=" + IsUsed +
				", Que='" + Que + '\'' +
				", Sort=" + Sort +
				'}';
	}
}
