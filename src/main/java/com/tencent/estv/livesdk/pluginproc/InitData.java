/*
 * A single process-wide holder whose two public fields are set by the SDK's caller and read
 * elsewhere. Both stay null until assigned, and nothing guards concurrent access.
 */
package com.tencent.estv.livesdk.pluginproc;

import com.tencent.estv.livesdk.pluginproc.bean.AuthBean;
import com.tencent.estv.livesdk.pluginproc.bean.InitParamBean;

/**
 * What the SDK holds once it has started: the game's init parameters and the auth answer.
 */
public class InitData {
    private static final InitData INSTANCE = new InitData();

    public InitParamBean initParamBean;

    public AuthBean authInfo;

    public static InitData getInstance() {
        return INSTANCE;
    }
}
