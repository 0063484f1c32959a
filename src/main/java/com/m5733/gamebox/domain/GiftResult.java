/*
 * Holds one gift entry with gid, game name, gift name and content; GiftAdapter shows every field
 * except gid.
 */
package com.m5733.gamebox.domain;

/**
 * 礼包
 */
public class GiftResult {
    private String gid;
    private String gamename;
    private String name;
    private String content;

    public String getGid() {
        return gid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
