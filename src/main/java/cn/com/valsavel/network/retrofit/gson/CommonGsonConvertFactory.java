/*
 * Supplies Retrofit with request-body converters that serialize call arguments through one Gson
 * instance. Only requestBodyConverter is overridden, so response conversion keeps the base
 * Converter.Factory behaviour of returning null and leaves responses to other registered
 * factories.
 */
package cn.com.valsavel.network.retrofit.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 数据转换配置的工厂类
 */
public class CommonGsonConvertFactory extends Converter.Factory {

    private final Gson gson;

    public CommonGsonConvertFactory(Gson gson) {
        // A missing Gson fails here, when the factory is built, instead of at the first request.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    public static CommonGsonConvertFactory create() {
        // Uses a default-configured Gson with no custom type adapters registered.
        return create(new Gson());
    }

    public static CommonGsonConvertFactory create(Gson gson) {
        return new CommonGsonConvertFactory(gson);
    }


    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // TypeToken keeps the full declared parameter type, generic arguments included, so the
        // matching adapter is resolved.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
