/*
 * Reads and writes single values (token, region, account, timestamp) in private SharedPreferences.
 * Each value goes in its own preferences file, named with the same PrefKeys constant used as the
 * key inside it. Every method falls back to the AppContext application context when given a null
 * context.
 */
package cn.com.valsavel.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valsavel.app.AppContext;
import cn.com.valsavel.config.PrefKeys;

public class PrefsStore {

    public static String getToken(Context context){
        if(context == null){
            context = AppContext.getContext();
        }
        SharedPreferences settings = context.getSharedPreferences(PrefKeys.TOKEN, Context.MODE_PRIVATE);
        // An unset token reads as an empty string, not null.
        String token = settings.getString(PrefKeys.TOKEN, "");

        return token;
    }

    public static String getRegion(Context context){
        if(context == null){
            context = AppContext.getContext();
        }
        // Reads the same file and key that saveRegion writes; an empty string means no region is
        // saved.
        return context.getSharedPreferences(PrefKeys.REGION, Context.MODE_PRIVATE).getString(PrefKeys.REGION, "");
    }

    public static void saveTimestamp(long timestamp, Context context){
        if(context == null){
            context = AppContext.getContext();
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PrefKeys.TIMESTAMP, Context.MODE_PRIVATE).edit();
        editor.putLong(PrefKeys.TIMESTAMP, timestamp);
        // commit writes to disk on the calling thread before returning; its boolean result is
        // ignored here.
        editor.commit();
    }

    public static void saveAccount(String userName, Context context){
        if(context == null){
            context = AppContext.getContext();
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PrefKeys.ACCOUNT, Context.MODE_PRIVATE).edit();
        editor.putString(PrefKeys.ACCOUNT, userName);
        editor.commit();
    }

    public static void saveRegion(String region, Context context){
        if(context == null){
            context = AppContext.getContext();
        }
        SharedPreferences.Editor editor =
                context.getSharedPreferences(PrefKeys.REGION, Context.MODE_PRIVATE).edit();
        editor.putString(PrefKeys.REGION, region);
        editor.commit();
    }

    public static void saveToken(String token, Context context){
        if(context == null){
            context = AppContext.getContext();
        }
        SharedPreferences pref =
                context.getSharedPreferences(PrefKeys.TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();//获取编辑器
        editor.putString(PrefKeys.TOKEN, token);
        editor.commit();//提交修改
    }

}
