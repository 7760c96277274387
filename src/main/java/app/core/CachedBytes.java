/*
 * Mutable holder pairing a byte array with a readiness flag, starting as null and false.
 */
package app.core;

public class CachedBytes {

    public byte[] data = null;
    public boolean ready = false;
}
