/*
 * Bounded, thread-safe FIFO of events shared between producers calling put and a consumer calling
 * get. The object's monitor serves both for locking and for waking a blocked get.
 */
package com.navercorp.nelo2.android;

import android.util.Log;

import com.navercorp.nelo2.android.util.LogUtil;

import java.util.LinkedList;

class LogQueue {
    private static final String TAG = "[NELO2-LGOCAT] LogQue";

    /**
     * Capacity; once the queue holds this many events, put removes the oldest before adding.
     */
    private static int MAX_QUEUE_SIZE = 2000;
    private LinkedList<NeloEvent> queue = null;

    private boolean debug = false;

    public LogQueue() {
        queue = new LinkedList<NeloEvent>();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public synchronized boolean put(NeloEvent log) {
        int size = queue.size();
        LogUtil.printDebugLog(debug, TAG, "[LogQueue] put : current / max > " + size + " / " + MAX_QUEUE_SIZE);

        // The drop happens before the null check, so put(null) on a full queue still removes one
        // event and returns false.
        if (size >= MAX_QUEUE_SIZE) {
            queue.poll();
        }
        if (log == null) {
            return false;
        }

        queue.offer(log);
        notifyAll();

        return true;
    }

    public synchronized NeloEvent get() {
        NeloEvent log = queue.poll();

        // wait releases the monitor until notifyAll in put. An interrupt is logged and waiting
        // resumes, so get returns only a non-null event.
        while (log == null) {
            try {
                wait();
                log = queue.poll();
            } catch (InterruptedException e) {
                Log.e(TAG, "[LogQueue] get InterruptedException occured : " + e);
            }
        }

        LogUtil.printDebugLog(debug, TAG, "[LogQueue] get  called");
        return log;
    }

    public synchronized int size() {
        return queue == null ? -1 : queue.size();
    }

}
