package com.galdalia.dgk.net.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * toast utils.
 *
 */
public class ToastUtils {

	private static Toast toast;
	/**
	 * Read when the class loads, so AppContextHolder.init must already have run.
	 */
	private static Context context = AppContextHolder.getContext();

	/**
	 * 显示短时间的Toast
	 *
	 * @param resId String ID
	 */
	public static void showShort(final int resId) {
		showToast(context.getResources().getText(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 *
	 * @param resId    string Id
	 * @param duration 显示时间
	 */
	public static void showToast(final int resId, final int duration) {
		showToast(context.getResources().getText(resId), duration);
	}

	/**
	 * 显示Toast
	 *
	 * @param text 消息内容
	 */
	public static void showShort(final CharSequence text) {
		showToast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * 显示Toast
	 *
	 * @param text     消息内容
	 * @param duration  时间
	 */
	public static void showToast(final CharSequence text, final int duration) {

		CharSequence showText = text;

		// Null or empty text is replaced by a fixed network-error message.
		if (TextUtils.isEmpty(text == null ? "" : text.toString())) {
			showText = "请检查您的网络！";
		}

		// A single Toast is reused. A new message replaces the text and duration of the current
		// one instead of queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(context, showText, duration);
		} else {
			toast.setText(showText);
			toast.setDuration(duration);
		}
		toast.show();
	}

	/**
	 * 格式化显示Toast
	 *
	 * @param resId      StringId
	 * @param args    格式化参数
	 */
	public static void showFormattedResource(final int resId, final Object... args) {
		// The resource string is used as the format, so its placeholders must match args.
		showToast(String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
	}

	/**
	 * 格式化显示Toast
	 *
	 * @param format 格式化的
	 * @param args   参数
	 */
	public static void showFormatted(final String format, final Object... args) {
		showToast(String.format(format, args), Toast.LENGTH_SHORT);
	}

	/**
	 * 格式化显示Toast
	 *
	 * @param resId      Item Id
	 * @param duration 显示时间
	 * @param args     格式
	 */
	public static void showFormattedResource(final int resId, final int duration, final Object... args) {
		showToast(String.format(context.getResources().getString(resId), args), duration);
	}

	/**
	 * 格式化显示Toast
	 *
	 * @param format     格式化
	 * @param duration   显示时间
	 * @param args       格式参数
	 */
	public static void showFormatted(final String format, final int duration, final Object... args) {
		showToast(String.format(format, args), duration);
	}
}
