/*
 * Wraps one private SharedPreferences file, named by FILE_NAME, behind static put, get, remove and
 * query calls. The put, get and remove methods reach the file through the Context stored by init,
 * so init must run first. The clear, contains and getAll methods take their own Context instead.
 * Every write goes through SharedPreferencesCompat, which queues the edit with Editor.apply when
 * that method can be found and otherwise commits it synchronously.
 */
package com.zenbevia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * SP存储
 */

public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "lekuo_game_sdk";

    /**
     * Set only by init and read by put, the getters and remove; while it is null, put throws, the
     * getters return their defaults and remove does nothing.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * 存储
     */
    public static void put(String key, Object object) {
        // A null key is stored under the empty-string key and a null value becomes an empty
        // string, so put writes an entry in every case.
        if (key == null) {
            key = "";
        }
        if (object == null) {
            object = "";
        }
        SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The value's runtime type picks the typed setter; anything else, such as a Double 3.5, is
        // stored as the string "3.5", and a later getInt on that key then hits a
        // ClassCastException that getInt catches, returning its default.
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
            editor.putString(key, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 获取保存的字符串
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 获取保存的字符串
     */
    public static String getString(String key, String defaultObject) {
        // Any failure, such as a missing context or a stored value of another type, is printed and
        // turns into the given default.
        try {
            SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getString(key, defaultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultObject;
    }


    /**
     * 获取保存的长整形
     */
    public static long getLong(String key) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            // A missing or unreadable key yields 0, since this getter takes no default.
            return sp.getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取保存的整形
     */
    public static int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * 获取保存的整形
     */
    public static int getInt(String key, int defaultObject) {
        try {
            SharedPreferences sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            return sp.getInt(key, defaultObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultObject;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(String key) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key);

            SharedPreferencesCompat.apply(editor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        // Uses the passed context rather than mContext, so it works before init, and it removes
        // every key in the file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();

        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }


    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }

    /**
     * 创建一个解决SharedPreferenced公共的类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the nested class is first used; it stays null when Editor has no
         * public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // With apply found, the write is queued asynchronously; if the lookup failed or
                // the reflective call throws, control falls through to the synchronous commit, so
                // the edit is still written.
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
