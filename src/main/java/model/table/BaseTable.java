/*
 * Declares an empty class with no state or behaviour of its own.
 */
package model.table;

public class BaseTable {
}
