/*
 * Builds the account form for registration and login and posts it synchronously through
 * OkHttpClientManager.postSync. Callers get the parsed result object back directly instead of
 * through a callback, so they must call these methods off the main thread. Both requests send the
 * same three fields.
 */
package com.m5733.gamebox.network;

import android.content.Context;

import com.m5733.gamebox.domain.RealLoginResult;
import com.m5733.gamebox.domain.RegisterResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、登录：同步请求，在子线程中调用
 */
public class GetDataImpl {
    private static GetDataImpl mInstance;

    /**
     * Creates the single shared instance on first use; synchronized so two threads calling at once
     * cannot each create one.
     */
    public static synchronized GetDataImpl getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new GetDataImpl();
        }
        return mInstance;
    }

    public RegisterResult requestNormalRegisterUrl(String username, String password, String agentId) {
        return OkHttpClientManager.getInstance().postSync(HttpUrl.URL_RELEASE + "User/register",
                account(username, password, agentId), RegisterResult.class);
    }

    public RealLoginResult requestLoginUrl(String username, String password, String agentId) {
        return OkHttpClientManager.getInstance().postSync(HttpUrl.URL_RELEASE + "User/login",
                account(username, password, agentId), RealLoginResult.class);
    }

    /**
     * The agent id goes under the key agent, the same key the NetWork requests use for it.
     */
    private Map<String, String> account(String username, String password, String agentId) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("agent", agentId);
        return params;
    }
}
