/*
 * Keeps up to maxSize entries in insertion order, each stamped with an absolute expiry time; put
 * and get share one lock through synchronized.
 */
package com.navercorp.nelo2.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small in-memory cache whose entries expire a fixed time after they were put. When it holds
 * maxSize entries, the oldest one makes room.
 */
public class ExpiredMemoryCache<K, V> {

    private final int maxSize;
    private final long expireMillis;
    private final LinkedHashMap<K, Entry<V>> entries;

    public ExpiredMemoryCache(int maxSize, long expireMillis) {
        this.maxSize = maxSize;
        this.expireMillis = expireMillis;
        this.entries = new LinkedHashMap<K, Entry<V>>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Entry<V>> eldest) {
                // Checked after each insert. With maxSize 2, putting a, b and c evicts a; with
                // maxSize 0, every put is evicted at once. The map keeps insertion order, not
                // access order, so reading an entry never protects it from eviction.
                return size() > ExpiredMemoryCache.this.maxSize;
            }
        };
    }

    public synchronized void put(K key, V value) {
        // Removing the key first moves a re-put key to the newest end and resets its expiry.
        entries.remove(key);
        // A very large expireMillis overflows this sum to a negative time, which get then treats
        // as already expired.
        entries.put(key, new Entry<V>(value, System.currentTimeMillis() + expireMillis));
    }

    /**
     * The value, or null when there is none or it has expired.
     */
    public synchronized V get(K key) {
        Entry<V> entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // Expired entries are removed only when read; unread ones keep their slot until evicted. A
        // stored null value looks the same as a miss.
        if (entry.expiresAt <= System.currentTimeMillis()) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    private static class Entry<V> {
        final V value;
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
