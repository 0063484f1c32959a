/*
 * Holds an int a, a string b and a list c of CBean id and name pairs, all exposed through getters
 * only.
 */
package com.m5733.gamebox.domain;

import java.util.List;

public class GameTypeResult {
    private int a;
    private String b;
    private List<CBean> c;

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public List<CBean> getC() {
        return c;
    }

    public static class CBean {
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
