/*
 * Function of one argument; andThen returns a new function that passes this one's result to after
 * and returns after's result. A null after throws at once.
 */
package garnemex.nonasm.util.functions;

import java.util.Objects;
import java.util.function.Function;

@FunctionalInterface
public interface Func1<T1, TR> {

	TR apply(T1 o1);

	default <V> Func1<T1, V> andThen(Function<? super TR, ? extends V> after) {
		Objects.requireNonNull(after);
		return new Func1<T1, V>() {
			@Override
			public V apply(T1 o1) {
				return after.apply(Func1.this.apply(o1));
			}
		};
	}

}
