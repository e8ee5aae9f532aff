// Stand-in for the Unity engine: messages go to the Android log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(gameObject, methodName + ": " + message);
    }
}
