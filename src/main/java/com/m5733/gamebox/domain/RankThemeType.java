/*
 * Holds two label lists, gametheme and gametype, both made of GamethemeBean id and name pairs, so
 * SidebarLaberAdapter can display either list.
 */
package com.m5733.gamebox.domain;

import java.util.List;

public class RankThemeType {
    private List<GamethemeBean> gametheme;
    private List<GamethemeBean> gametype;

    public List<GamethemeBean> getGametheme() {
        return gametheme;
    }

    public List<GamethemeBean> getGametype() {
        return gametype;
    }

    public static class GamethemeBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
