/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME. put picks a typed
 * setter from the value's runtime class, and the getters fall back to the default on any
 * exception. Writes go through SharedPreferencesCompat, which prefers asynchronous apply and falls
 * back to synchronous commit. Most methods reach the file through App.mInstance and so need
 * App.onCreate to have run; clear, contains and getAll take an explicit Context instead.
 */
package com.evrovex;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SharedPreferences的工具类
 * 内部对Key值进行了不必要的检查
 */
public class SPUtils {
    /**
     * Changing this name points every method at a new, empty file, so stored values such as
     * isAgree would read back as defaults.
     */
    public static final String FILE_NAME = "passenger_transport_tycoon";

    public static final String KEY_SHOW_SPLASH = "key_show_splash";

    /**
     * 保存数据的方法
     *
     * @param key
     * @param object
     */
    public static void put(String key, Object object) {
        // A null key and a null value are both replaced by empty strings, so put(k, null) stores a
        // String instead of removing k.
        if (key == null) {
            key = "";
        }
        if (object == null) {
            object = "";
        }
        SharedPreferences sp = App.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, for example a Double 1.5 becomes
            // "1.5", and must be read back with getString.
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法
     *
     * @param key
     * @return
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 得到保存数据的方法
     *
     * @param key
     * @param defaultObject
     * @return
     */
    public static String getString(String key, String defaultObject) {
        // Everything is caught, including the ClassCastException from a key stored with another
        // type; after put("isAgree", true), getString("isAgree", "x") returns "x".
        try {
            SharedPreferences sp = App.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, defaultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultObject;
    }

    /**
     * 得到保存数据的方法
     *
     * @param key
     * @return
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            SharedPreferences sp = App.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 得到保存数据的方法
     *
     * @return
     */
    public static long getLong(String key) {
        try {
            SharedPreferences sp = App.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // A missing key reads as 0, so the elapsed-time check in UnityPlayerActivity sees a
            // gap far larger than one day.
            return sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 移除某个key值已经对应的值
     *
     * @param key
     */
    public static void remove(String key) {
        try {
            SharedPreferences sp = App.mInstance.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            SharedPreferencesCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有数据
     *
     * @param context
     */
    public static void clear(Context context) {
        // Unlike the getters, clear, contains and getAll have no try/catch, so exceptions reach
        // the caller.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     *
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class loads; null means Editor has no apply method and
         * every write falls back to commit.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         *
         * @return
         */
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            // A successful apply returns early so the edit is not also committed; any reflection
            // failure falls through to commit.
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
