/*
 * The server's JSON envelope: {"succed": bool, "d": payload, "m": message, "e": error code}.
 */
package com.telnenix.ggjz.http.client;

public class BaseResult<T> {
    private boolean succed;
    private T d;
    private String m;
    private int e;

    public boolean isSucced() {
        return succed;
    }

    public void setSucced(boolean succed) {
        this.succed = succed;
    }

    public T getD() {
        return d;
    }

    public void setD(T d) {
        this.d = d;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getE() {
        return e;
    }

    public void setE(int e) {
        this.e = e;
    }
}
