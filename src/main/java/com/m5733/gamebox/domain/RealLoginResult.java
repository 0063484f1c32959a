/*
 * Holds a login response: strings a and b, plus c, a CBean with the account's id, username and
 * nicename. All fields are read through getters only.
 */
package com.m5733.gamebox.domain;

public class RealLoginResult {
    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String id;
        private String username;
        private String nicename;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getNicename() {
            return nicename;
        }
    }
}
