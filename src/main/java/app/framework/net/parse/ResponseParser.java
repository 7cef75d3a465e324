/*
 * Defines the contract for turning a response's JSON string into a parsed object.
 */
package app.framework.net.parse;

public interface ResponseParser {
    Object parse(String jsonString);
}
