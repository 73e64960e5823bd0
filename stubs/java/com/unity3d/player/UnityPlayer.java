package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity engine's UnityPlayer: UnitySendMessage records and prints what the
 * scene's object would receive.
 */
public class UnityPlayer {
    /**
     * Each message as {object, method, argument}.
     */
    public static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();

    /**
     * In Unity this hands the message to the named GameObject's method; here no object receives
     * it, so tests read MESSAGES instead.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        MESSAGES.add(new String[]{gameObject, method, message});
        System.out.println("Unity " + gameObject + "." + method + ": " + message);
    }
}
