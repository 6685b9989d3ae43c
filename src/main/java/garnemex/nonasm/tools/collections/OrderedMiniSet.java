package garnemex.nonasm.tools.collections;

import java.util.LinkedHashSet;

/**
 * Set that iterates in the order its elements were first added.
 */
public class OrderedMiniSet<T> extends LinkedHashSet<T> {

	/**
	 * Needed because LinkedHashSet is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
