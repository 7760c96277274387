package com.fire.phoenix;

/**
 * Stand-in for the FirePhoenix keep-alive SDK, which is not served. The host here keeps the process
 * alive as it likes, so asking for it changes nothing.
 */
public final class FirePhoenix {
    private FirePhoenix() {
    }

    public static void keepAlive() {
    }
}
