/*
 * Consumer thread that drains a LogQueue forever and hands each event to the Transport that
 * NeloLog returns for the event's instance name.
 */
package com.navercorp.nelo2.android;

import android.os.SystemClock;
import android.util.Log;

import com.navercorp.nelo2.android.util.LogUtil;

class LogSendThread extends Thread {
    private static final String TAG = "[NELO2]";

    private LogQueue logQueue = null;

    private boolean debug = false;

    public LogSendThread(LogQueue logQueue) {
        this.logQueue = logQueue;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public LogQueue getLogQueue() {
        return logQueue;
    }

    public void setLogQueue(LogQueue logQueue) {
        this.logQueue = logQueue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                int size = logQueue.size();

                NeloEvent log = null;

                // Checking size first means get is called only when an event is queued. Otherwise
                // the thread checks again once per second instead of blocking inside get.
                if (size > 0) {
                    log = logQueue.get();
                } else {
                    // queue is empty, wait before checking again
                    SystemClock.sleep(1000);
                }

                if (log == null) {
                    continue;
                }
                try {
                    LogUtil.printDebugLog(debug, TAG, "[LogSendThread] run : send nelo log");
                    // If no transport is found for the instance, the event is dropped. A failed
                    // send is logged, and the event is not put back in the queue.
                    final Transport transport = NeloLog.getTransport(log.getInstanceName());
                    if (transport != null) {
                        transport.sendNeloEvent(log);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "[LogSendThread] transport.sendThriftEvent(log) error occur : " + e);
                }
            } catch (Exception e) {
                // Any other exception is logged and the loop continues, so the thread keeps
                // running.
                Log.e(TAG, "[LogSendThread] run() error occur : " + e);
            }
        }
    }
}
