/*
 * Result of saving an order, returning only its order number and status as strings.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class OrderSave  extends BasicResponse{
	public String OrderNo;
	public String OrderStatus;
}
