// Stand-in for EasyRefreshLayout's LoadModel (library not served): only the members this app calls.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL, NONE
}
