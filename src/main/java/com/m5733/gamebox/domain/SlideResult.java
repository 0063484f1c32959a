/*
 * Holds one slide's image value slide_pic and its game id gid.
 */
package com.m5733.gamebox.domain;

public class SlideResult {
    private String slide_pic;
    private String gid;

    public String getSlide_pic() {
        return slide_pic;
    }

    public String getGid() {
        return gid;
    }
}
