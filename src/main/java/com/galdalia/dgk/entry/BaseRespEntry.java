/*
 * Generic serializable envelope for a reply, holding error text, a message, a return code and a
 * result payload of type T, each with a getter and setter.
 */
package com.galdalia.dgk.entry;

import java.io.Serializable;

public class BaseRespEntry<T> implements Serializable{

    private String Err;
    private String Msg;
    private T Result;
    private int Ret;

    public String getErr() {
        return Err;
    }

    public void setErr(String err) {
        Err = err;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public T getResult() {
        return Result;
    }

    public void setResult(T result) {
        Result = result;
    }

    public int getRet() {
        return Ret;
    }

    public void setRet(int ret) {
        Ret = ret;
    }

    /**
     * Result is printed through its own toString, or as null if unset. Serializing the object also
     * needs the runtime Result value to be serializable.
     */
    @Override
    public String toString() {
        return "BaseRespEntry{" +
                "Err='" + Err + '\'' +
                ", Msg='" + Msg + '\'' +
                ", Result=" + Result +
                ", Ret=" + Ret +
                '}';
    }
}
