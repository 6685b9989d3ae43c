/*
 * Looks up enum constants by name, ignoring case: get returns the first match in declaration order
 * or null, so "LABEL" finds SyntaxType.label, and getOrError throws the caller's message when
 * nothing matches.
 */
package garnemex.nonasm.tools;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;

public class EnumUtil {
	public static <T extends Enum<?>> T get(Class<T> enumType, String what) {
		for (T et : enumType.getEnumConstants()) {
			if (et.name().compareToIgnoreCase(what) == 0) {
				return et;
			}
		}
		return null;
	}

	public static <T extends Enum<?>> T getOrError(Class<T> enumType, String what,String error,SourceRange location) {
		T res = get(enumType, what);
		if (res == null) {
			throw new AsmErrorException(error,location);
		}

		return res;
	}
}
