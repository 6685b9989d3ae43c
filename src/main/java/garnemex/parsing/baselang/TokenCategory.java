/*
 * Broad kinds a token type can belong to, such as operators, values and ranges.
 */
package garnemex.parsing.baselang;

public enum TokenCategory { operator, value, id, range, rangeStartOperator, rangeEndOperator, whitespace, special }
