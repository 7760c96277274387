/*
 * Contract for mapping one string to another, failing with ResolveException.
 */
package app.core;

public interface StringResolver extends BaseResolver {

    String resolve(String input) throws ResolveException;
}
