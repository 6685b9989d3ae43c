/*
 * Function of four arguments; andThen returns a new function that gives all four arguments to this
 * one, then passes the result to after and returns its output. A null after throws when andThen is
 * called.
 */
package garnemex.nonasm.util.functions;

import java.util.Objects;
import java.util.function.Function;

@FunctionalInterface
public interface Func4<T1, T2, T3, T4, TR> {
	TR apply(T1 o1, T2 o2, T3 o3, T4 o4);

	default <V> Func4<T1, T2, T3, T4, V> andThen(Function<? super TR, ? extends V> after) {
		Objects.requireNonNull(after);
		return new Func4<T1, T2, T3, T4, V>() {
			@Override
			public V apply(T1 o1, T2 o2, T3 o3, T4 o4) {
				return after.apply(Func4.this.apply(o1, o2, o3, o4));
			}
		};
	}
}
