/*
 * Holds a registration response as an int a and a string b.
 */
package com.m5733.gamebox.domain;

public class RegisterResult {
    private int a;
    private String b;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
