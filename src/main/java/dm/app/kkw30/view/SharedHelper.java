/*
 * Static wrapper over one SharedPreferences file: init opens the file and keeps it, with a single
 * editor, in static fields that every other method uses. Each write commits at once, and reads
 * return a default for a missing key, true for booleans. getSharedGson reads a string entry and
 * parses it with Gson into the given class.
 */
package dm.app.kkw30.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharedHelper {

    /**
     * Set only by init; before that, the setters and getters dereference null, while removeShared
     * and clearAllShared return without doing anything.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    /**
     *  初始化
     */
    private SharedHelper(Context context,String fileName) {

        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * 调用初始化
     */
    public static void init(Context context,String fileName) {
        // A later call with another file name replaces both static fields, so every caller
        // switches to that file.
        new SharedHelper(context,fileName);
    }

    /**
     * 存储String类型变量
     */
    public static void setShared(String key, String value) {
        // commit writes synchronously, and its boolean result is ignored here.
        editor.putString(key, value).commit();
    }

    /**
     * 存储Boolean类型变量
     */
    public static void setSharedBoolean(String key, Boolean value) {
        editor.putBoolean(key, value).commit();
    }

    /**
     * 获得Boolean类型变量
     */
    public static Boolean getSharedBoolean(String key) {
        return sharedPreferences.getBoolean(key, true);
    }

    /**
     * 获得String类型变量
     */
    public static String getSharedString(String key) {
        return sharedPreferences.getString(key, "");
    }


    /**
     * 获得GSON类型变量
     */
    public static <T> T getSharedGson(String key, Class<T> tClass) {
        Gson gson = new Gson();
        String json = getSharedString(key);

        T t = null;
        if (json != null) {
            t = gson.fromJson(json, tClass);
        }
        return t;
    }


    /**
     *  根据key值删除存储的变量
     */
    public static void removeShared(String key) {
        if (sharedPreferences != null) {
            editor.remove(key);
            editor.commit();
        }
    }


    /**
     *  删除SharedPreferences的所有存储变量
     */
    public static void clearAllShared() {
        if (sharedPreferences == null) {
            return;
        }
        editor.clear().commit();
    }
}
