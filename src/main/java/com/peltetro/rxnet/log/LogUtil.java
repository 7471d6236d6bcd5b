package com.peltetro.rxnet.log;

/**
 * 日志公共常量
 */
public class LogUtil {
    /**
     * 系统换行符，JsonLog 按它拆成多行打印
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
