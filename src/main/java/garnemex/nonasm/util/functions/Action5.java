/*
 * Callback that takes five arguments, returns nothing and is run through apply.
 */
package garnemex.nonasm.util.functions;

@FunctionalInterface
public interface Action5<T1, T2, T3, T4, T5> {
	void apply(T1 o1, T2 o2, T3 o3, T4 o4, T5 o5);
}
