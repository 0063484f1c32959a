/*
 * Holds one page of news entries along with the current and total page numbers. Each ListsBean
 * carries an id, title and time string; EventAdapter shows the title and time and reports the id
 * on tap.
 */
package com.m5733.gamebox.domain;

import java.util.List;

public class MessageNewsResult {
    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public static class ListsBean {
        private String id;
        private String title;
        private String time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
