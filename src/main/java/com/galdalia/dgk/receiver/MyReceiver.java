/*
 * Receives JPush broadcasts and branches on the intent action. Every action first has its extras
 * logged through buildExtrasString. Custom messages are passed on inside the app by
 * sendLocalBroadcast, and opened notifications are routed by openNotification. openNotification
 * parses the extra JSON into a PushBean. If the app process is alive it opens a base page with a
 * target page on top; otherwise it relaunches the app and carries the bean in the launch intent.
 * Any exception inside onReceive is caught and printed, so a bad payload stops that one broadcast
 * and goes no further.
 */
package com.galdalia.dgk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.galdalia.dgk.entry.response.PushBean;
import com.galdalia.dgk.net.utils.PreferencesUtils;
import com.galdalia.dgk.ui.activity.FirstMainActivity;
import com.galdalia.dgk.ui.activity.MainActivity;
import com.galdalia.dgk.ui.activity.WebPageActivity;
import com.galdalia.common.util.AppProcessUtils;
import com.galdalia.common.util.Logger;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送广播接收器
 */
public class MyReceiver extends BroadcastReceiver {
  private static final String TAG = "MyReceiver";

  @Override public void onReceive(Context context, Intent intent) {
    try {
      // A null bundle makes buildExtrasString throw on the next line, and the catch at the end
      // then skips every branch.
      Bundle bundle = intent.getExtras();
      Logger.logDebug(TAG,
          "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + buildExtrasString(bundle));

      // Registration, plain notification, rich-push and connection actions are only logged here;
      // no other state changes.
      if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        Logger.logDebug(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
      } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        Logger.logDebug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        sendLocalBroadcast(context, bundle);

      } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {

        Logger.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知");

        // Bundle.getInt returns 0 when the key is absent, so a missing ID logs as 0.
        int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        Logger.logDebug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

      } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        Logger.logDebug(TAG, "[MyReceiver] 用户点击打开了通知");
        openNotification(context, bundle);
      } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {

        Logger.logDebug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

      } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
        // Defaults to false when the extra is absent.
        boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
        Logger.logWarn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
      } else {
        Logger.logDebug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void openNotification(Context context, Bundle bundle) {
    String extras = bundle.getString("cn.jpush.android.EXTRA");
    Log.i(TAG, "userClickNotification: " + extras);
    // A null or empty extra string means there is no payload to route, so the tap does nothing.
    if (TextUtils.isEmpty(extras)) return;
    // Malformed JSON throws here, and onReceive's catch ends the handling.
    PushBean bean = new Gson().fromJson(extras, PushBean.class);
    if (AppProcessUtils.isAppRunning(context, "com.galdalia.dgk")) {
      Log.i("NotificationReceiver", "the app process is alive");
      Intent mainIntent = new Intent();
      //如果未登录或未认证，则跳转第一个页面
      String token = PreferencesUtils.getString("token");
      boolean Certified = PreferencesUtils.getBoolean("Certified");
      // Base page choice: with no token it is FirstMainActivity; with a token and Certified true
      // it is MainActivity; with a token but not certified it is FirstMainActivity again.
      if (TextUtils.isEmpty(token)) {
        mainIntent.setClass(context, FirstMainActivity.class);
      } else {
        if (Certified) {
          mainIntent.setClass(context, MainActivity.class);
        } else {
          mainIntent.setClass(context, FirstMainActivity.class);
        }
      }
      // A receiver's context is not an Activity, so Android requires NEW_TASK to start an activity
      // from it.
      mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Intent intent = new Intent();
      // A switch on a null String throws, so a payload without JumpType ends in onReceive's catch.
      // Unlisted values leave the intent with no component, so they behave like STATIC.
      switch (bean.JumpType) {
        case "STATIC":
          break;
        case "PRODUCT":
          intent.setClass(context, WebPageActivity.class);
          intent.putExtra("WebPageTitle", bean.ProductName);
          intent.putExtra("WebPageUrl", bean.LinkUrl);
          intent.putExtra("RegisterUrl", bean.RegisterUrl);
          intent.putExtra("loan_id", bean.ProductId);
          break;
        case "H5":
          intent.setClass(context, WebPageActivity.class);
          intent.putExtra("WebPageTitle", bean.JumpTitle);
          intent.putExtra("WebPageUrl", bean.JumpUrl);
          break;
      }
      // The array order sets the back stack: the page for this push sits on top of the base page,
      // so Back returns to the base page. STATIC names no page, so only the base page opens.
      context.startActivities(intent.getComponent() == null ? new Intent[]{mainIntent} : new Intent[]{mainIntent, intent});
    } else {
      Log.i("NotificationReceiver", "the app process is dead");
      //app进程已被杀死，重新启动app，并把推送数据放入启动Intent
      Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.galdalia.dgk");
      // setFlags replaces any flags the launch intent already had.
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
          Intent.FLAG_ACTIVITY_NEW_TASK);
      Bundle mBundle = new Bundle();
      mBundle.putSerializable("JPUSH_EXTRA_BUNDLE", bean);
      launchIntent.putExtra("JPUSH_EXTRA_BUNDLE", mBundle);
      context.startActivity(launchIntent);
    }
  }

  // 打印所有的 intent extra 数据
  private static String buildExtrasString(Bundle bundle) {
    // Writes one "\nkey:…, value:…" line per extra. Each value is read with its own type, because
    // NOTIFICATION_ID is an int and CONNECTION_CHANGE is a boolean. EXTRA is expanded into one
    // line per JSON field.
    StringBuilder sb = new StringBuilder();
    for (String key : bundle.keySet()) {
      if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
        sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
      } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
        sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
      } else if (key.equals("cn.jpush.android.EXTRA")) {
        // An empty EXTRA adds no line and is only noted in the log.
        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
          Logger.logInfo(TAG, "This message has no Extra data");
          continue;
        }
        try {
          JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
          Iterator<String> it = json.keys();
          while (it.hasNext()) {
            String subKey = it.next();
            // For EXTRA {"a":1,"b":"x"} this appends "key:cn.jpush.android.EXTRA, value: [a - 1]"
            // and "[b - x]". The order follows JSONObject's key iteration.
            sb.append("\nkey:" + key + ", value: [" + subKey + " - " + json.optString(subKey) + "]");
          }
        } catch (JSONException e) {
          // Invalid JSON drops only the EXTRA lines; the other keys are still added.
          Logger.logError(TAG, "Get message extra JSON error!");
        }
      } else {
        // Bundle.getString returns null for a non-String value, so such values print as null.
        sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
      }
    }
    return sb.toString();
  }

  private void sendLocalBroadcast(Context context, Bundle bundle) {
    // Messages that arrive while MainActivity is not resumed are dropped, not queued.
    if (MainActivity.isResumed) {
      String message = bundle.getString("cn.jpush.android.MESSAGE");
      String extras = bundle.getString("cn.jpush.android.EXTRA");
      Intent msgIntent = new Intent("com.galdalia.dgk.MESSAGE_RECEIVED_ACTION");
      msgIntent.putExtra("message", message);
      // "extras" is attached only when it parses as a non-empty JSON object, so "{}" and malformed
      // text are left off. "message" is always put, even when it is null.
      if (!TextUtils.isEmpty(extras)) {
        try {
          JSONObject extraJson = new JSONObject(extras);
          if (extraJson.length() > 0) {
            msgIntent.putExtra("extras", extras);
          }
        } catch (JSONException ignored) {

        }

      }
      // LocalBroadcastManager delivers only to receivers registered in this process.
      LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }
  }
}
