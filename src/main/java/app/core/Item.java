package app.core;

/** The base of list items (ToggleItem extends it). */
public interface Item {
}
