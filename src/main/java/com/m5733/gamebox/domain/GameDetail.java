/*
 * Wraps one game's detail under field c. Its CBean carries id, gamename, apkname, gametype,
 * downloadnum, pic1 and content, all as strings and reachable only through getters.
 */
package com.m5733.gamebox.domain;

public class GameDetail {
    private CBean c;

    public CBean getC() {
        return c;
    }

    /**
     * Of these fields, JianjieFragment reads only content.
     */
    public static class CBean {
        private String id;
        private String gamename;
        private String apkname;
        private String gametype;
        private String downloadnum;
        private String pic1;
        private String content;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getApkname() {
            return apkname;
        }

        public String getGametype() {
            return gametype;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public String getPic1() {
            return pic1;
        }

        public String getContent() {
            return content;
        }
    }
}
