/*
 * Function of seven arguments; andThen returns a new function that gives all seven arguments to
 * this one, then passes the result to after and returns its output. A null after throws when
 * andThen is called, not when the new function runs.
 */
package garnemex.nonasm.util.functions;

import java.util.Objects;
import java.util.function.Function;

@FunctionalInterface
public interface Func7<T1, T2, T3, T4, T5, T6, T7, TR> {
	TR apply(T1 o1, T2 o2, T3 o3, T4 o4, T5 o5, T6 o6, T7 o7);

	default <V> Func7<T1, T2, T3, T4, T5, T6, T7, V> andThen(Function<? super TR, ? extends V> after) {
		Objects.requireNonNull(after);
		return new Func7<T1, T2, T3, T4, T5, T6, T7, V>() {
			@Override
			public V apply(T1 o1, T2 o2, T3 o3, T4 o4, T5 o5, T6 o6, T7 o7) {
                return after.apply(Func7.this.apply(o1, o2, o3, o4, o5, o6, o7));
			}
		};
	}
}
