/*
 * Reads and writes app settings in a SharedPreferences file named after the package, with the
 * Context passed on every call. Plain values go through putValue and getValue, which pick the
 * typed accessor from the runtime type of the value or the default. Whole objects are stored as
 * Gson JSON under their class's simple name and read back through getJson and
 * JsonUtils.jsonToBean. Most writes go through EditorApplyCompat, which uses Editor.apply when
 * reflection finds it and commit otherwise.
 */
package com.galdalia.dgk.net.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Preferences封装操作类
 *
 */
public class ContextPreferencesUtils {

    /**
     * Evaluated when the class first loads, so AppContextHolder.init must already have run;
     * otherwise getContext throws and the class fails to initialize.
     */
    public static final String prefsName = AppContextHolder.getContext().getPackageName();

    /**
     * 往PrefUtils存数据
     */
    public static void putValue(Context context, String key, Object value) {
        Editor edt = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        // The value's runtime type chooses the editor call: putValue(ctx, "age", 3) stores an int
        // and 3L stores a long, so the later read must pass a default of the same type.
        if (value instanceof String) {
            edt.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edt.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edt.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edt.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edt.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString text; a null value throws here.
            edt.putString(key, value.toString());
        }
        EditorApplyCompat.applyOrCommit(edt);
    }

    /**
     * 从Preferences取数据
     */
    public static Object getValue(Context context, String key,
                                  Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // The default's type decides which getter runs, so getValue(ctx, "age", 0) returns the
        // stored Integer or 0.
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else {
            // A null default, or one of any other type, returns null without reading the file.
            return null;
        }
    }

    /**
     * Preferences保存对象
     *
     * @param bean
     */
    public static <T> void saveObject(Context context, T bean) {
        if (context == null || bean == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        Gson gson = new GsonBuilder().create();
        String j = gson.toJson(bean);
        // The simple class name is the key, so beans of two classes sharing a simple name
        // overwrite each other, and getObject must pass the same class.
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
    public static <T> void removeObject(Context context, Class clazz) {
        // Uses the same simple-name key that saveObject writes.
        removeKey(context, clazz.getSimpleName());
    }


    /**
     * Preferences获得对象
     *
     * @param clazz class
     */
    public static <T> T getObject(Context context, Class<T> clazz) {
        if (context == null || clazz == null) {
            return null;
        }

        String json = getJson(context, clazz);

        // An absent key yields "" from getJson, which jsonToBean turns into null; JSON that fails
        // to parse also gives null.
        return JsonUtils.jsonToBean(json, clazz);
    }

    /**
     * 获得Json
     *
     * @param clazz class
     * @param <T>   <T>
     * @return Json
     */
    public static <T> String getJson(Context context, Class<T> clazz) {
        if (context == null || clazz == null) {
            return "";
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // An empty string stands for no saved object.
        return sharedPreferences.getString(clazz.getSimpleName(), "");
    }

    /**
     * Removes this key.
     */
    public static void removeKey(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        Editor mEditor = sharedPreferences.edit();

        mEditor.remove(key);
        EditorApplyCompat.applyOrCommit(mEditor);
    }
    /**
     * 清空所有数据
     */

    public static void clearAll(Context context) {
        Editor edt = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE).edit();
        edt.clear().apply();
        EditorApplyCompat.applyOrCommit(edt);
    }

    /**
     * 判断是否存在对应键值
     *
     * @param key 键
     * @return 是否存在
     */
    public static boolean containsKey(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * 获取所有的key-value
     *
     * @return key-value
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        return preferences.getAll();
    }

    /**
     * API层版本大于目标版本时调用目标版本API apply(),
     * 小于目标版本时使用commit()
     */
    private static class EditorApplyCompat {
        /**
         * Looked up once when the nested class loads; it is null when Editor has no public apply
         * method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<Editor> cls = Editor.class;

                return cls.getMethod("apply");

            } catch (NoSuchMethodException unused) {
            }

            return null;
        }

        public static void applyOrCommit(Editor editor) {
            // Any reflective failure falls through to commit, so the edit is still written,
            // synchronously.
            if (applyMethod != null) {
                try {
                    applyMethod.invoke(editor);
                    return;
                } catch (IllegalArgumentException ignored) {
                } catch (IllegalAccessException ignored) {
                } catch (InvocationTargetException ignored) {
                }
            }
            editor.commit();
        }
    }
}
