/*
 * Function of three arguments; andThen returns a new function that gives all three arguments to
 * this one, then passes the result to after and returns its output. A null after throws at once.
 */
package garnemex.nonasm.util.functions;

import java.util.Objects;
import java.util.function.Function;

@FunctionalInterface
public interface Func3<T1, T2, T3, TR> {
	TR apply(T1 o1, T2 o2, T3 o3);

	default <V> Func3<T1, T2, T3, V> andThen(Function<? super TR, ? extends V> after) {
		Objects.requireNonNull(after);
		return new Func3<T1, T2, T3, V>() {
			@Override
			public V apply(T1 o1, T2 o2, T3 o3) {
				return after.apply(Func3.this.apply(o1, o2, o3));
			}
		};
	}

}
