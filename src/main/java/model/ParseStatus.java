/*
 * Names two parse outcomes, SUCCESS and ERROR.
 */
package model;

public enum ParseStatus
{
	SUCCESS, ERROR
}
