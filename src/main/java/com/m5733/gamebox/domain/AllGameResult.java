/*
 * Holds a page of games from the server as a list of ListsBean entries, each with id, name, type
 * text and image (pic1); only getters are provided.
 */
package com.m5733.gamebox.domain;

import java.util.List;

public class AllGameResult {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String gamename;
        private String typeword;
        private String pic1;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getTypeword() {
            return typeword;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
