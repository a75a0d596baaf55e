package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here: it keeps the scenario type the
 * app sets and sends no statistics anywhere.
 */
public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }
}
