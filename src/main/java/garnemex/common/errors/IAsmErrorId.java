/*
 * A marker type for error identifiers, and it declares no methods.
 */
package garnemex.common.errors;

public interface IAsmErrorId {

}
