/*
 * Extends RecommendedGameBean.Bean, adding a getId that returns getGameId.
 */
package com.m5733.gamebox.domain;

/**
 * 首页推荐游戏：与传入的推荐数据同形，列表可直接显示。
 */
public class RecommendResult extends RecommendedGameBean.Bean {

    public String getId() {
        return getGameId();
    }
}
