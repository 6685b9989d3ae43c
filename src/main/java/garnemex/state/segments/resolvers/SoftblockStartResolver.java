/*
 * Starts a memory block where the given previous block ends, reading that end again at each
 * resolve call.
 */
package garnemex.state.segments.resolvers;

import garnemex.state.segments.SegmentMemoryBlock;

public class SoftblockStartResolver implements IStartResolver {

	private SegmentMemoryBlock prevBlock;
	
	public SoftblockStartResolver(SegmentMemoryBlock prevBlock) {
		this.prevBlock = prevBlock;
	}
	
	@Override
	public int resolve() {
		return prevBlock.getEnd();
	}

}
