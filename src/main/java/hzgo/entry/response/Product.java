/*
 * Flat model for one product listing: text fields for conditions, description, rate, money and
 * time limits, logo and URLs, plus int id and sort fields. toString prints all eighteen fields in
 * declaration order.
 */
package hzgo.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class Product extends BasicResponse{

	
	public String Conditions;
	public String CreateTime;
	public String Description;
	public int Id;
	/**
	 * IndexSort, LoanSort and H5Sort are three separate int ordering values, and each reads 0 when
	 * absent.
	 */
	public int IndexSort;
	public String IsUsed;
	public int LoanSort;
	public String LoanSpeed;
	public String Logo;
	/**
	 * MoneyLimit, Rate and TimeLimit are strings, so numeric use needs parsing first.
	 */
	public String MoneyLimit;
	public String Name;
	public String Rate;
	public String ShowLocation;
	public String TimeLimit;
	public String LinkUrl;
	public String RegisterUrl;
	/**
	 * H5Show is a String flag, the same as IsUsed and ShowLocation, not a boolean.
	 */
	public String H5Show;
	public int H5Sort;

	@Override
	public String toString() {
		return "Product{" +
				"Conditions='" + Conditions + '\'' +
				", CreateTime='" + CreateTime + '\'' +
				", Description='" + Description + '\'' +
				", Id=" + Id +
				", IndexSort=" + IndexSort +
				", IsUsed='" + IsUsed + '\'' +
				", LoanSort=" + LoanSort +
				", LoanSpeed='" + LoanSpeed + '\'' +
				", Logo='" + Logo + '\'' +
				", MoneyLimit='" + MoneyLimit + '\'' +
				", Name='" + Name + '\'' +
				", Rate='" + Rate + '\'' +
				", ShowLocation='" + ShowLocation + '\'' +
				", TimeLimit='" + TimeLimit + '\'' +
				", LinkUrl='" + LinkUrl + '\'' +
				", RegisterUrl='" + RegisterUrl + '\'' +
				", H5Show='" + H5Show + '\'' +
				", H5Sort=" + H5Sort +
				'}';
	}
}
