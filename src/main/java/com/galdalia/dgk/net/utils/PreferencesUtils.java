/*
 * Static wrapper around the app's default SharedPreferences, a separate file from the
 * package-named one that ContextPreferencesUtils uses. The Context comes from setContext, which
 * AppContextHolder.init calls, so every accessor depends on that having run. putString, putInt and
 * putLong commit and return the result, while putBoolean commits without reporting it. removeKey
 * goes through EditorApplyCompat. Objects are saved as Gson JSON under their simple class name and
 * read back through getJson and JsonUtils.jsonToBean.
 */
package com.galdalia.dgk.net.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Preferences封装操作类
 *
 */
@SuppressWarnings("deprecation")
public class PreferencesUtils {

    /**
     * Null until setContext runs; saveObject, getObject and getJson check for that, but the other
     * accessors do not.
     */
    private static Context context;
    private PreferencesUtils() {

    }

    /**
     * Receives the application context, which is what AppContextHolder.init passes.
     */
    public static final void setContext(Context context) {
        PreferencesUtils.context = context;
    }

    public static final void removeKeyCommit(String key) {
        SharedPreferences preferences = getPreferences();
        Editor editor = preferences.edit();
        editor.remove(key);
        // commit writes synchronously and returns false on failure, which is only logged here; the
        // caller gets no result.
        boolean stauts = editor.commit();
        if (!stauts) {
            // fail
            Log.e("移除Shared", "save " + key + " failed");
        }
    }

    /**
     * 获得PreferencesUtils实例
     *
     * @return Share preferences
     */
    private static final SharedPreferences getPreferences() {
        // Every accessor resolves the store through here, using the static context.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * String Preferences保存
     *
     * @param key   键
     * @param value 值
     * @return 是否成功保存
     */
    public static final boolean putString(String key, String value) {
        // A null value is stored as an empty string, so getString(key) cannot tell it apart from
        // an empty or absent value.
        String putValue = (value == null ? "" : value);
        SharedPreferences preferences = getPreferences();
        Editor edt = preferences.edit();
        edt.putString(key, putValue);
        // Returns commit's result, which is true once the value is written to storage.
        return edt.commit();
    }

    /**
     * Int Preferences保存
     *
     * @param key   键
     * @param value 值
     * @return 是否成功保存
     */
    public static final boolean putInt(String key, int value) {
        SharedPreferences preferences = getPreferences();
        Editor edt = preferences.edit();
        edt.putInt(key, value);
        return edt.commit();
    }

    /**
     * Long Preferences保存
     *
     * @param key   键
     * @param value 值
     * @return 是否成功保存
     */
    public static final boolean putLong(String key, Long value) {
        SharedPreferences preferences = getPreferences();
        Editor edt = preferences.edit();
        // The value is unboxed here, so a null Long throws NullPointerException.
        edt.putLong(key, value);
        return edt.commit();
    }

    /**
     * Boolean Preferences保存
     *
     * @param key   键
     * @param value 值
     */
    public static final void putBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        Editor edt = preferences.edit();
        edt.putBoolean(key, value);
        // The commit result is dropped, so a failed write goes unnoticed.
        edt.commit();
    }

    public static final String getString(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(key, defValue);
    }

    public static final Boolean getBoolean(String key, boolean defValue) {
        SharedPreferences preferences = getPreferences();
        // Boxed to Boolean on return, and it is never null because the default is a primitive.
        return preferences.getBoolean(key, defValue);
    }

    public static final int getInt(String key, int defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences.getInt(key, defValue);
    }

    public static final long getLong(String key, long defValue) {
        SharedPreferences preferences = getPreferences();
        return preferences.getLong(key, defValue);
    }

    /**
     * 获得String类型的Preferences
     *
     * @param key 键
     * @return 得到存储的值，没有返回""
     */
    public static final String getString(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences.getString(key, "");
    }

    /**
     * 获得Boolean类型的Preferences
     *
     * @param key 键
     * @return 得到存储的值，没有返回False
     */
    public static final Boolean getBoolean(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences.getBoolean(key, false);
    }

    /**
     * 获得Int类型的Preferences
     *
     * @param key 键
     * @return 得到存储的值，没有返回0
     */
    public static final int getInt(String key) {
        SharedPreferences preferences = getPreferences();
        // A missing key returns 0, the same as a stored 0.
        return preferences.getInt(key, 0);
    }

    /**
     * 判断是否存在对应键值
     *
     * @param key 键
     * @return 是否存在
     */
    public static final Boolean containsKey(String key) {
        SharedPreferences preferences = getPreferences();
        return preferences.contains(key);
    }

    /**
     * Preferences保存对象
     *
     * @param bean
     */
    public static <T> void saveObject(T bean) {
        // Returns quietly without a context or bean; the JSON is written with apply, so the call
        // returns before the disk write finishes.
        if (context == null || bean == null) {
            return;
        }
        SharedPreferences sharedPreferences = getPreferences();
        Gson gson = new GsonBuilder().create();
        String j = gson.toJson(bean);
        // The simple class name is the key, so a bean of class User is stored under "User";
        // getObject and removeObject must use the same class.
        String name = bean.getClass().getSimpleName();
        Editor editor = sharedPreferences.edit();
        editor.putString(name, j);
        editor.apply();
    }

    /**
     * Preferences移除对象
     *
     * @param clazz class
     */
    public static <T> void removeObject(Class clazz) {
        // Removes the key that saveObject wrote for this class.
        removeKey(clazz.getSimpleName());
    }


    /**
     * Preferences获得对象
     *
     * @param clazz class
     */
    public static <T> T getObject(Class<T> clazz) {
        if (context == null || clazz == null) {
            return null;
        }

        String json = getJson(clazz);

        // A missing entry gives "" from getJson, which jsonToBean maps to null, just as it does
        // for JSON that fails to parse.
        return JsonUtils.jsonToBean(json, clazz);
    }

    /**
     * 获得Json
     *
     * @param clazz class
     * @param <T>   <T>
     * @return Json
     */
    public static <T> String getJson(Class<T> clazz) {
        if (context == null || clazz == null) {
            return "";
        }

        SharedPreferences sharedPreferences = getPreferences();
        return sharedPreferences.getString(clazz.getSimpleName(), "");
    }

    /**
     * Removes this key.
     */
    public static void removeKey(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        Editor mEditor = sharedPreferences.edit();

        mEditor.remove(key);
        EditorApplyCompat.applyOrCommit(mEditor);
    }

    /**
     * API层版本大于目标版本时调用目标版本API apply(),
     * 小于目标版本时使用commit()
     */
    private static class EditorApplyCompat {
        /**
         * Resolved once when the nested class first loads; it is null if Editor has no public
         * apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;

                return cls.getMethod("apply");

            } catch (NoSuchMethodException unused) {
                // fall through
            }

            return null;
        }

        public static void applyOrCommit(Editor editor) {
            // Any reflective failure falls back to commit, so the removal is still written.
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException localIllegalArgumentException) {
                } catch (IllegalAccessException localIllegalAccessException) {
                } catch (InvocationTargetException localInvocationTargetException) {
                }
            }
            editor.commit();
        }
    }
}
