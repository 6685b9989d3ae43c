/*
 * Declares an empty class with no fields or methods.
 */
package garnemex._65xx;

public class _65xxMnemonics {
}
