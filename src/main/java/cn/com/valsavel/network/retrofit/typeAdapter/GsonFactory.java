/*
 * Creates a Gson with library defaults only, with no type adapters or naming policy registered.
 */
package cn.com.valsavel.network.retrofit.typeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {

    public static Gson buildGson() {
        return new GsonBuilder().create();
    }
}
