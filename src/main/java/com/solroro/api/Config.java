/*
 * Fixes the developer-mode setting to LogUtil.DEBUG.FALSE as one shared constant.
 */
package com.solroro.api;

import com.solroro.util.LogUtil;

public class Config {
    public static final LogUtil.DEBUG DEVELOPER_MODE = LogUtil.DEBUG.FALSE;
}
