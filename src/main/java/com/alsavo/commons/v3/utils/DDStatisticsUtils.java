/*
 * Sends statistics events to a module that is found by class name at runtime, so the app still
 * runs without it. begin and end get the agent through getInstance, then call onResume or onPause
 * with the context, event name and target id. sendDevice2GetStrategy builds StatisticsBlf from the
 * context and calls sendDeviceInfo2Server. Any exception, including a missing class, is caught and
 * dropped without logging.
 */
package com.alsavo.commons.v3.utils;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 统计的帮助类，通过反射调用统计模块，模块不存在时忽略
 * 
 */
public class DDStatisticsUtils {

	/**
	 * 统计开始方法
	 */
	public static void begin(Context context, String eventName, String targetid) {
		try {
			Class<?> clazz = Class.forName("com.alsavo.statistics.StatisticAgent");
			Method getInstance = clazz.getDeclaredMethod("getInstance");
			// getInstance is invoked on a new instance built with the no-arg constructor. If that
			// constructor is missing or not accessible, the call throws and the event is dropped.
			Object agent = getInstance.invoke(clazz.newInstance());
			// 反射获取onResume方法
			Method onResume = clazz.getDeclaredMethod("onResume", Context.class, String.class, String.class);
			// 用反射方式调用该方法
			Object[] obj_param = { context, eventName, targetid };
			onResume.invoke(agent, obj_param);
		} catch (Exception e) {
		}
	}

	/**
	 * 统计结束方法
	 */
	public static void end(Context context, String eventName, String targetid) {
		try {
			Class<?> clazz = Class.forName("com.alsavo.statistics.StatisticAgent");
			Method getInstance = clazz.getDeclaredMethod("getInstance");
			Object agent = getInstance.invoke(clazz.newInstance());
			// 反射获取onPause方法
			Method onPause = clazz.getDeclaredMethod("onPause", Context.class, String.class, String.class);
			// 用反射方式调用该方法
			Object[] obj_param = { context, eventName, targetid };
			// Takes the same three arguments as begin, so begin and end calls for one event should
			// pass the same values.
			onPause.invoke(agent, obj_param);
		} catch (Exception e) {

		}
	}

	/**
	 * 向服务端发送设备信息
	 */
	public static void sendDevice2GetStrategy(Context context) {
		try {
			Class<?> blfClass = Class.forName("com.alsavo.statistics.blf.StatisticsBlf");
			Object[] params = { context };
			// getConstructor finds only a public constructor that takes a Context.
			Constructor<?> con = blfClass.getConstructor(Context.class);
			Object blf = con.newInstance(params);
			// getDeclaredMethod finds only a no-arg method declared on StatisticsBlf itself, not
			// an inherited one.
			Method sendDeviceInfo = blfClass.getDeclaredMethod("sendDeviceInfo2Server");
			sendDeviceInfo.invoke(blf);
		} catch (Exception e) {

		}
	}

}
