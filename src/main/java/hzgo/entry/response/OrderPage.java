/*
 * Groups orders into the All, Finished and Unfinished lists. Unlike the other response models
 * here, it does not extend BasicResponse.
 */
package hzgo.entry.response;

import java.util.ArrayList;

public class OrderPage {
	public ArrayList<OrderItem> All;
	public ArrayList<OrderItem> Finished;
	public ArrayList<OrderItem> Unfinished;
	/**
	 * Carries only the summary subset of OrderDetail's fields. Any of the three lists stays null
	 * if never assigned.
	 */
	public static class OrderItem {
		public String MobileType;
		public String OrderNo;
		public String OrderStatus;
		public int OrderType;
		public String Price;

	}

}
