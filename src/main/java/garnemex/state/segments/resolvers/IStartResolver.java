/*
 * Computes a start address on demand, each time resolve is called.
 */
package garnemex.state.segments.resolvers;

public interface IStartResolver {
	public int resolve();
}
