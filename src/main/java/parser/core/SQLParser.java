/*
 * Declares an SQLParser class with no members.
 */
package parser.core;

public class SQLParser {
}
