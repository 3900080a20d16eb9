/*
 * Produces long keys from the current time in milliseconds, multiplied by 1000, plus a counter
 * suffix from 0 to 999.
 */
package com.lorberix.mrs.client.android.sdk.common.apiImpl;

import java.util.concurrent.atomic.AtomicLong;

public class MclKeyGenerator {
    private static final AtomicLong counter = new AtomicLong();

    public static long generate() {
        // AtomicLong gives concurrent callers distinct counter values. For example, at 5 ms with
        // counter 1234 the result is 5000 + 234 = 5234.
        long shifted = counter.getAndIncrement();
        long output = (System.currentTimeMillis()) * 1000L;
        long suffix = shifted % 1000L;
        return output + suffix;
    }

}
