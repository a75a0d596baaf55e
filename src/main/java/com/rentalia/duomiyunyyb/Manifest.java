/*
 * Holds the push message permission name as a constant, so code can refer to it without repeating
 * the string.
 */
package com.rentalia.duomiyunyyb;

/**
 * 自动生成辅助类，用于在代码中取得资源ID，比如Menifest的permission
 * 当资源有改动时会被自动更新，注意不要修改此文件
 */
public final class Manifest {
    public static final class permission {
        /** 激光推送需要
         */
        public static final String JPUSH_MESSAGE="com.rentalia.duomiyunyyb.permission.JPUSH_MESSAGE";
    }
}
