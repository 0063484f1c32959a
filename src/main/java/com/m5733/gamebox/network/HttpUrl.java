/*
 * Supplies the base address that every request path is appended to.
 */
package com.m5733.gamebox.network;

/**
 * 服务器地址。系统属性 gamebox.server 可改写（运行和测试时指向本机的替身服务器）。
 */
public class HttpUrl {
    public static final String URL_RELEASE = System.getProperty("gamebox.server", "http://127.0.0.1:8765/");
}
