/*
 * Turns raw response strings from an RxJava Flowable into checked results. Each transformer wraps
 * the string in a Response and, when ok() is false, throws ErrorResponseException with the
 * response's error code and message. Otherwise it passes on the raw string, a single parsed model,
 * or a list. Because the throw happens inside map, a failed response reaches subscribers as an
 * onError event, where a consumer such as ErrorRspConsumer can read the code and message back out.
 */
package com.alsavo.baseui.rx;

import android.text.TextUtils;

import com.alsavo.base.http.v2.res.Response;
import com.alsavo.base.utils.DDJsonUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

public class DDRxUtils {

    /**
     * Same as res2Model(JSONObject.class), so an empty or null result yields an empty JSONObject
     * rather than a parse error.
     */
    public static FlowableTransformer<String, JSONObject> response2JsonObject() {
        return res2Model(JSONObject.class);
    }

    /**
     * Only validates: a good response passes through as the original unparsed string, and the
     * caller parses it.
     */
    public static FlowableTransformer<String, String> responseFilter() {

        return new FlowableTransformer<String, String>() {
            @Override
            public Publisher<String> apply(Flowable<String> upstream) {
                return upstream.map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String s) throws Exception {
                        Response response = new Response(s);
                        if (!response.ok()) {
                            throw new ErrorResponseException(response.error_code, response.error_message);
                        }
                        return s;
                    }
                });
            }
        };
    }

    /**
     * Checks the response, then lets parseModel pick a parser by the requested class; the class is
     * captured once and reused for every emitted string.
     */
    public static <T> FlowableTransformer<String, T> res2Model(final Class<T> cls) {
        return new FlowableTransformer<String, T>() {
            @Override
            public Publisher<T> apply(Flowable<String> upstream) {
                return upstream.map(new Function<String, T>() {
                    @Override
                    public T apply(@NonNull String s) throws Exception {
                        Response response = new Response(s);
                        if (!response.ok()) {
                            throw new ErrorResponseException(response.error_code, response.error_message);
                        }
                        return parseModel(response, cls);
                    }
                });
            }
        };
    }

    /**
     * Works like res2Model, but the result field is parsed by DDJsonUtils.parseList into a List of
     * cls.
     */
    public static <T> FlowableTransformer<String, List<T>> res2ModelList(final Class<T> cls) {
        return new FlowableTransformer<String, List<T>>() {
            @Override
            public Publisher<List<T>> apply(Flowable<String> upstream) {
                return upstream.map(new Function<String, List<T>>() {
                    @Override
                    public List<T> apply(@NonNull String s) throws Exception {
                        Response response = new Response(s);
                        if (!response.ok()) {
                            throw new ErrorResponseException(response.error_code, response.error_message);
                        }
                        return parseModelList(response, cls);
                    }
                });
            }
        };
    }

    /**
     * Dispatch compares class names, so only the exact JSONObject, JSONArray and String classes
     * get special handling; any other type, subclasses of these included, goes through Gson. The
     * unchecked casts hold because each branch returns an instance of the class it matched.
     */
    private static <T> T parseModel(Response response, Class<T> cls) throws Exception {
        if (TextUtils.equals(cls.getName(), JSONObject.class.getName())) {
            return (T) (!TextUtils.isEmpty(response.result) ? new JSONObject(
                    response.result) : new JSONObject());
        } else if (TextUtils.equals(cls.getName(), JSONArray.class.getName())) {
            // Unlike the JSONObject branch there is no empty fallback, so an empty result throws a
            // JSONException that ends the stream with an error.
            return (T) new JSONArray(response.result);
        } else if (TextUtils.equals(cls.getName(), String.class.getName())) {
            return (T) response.result;
        } else {
            return DDJsonUtils.getGson().fromJson(response.result, cls);
        }
    }

    private static <T> List<T> parseModelList(Response response, Class<T> cls) throws Exception {
        return DDJsonUtils.parseList(response.result, cls);
    }

}
