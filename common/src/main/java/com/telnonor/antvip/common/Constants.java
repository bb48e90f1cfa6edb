/*
 * Names the server application, its publisher and subscriber, and supplies a Netty
 * ThreadNameDeterminer for monitoring threads.
 */
package com.telnonor.antvip.common;

import org.jboss.netty.util.ThreadNameDeterminer;

/**
 * 通用常量类
 * 
 */
public class Constants {

	/**
	 * 应用名称,类似项目名。
	 */
	public static final String APP_NAME = "AntVip-Server";

	/**
	 * 发布者名称
	 */
	public static final String PUBLISHER_NAME = "com.telnonor.antvip.server";

	/**
	 * 订阅者名称
	 */
	public static final String SUBSCRIBER_NAME = "com.telnonor.antvip.server";

	/**
	 * 监控线程名称统一使用当前线程名称
	 */
	public static final ThreadNameDeterminer THREAD_NAME_DETERMINER = new ThreadNameDeterminer() {

		public String determineThreadName(String currentThreadName,
				String proposedThreadName) throws Exception {

			// Ignoring proposedThreadName means Netty's renaming leaves each thread with the name
			// it already has.
			return currentThreadName;
		}

	};
}
