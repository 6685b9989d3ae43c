/*
 * Holds a fixed start address, rounded up once in the constructor: 0x1001 with align 16 becomes
 * 0x1010.
 */
package garnemex.state.segments.resolvers;

public class ConstantStartResolver implements IStartResolver {

	private int start;
	
	public ConstantStartResolver(int start, Integer align) {
		
		// Implement align:
		if (align != null) {
			int alignBy = align - start%align;
			if (alignBy != align) {
				start += alignBy;
			}
		}
		
		this.start = start;
	}
	
	@Override
	public int resolve() {
		return start;
	}

}
