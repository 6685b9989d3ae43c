/*
 * Callback that takes two arguments, returns nothing and is run through apply.
 */
package garnemex.nonasm.util.functions;

@FunctionalInterface
public interface Action2<T1, T2> {
	void apply(T1 o1, T2 o2);
}
