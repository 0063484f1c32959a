/*
 * Turns each server endpoint into a method that passes its arguments as alternating name/value
 * pairs to the private get helper. get builds an ordered query map and hands it, with the base
 * address plus path, to OkHttpClientManager.getAsyn. getAsyn parses the JSON into the type
 * argument of the caller's ResultCallback and calls back on the main thread. No method returns
 * data directly, and the class keeps no per-request state, so every screen can share the one
 * instance.
 */
package com.m5733.gamebox.network;

import com.m5733.gamebox.domain.AllGameResult;
import com.m5733.gamebox.domain.DownloadUrlResult;
import com.m5733.gamebox.domain.GameDetail;
import com.m5733.gamebox.domain.GameTypeResult;
import com.m5733.gamebox.domain.GiftResult;
import com.m5733.gamebox.domain.MessageNewsResult;
import com.m5733.gamebox.domain.RankThemeType;
import com.m5733.gamebox.domain.RecommendResult;
import com.m5733.gamebox.domain.ServerResult;
import com.m5733.gamebox.domain.SlideResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有异步接口：参数原样发给服务器，结果在主线程回调
 */
public class NetWork {
    /**
     * The shared instance holds only this reference, so concurrent requests from different screens
     * do not interfere.
     */
    private static NetWork mInstance;

    /**
     * Creates the instance on first use; synchronized so it is created only once.
     */
    public static synchronized NetWork getInstance() {
        if (mInstance == null) {
            mInstance = new NetWork();
        }
        return mInstance;
    }

    /**
     * keyValues: 参数名、参数值交替
     */
    private void get(String path, OkHttpClientManager.ResultCallback callback, Object... keyValues) {
        // A LinkedHashMap keeps the parameters in call order, so the query string follows the
        // order of the arguments. For example, requestAllGameMessage("1", 2, imei, "5", cb)
        // produces edition=1&p=2&imei=...&type=5.
        Map<String, String> params = new LinkedHashMap<>();
        // Even indexes are names and odd indexes are their values, so keyValues must have an even
        // length; a trailing name without a value makes keyValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            // A null value is sent as an empty string rather than the text "null", and other
            // values go through String.valueOf. For example, requestServerUrl(3, null, cb) sends
            // type=3&gid=, which the server treats as no game filter.
            params.put((String) keyValues[i], keyValues[i + 1] == null ? "" : String.valueOf(keyValues[i + 1]));
        }
        // URL_RELEASE ends with a slash, so a path such as "Game/rank" is appended without one.
        // The call returns at once, and both the result and any error arrive later on the main
        // thread.
        OkHttpClientManager.getInstance().getAsyn(HttpUrl.URL_RELEASE + path, params, callback);
    }

    //最新游戏
    public void requestNewGameUrl(String phoneType, String agentId, String imei, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        get("Game/newgame", callback, "phoneType", phoneType, "agent", agentId, "imei", imei, "p", page);
    }

    //热门游戏
    public void requestHotGameUrl(String phoneType, String agentId, String imei, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        get("Game/hotgame", callback, "phoneType", phoneType, "agent", agentId, "imei", imei, "p", page);
    }

    //首页轮播
    public void requestSlideUrl(OkHttpClientManager.ResultCallback<List<SlideResult>> callback) {
        get("Game/slide", callback);
    }

    //我们的推荐
    public void requestRecommendUrl(String phoneType, String agentId, String imei, int page, OkHttpClientManager.ResultCallback<List<RecommendResult>> callback) {
        get("Game/recommend", callback, "phoneType", phoneType, "agent", agentId, "imei", imei, "p", page);
    }

    //某一类消息
    public void getGameMessageUrl(int index, int page, OkHttpClientManager.ResultCallback<MessageNewsResult> callback) {
        get("Message/lists", callback, "type", index, "p", page);
    }

    //某个游戏的消息
    public void requestGameNewsUrl(String gid, int page, OkHttpClientManager.ResultCallback<MessageNewsResult> callback) {
        get("Message/lists", callback, "gid", gid, "p", page);
    }

    //排行榜
    public void requestRankGameUrl(String edition, String pktype, String imei, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        get("Game/rank", callback, "edition", edition, "pktype", pktype, "imei", imei, "p", page);
    }

    //按类型、主题筛选的排行榜
    public void requestRankGameUrl(String tag1, String tag2, String edition, String pktype, String imei, int page, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        get("Game/rank", callback, "tag1", tag1, "tag2", tag2, "edition", edition, "pktype", pktype, "imei", imei, "p", page);
    }

    //排行榜筛选的主题和类型
    public void getranktheme(OkHttpClientManager.ResultCallback<RankThemeType> callback) {
        get("Game/ranktheme", callback);
    }

    //全部游戏
    public void requestAllGameMessage(String edition, int page, String imei, String gameTypeId, OkHttpClientManager.ResultCallback<AllGameResult> callback) {
        get("Game/lists", callback, "edition", edition, "p", page, "imei", imei, "type", gameTypeId);
    }

    //游戏分类
    public void getGameType(OkHttpClientManager.ResultCallback<GameTypeResult> callback) {
        get("Game/type", callback);
    }

    //按名称搜索
    public void requestSearchUrl(String gameTypeId, String edition, String name, OkHttpClientManager.ResultCallback<List<AllGameResult.ListsBean>> callback) {
        get("Game/search", callback, "type", gameTypeId, "edition", edition, "name", name);
    }

    //游戏详情
    public void getGameDetailsUrl(String gid, String imei, String phoneType, OkHttpClientManager.ResultCallback<GameDetail> callback) {
        get("Game/details", callback, "gid", gid, "imei", imei, "phoneType", phoneType);
    }

    //下载地址
    public void requestDownloadUrl(String gid, String agentId, OkHttpClientManager.ResultCallback<DownloadUrlResult> callback) {
        get("Game/down", callback, "gid", gid, "agent", agentId);
    }

    //开服：type 3今日 2昨日 1往期，gid 为空时不限游戏
    public void requestServerUrl(int type, String gid, OkHttpClientManager.ResultCallback<List<ServerResult>> callback) {
        get("Server/lists", callback, "type", type, "gid", gid);
    }

    //礼包：gid 为空时为全部礼包
    public void requestGiftUrl(String gid, OkHttpClientManager.ResultCallback<List<GiftResult>> callback) {
        get("Gift/lists", callback, "gid", gid);
    }
}
