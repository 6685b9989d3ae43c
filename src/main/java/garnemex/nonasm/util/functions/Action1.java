/*
 * Callback that takes one argument, returns nothing and is run through apply.
 */
package garnemex.nonasm.util.functions;

@FunctionalInterface
public interface Action1<T1> {
	void apply(T1 o1);

}
