package com.galdalia.dgk.net.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 使用Gson 封装解析Json的方法
 *
 */
public class JsonUtils {

    /**
     * 将Json 转换为实体对象
     *
     * @param json  json
     * @param clazz clazz
     * @param <T>   泛型
     * @return Bean
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        // Returns null when json is empty, clazz is null, or Gson throws, so callers must
        // null-check the result.
        T object = null;

        // Only the empty string is rejected here. A null or whitespace-only json still goes on to
        // Gson.
        if (!"".equals(json) && clazz != null) {
            Gson gson = new GsonBuilder().create();
            try {
                object = gson.fromJson(json, clazz);
            } catch (Exception ignored) {
            }
        }

        return object;
    }

    /**
     * 将Bean 转换为 Json
     *
     * @param bean Bean
     * @param <T>  泛型
     * @return json
     */
    public static <T> String beanToJson(T bean) {
        // Returns "" for a null bean or when serialization throws, so "" also signals failure.
        String json = "";

        if (bean != null) {
            Gson gson = new GsonBuilder().create();
            try {
                json = gson.toJson(bean);
            } catch (Exception ignored) {
            }
        }

        return json;
    }

    /**
     * Json 转 List
     *
     * @param json json
     * @param type type 例如： new TypeToken<ArrayList<xxBean>>(){}.getType())
     * @param <T>  <T>
     * @return List<T>
     */
    public static <T> ArrayList<T> jsonToList(String json, Type type) {
        // Returns null on empty json, null type or any parse error. If type does not produce an
        // ArrayList, the cast fails inside the try and is handled the same way.
        ArrayList<T> list = null;

        if (!"".equals(json) && type != null) {
            Gson gson = new GsonBuilder().create();
            try {
                list = (gson.fromJson(json, type));
            } catch (Exception ex) {
                System.out.println("==================parserJson2List:Exception" + ex.toString());

            }
        }
        return list;
    }

    /**
     * Json 转map
     *
     * @param json json
     * @param type new TypeToken<HashMap<String, xxBean>>(){}.getType()
     * @param <T>  <T>
     * @return Map<String, T>
     */
    public static <T> HashMap<String, T> jsonToMap(String json, Type type) {
        // Returns null on empty json, null type or any parse error. A type that does not produce a
        // HashMap is caught the same way.
        HashMap<String, T> map = null;

        if (!"".equals(json) && type != null) {
            Gson gson = new GsonBuilder().create();
            try {
                map = (gson.fromJson(json, type));
            } catch (Exception ex) {
                System.out.println("==================parserJson2Map:Exception" + ex.toString());
            }
        }
        return map;
    }

    /**
     * List 转为json
     *
     * @param list list
     * @param type new TypeToken<ArrayList<xxBean>>(){}.getType()
     * @param <T>  <T>
     * @return json
     */
    public static <T> String listToJson(ArrayList<T> list, Type type) {
        // Returns "" when list or type is null, or when serialization throws.
        String json = "";

        if (list != null && type != null) {
            Gson gson = new GsonBuilder().create();
            try {
                json = gson.toJson(list, type);
            } catch (Exception ignored) {
            }
        }

        return json;
    }


    /**
     * 将字符串转换为根json。
     *
     * @param jsonStr Json 字符串
     * @return JSONObject 根json
     */
    public static JSONObject parseJsonObject(String jsonStr) {
        // Returns null for a null jsonStr, for text that is not JSON, or when the top-level value
        // is not an object, because the failed cast is caught as well.
        JSONObject json = null;
        try {
            json = (JSONObject) new JSONTokener(jsonStr.toString()).nextValue();
        } catch (Throwable ignored) {
        }
        return json;
    }

    /**
     * 获取Json串中第一个解析到的name对应的值
     *
     * @param jsonStr json字符串
     * @param name    要查询的字段名
     * @return 查询结果
     */
    public static String getJsonValue(String jsonStr, String name) {
        // Returns "" when parsing fails or name is absent, so that case looks the same as a stored
        // empty string.
        String result = "";
        JSONObject json = parseJsonObject(jsonStr);
        if (json != null) {
            try {
                result = json.getString(name);
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

}
