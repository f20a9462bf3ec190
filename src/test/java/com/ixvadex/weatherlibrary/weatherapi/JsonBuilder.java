package com.ixvadex.weatherlibrary.weatherapi;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Builds the weather server's JSON answers in tests: o("key", value, ...) is an object, a(...) an
 * array and list(n, i -> item) an array of n computed items.
 */
public class JsonBuilder {

    /**
     * Keys sit at even positions with their values right after them. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     * LinkedHashMap keeps the keys in the given order.
     */
    public static Map<String, Object> o(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static List<Object> a(Object... items) {
        return Arrays.asList(items);
    }

    public static List<Object> list(int n, IntFunction<Object> item) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            items.add(item.apply(i));
        }
        return items;
    }

    public static String json(Object root) {
        // Gson's default leaves out map entries whose value is null, so a null value means the key
        // is absent from the JSON.
        return new Gson().toJson(root);
    }
}
