/*
 * Holds three string fields a, b and c, exposed through read-only getters.
 */
package com.m5733.gamebox.domain;

public class DownloadUrlResult {
    private String a;
    private String b;
    private String c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }
}
