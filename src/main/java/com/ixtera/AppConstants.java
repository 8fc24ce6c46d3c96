/*
 * Holds shared constants; DBManager logs every message under LOG_TAG.
 */
package com.ixtera;

/**
 * 
 * @description 类描述：公共常量
 */
public class AppConstants {
	public static final String LOG_TAG = "ss";

}
