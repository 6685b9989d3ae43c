/*
 * Function with no arguments whose apply produces a result value.
 */
package garnemex.nonasm.util.functions;

@FunctionalInterface
public interface Func0<TR> {
	TR apply();
}
