/*
 * Holds one server opening: gid, game name, server name and start time. ServerAdapter shows the
 * last three and opens game details by gid.
 */
package com.m5733.gamebox.domain;

/**
 * 开服信息
 */
public class ServerResult {
    private String gid;
    private String gamename;
    private String servername;
    private String start_time;

    public String getGid() {
        return gid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getServername() {
        return servername;
    }

    public String getStart_time() {
        return start_time;
    }
}
