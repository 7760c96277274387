package app.core;

/** Beside Measurable: the states of its lifecycle (none is named by the code). */
public enum LifecycleState {
}
