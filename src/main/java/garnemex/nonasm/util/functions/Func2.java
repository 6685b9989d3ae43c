/*
 * Function of two arguments; andThen returns a new function that gives both arguments to this one,
 * then passes the result to after. A null after throws at once.
 */
package garnemex.nonasm.util.functions;

import java.util.Objects;
import java.util.function.Function;

@FunctionalInterface
public interface Func2<T1, T2, TR> {
	TR apply(T1 o1, T2 o2);

	default <V> Func2<T1, T2, V> andThen(Function<? super TR, ? extends V> after) {
		Objects.requireNonNull(after);
		return new Func2<T1, T2, V>() {
			@Override
			public V apply(T1 o1, T2 o2) {
				return after.apply(Func2.this.apply(o1, o2));
			}
		};
	}
}
