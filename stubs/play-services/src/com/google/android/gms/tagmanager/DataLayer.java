/*
 * Each push is merged into the one model under that model's lock, and when TagManager turns on
 * verbose logging the update is logged after the lock is released; unlike the real class, nothing
 * else follows a push in this stub.
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Tag Manager's DataLayer (Play services is not on this host). As in the real one,
 * each push is merged into the model held in memory: maps merge key by key, lists element by element,
 * other values (null included) replace what was there; pushEvent adds the key "event". No tags fire.
 */
public class DataLayer {

    private static final String TAG = "GoogleTagManager";

    private final Map<String, Object> model = new HashMap<String, Object>();

    volatile boolean verbose;

    DataLayer() {
    }

    public void push(String key, Object value) {
        push(mapOf(key, value));
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> event = new HashMap<String, Object>(update);
        event.put("event", eventName);
        push(event);
    }

    public void push(Map<String, Object> update) {
        synchronized (model) {
            mergeMap(update, model);
        }
        if (verbose) {
            Log.v(TAG, "dataLayer push: " + update);
        }
    }

    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("expected an even number of key-value pairs");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < objects.length; i += 2) {
            if (!(objects[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + objects[i]);
            }
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public static List<Object> listOf(Object... objects) {
        return new ArrayList<Object>(Arrays.asList(objects));
    }

    @SuppressWarnings("unchecked")
    private static void mergeMap(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                if (!(to.get(key) instanceof List)) {
                    to.put(key, new ArrayList<Object>());
                }
                mergeList((List<Object>) value, (List<Object>) to.get(key));
            } else if (value instanceof Map) {
                if (!(to.get(key) instanceof Map)) {
                    to.put(key, new HashMap<String, Object>());
                }
                mergeMap((Map<String, Object>) value, (Map<String, Object>) to.get(key));
            } else {
                to.put(key, value);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void mergeList(List<Object> from, List<Object> to) {
        for (int i = 0; i < from.size(); i++) {
            Object value = from.get(i);
            while (to.size() <= i) {
                to.add(null);
            }
            if (value instanceof List) {
                if (!(to.get(i) instanceof List)) {
                    to.set(i, new ArrayList<Object>());
                }
                mergeList((List<Object>) value, (List<Object>) to.get(i));
            } else if (value instanceof Map) {
                if (!(to.get(i) instanceof Map)) {
                    to.set(i, new HashMap<String, Object>());
                }
                mergeMap((Map<String, Object>) value, (Map<String, Object>) to.get(i));
            } else {
                to.set(i, value);
            }
        }
    }
}
