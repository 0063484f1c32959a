/*
 * Declares an empty outer class with an empty nested ListsBean.
 */
package com.m5733.gamebox.domain;

public class EventBean {

    public static class ListsBean {
    }
}
