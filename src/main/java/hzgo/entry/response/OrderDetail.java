/*
 * Detail of one order: timestamps, contact data, device type, order number and status, an int
 * OrderType and a price. Times and price are strings and need parsing before any arithmetic.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class OrderDetail extends BasicResponse{
	public String CheckTime;
	public String CommitTime;
	public String FinishTime;
	public String LinkAddress;
	public String LinkArea;
	public String LinkTel;
	public String Linkman;
	public String MobileType;
	public String OrderNo;
	public String OrderStatus;
	public int OrderType;
	public String Price;
	public String VisitTime;
}
