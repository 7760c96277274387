package app.core;

/** A plain marker annotation (LockAppSearchActivity's adapter methods carry it); it has no effect. */
public @interface Marker {
}
