// Stand-in for the Unity engine's player view (not rebuilt here): a plain view, and
// UnitySendMessage logs each message to a game object under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Delivers a message to a method of a game object's scripts; here it is logged as
     * "object.method(text)".
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Runs at once on the calling thread, whereas Unity queues it.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
