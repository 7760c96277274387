/*
 * Three-valued enum with no fields or methods, so each constant carries only its name and its
 * declaration-order ordinal.
 */
package app.core;

public enum CacheSource {
    SOURCE,
    TRANSFORMED,
    NONE;
}
