/*
 * Login result with public fields for address, location, Ucode, Uid and Utoken, read directly with
 * no accessors. Its toString prints all five in declaration order.
 */
package com.galdalia.dgk.entry.response;

import com.galdalia.dgk.net.net.common.BasicResponse;

public class LoginResp extends BasicResponse {

    public String Address;
    public String Location;
    public String Ucode;
    public int Uid;
    public String Utoken;

    @Override
    public String toString() {
        return "LoginResp{" +
                "Address='" + Address + '\'' +
                ", Location='" + Location + '\'' +
                ", Ucode='" + Ucode + '\'' +
                ", Uid=" + Uid +
                ", Utoken='" + Utoken + '\'' +
                '}';
    }
}
