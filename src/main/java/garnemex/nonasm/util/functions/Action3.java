/*
 * Callback that takes three arguments, returns nothing and is run through apply.
 */
package garnemex.nonasm.util.functions;

@FunctionalInterface
public interface Action3<T1, T2, T3> {
	void apply(T1 o1, T2 o2, T3 o3);
}
