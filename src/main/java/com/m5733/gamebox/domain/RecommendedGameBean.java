/*
 * Holds a list of recommended games, each Bean carrying gameId, gamename and pic1. Both classes
 * are Serializable, which lets them be put into a Bundle or Intent extra.
 */
package com.m5733.gamebox.domain;

import java.io.Serializable;
import java.util.List;

public class RecommendedGameBean implements Serializable {
    private List<Bean> data;

    public List<Bean> getData() {
        return data;
    }

    public static class Bean implements Serializable {
        private String gameId;
        private String gamename;
        private String pic1;

        public String getGameId() {
            return gameId;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
