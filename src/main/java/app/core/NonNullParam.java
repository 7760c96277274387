package app.core;

/** Marks a parameter that is never null. */
public @interface NonNullParam {
}
