/*
 * Class with no members that cannot be instantiated, because its only constructor is private.
 */
package app.core;

public final class UtilHolder {
    private UtilHolder() {
    }
}
