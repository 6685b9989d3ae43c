/*
 * Tracks the assembly's named segments and which one is current, and sends memory-position changes
 * to that segment. Segments live in a map keyed by name, seeded with a default segment whose fill
 * byte comes from the parameters. The public mutators apply a change and then record a matching
 * side effect with the state's side-effect manager, while the WithoutSideEffect variants only
 * apply it. Pseudo-pc mode overrides the reported position and blocks segment switches and new
 * memory blocks. Each pass starts with initPass, postPassExecution closes every segment, and
 * postPassesExecution finalizes them after all passes.
 */
package garnemex.state.segments;

import java.util.Collection;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.log.Logger;
import garnemex.nonasm.tools.StringUtil;
import garnemex.nonasm.tools.collections.OrderedMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.sideeffect.SEIncreaseMemoryPosition;
import garnemex.pass.sideeffect.SESetMemoryPosition;
import garnemex.pass.sideeffect.SESwitchSegment;
import garnemex.setup.configuration.parameters.KickAssemblerParameters;
import garnemex.state.EvaluationState;
import garnemex.state.segments.resolvers.ConstantStartResolver;
import garnemex.state.segments.resolvers.IStartResolver;
import garnemex.state.segments.resolvers.SoftblockStartResolver;

public class SegmentManager {
	
	/**
	 * Shared resolver built from the constant 0x2000 and a null second argument.
	 */
	public static final IStartResolver defaultStartResolver = new ConstantStartResolver(0x2000, null);
	private EvaluationState state;
	private boolean isPseudoPcMode = false;
	/**
	 * -1 means no pseudo-pc position, and increaseMemoryPositionWithoutSideEffect advances it only
	 * while it is non-negative.
	 */
	public int pseudoPcPosition = -1;
	public Segment defaultSegment;
	/**
	 * Set by postPassExecution and never cleared in this class.
	 */
	public boolean allSegmentsAreRegistered = false;
	/**
	 * Null until initPass or a switch assigns it, yet getMemoryPosition and the memory-block
	 * methods dereference it.
	 */
	private Segment currentSegment;
	/**
	 * The iteration order of this map decides the order of initPass, close, finalize and the
	 * printed memory map.
	 */
	private Map<String, Segment> segments = new OrderedMap<String,Segment>();
	
	public SegmentManager(EvaluationState state) {
		this.state = state;
		defaultSegment = new Segment("Default", null);
		defaultSegment.setIsDefault(true);
		defaultSegment.setFillByte(state.parameters.fillByte);
		segments.put(defaultSegment.getName(), defaultSegment);
	}
	
	public Segment getSegment(String segmentName) {
		return segments.get(segmentName);
	}
	
	public void addSegment(Segment segment) {
		// A duplicate name throws, and this includes the name of the default segment, which the
		// constructor registers.
		if(segments.containsKey(segment.getName())) {
			throw new AsmErrorException("Already have a segment by the name of: "+segment.getName());
		}
		segments.put(segment.getName(), segment);
	}
	
	public void switchToSegment(Segment segment) {
		if(isPseudoPcMode) {
			throw new AsmErrorException("Can't switch segment while inside a pseudopc directive");
		}
		this.switchToSegmentWithoutSideEffect(segment);
		state.sideeffectMgr.addSideEffect(new SESwitchSegment(segment));
	}
	
	/**
	 * Switches without adding sideeffect. 
	 * @param segment
	 */
	public void switchToSegmentWithoutSideEffect(Segment segment) {
		currentSegment = segment;		
	}
	
	public Segment getCurrentSegment() {
		return currentSegment;
	}

	public Collection<Segment> getSegments() {
		return segments.values();
	}

	public int getMemoryPosition() {
		// In pseudo-pc mode the logical position is reported instead of the current segment's real
		// one.
		if(isPseudoPcMode) {
			return pseudoPcPosition;
		}
		return currentSegment.getMemoryPosition();
		
	}
	
	public void invalidateMemoryPosition() {
		currentSegment.invalidateMemoryPos();
		pseudoPcPosition = -1;
		// Clears the pseudo-pc position too, so later increases leave it at -1 until pseudo-pc
		// mode is entered again.
		state.sideeffectMgr.setErrorDuringFunctionEvaluation(true);
	}
	
	/**
	 * A soft block gets its start from the block that was current before it, and stays virtual
	 * only if the segment is virtual.
	 */
	public SegmentMemoryBlock startSoftMemoryBlock(String name, SourceRange errorRange) {
		if(isPseudoPcMode) {
			throw new AsmErrorException("You can't start a new memoryblock in pseudo pc mode",errorRange);
		}
		SegmentMemoryBlock memblock = new SegmentMemoryBlock(name, currentSegment.isVirtual());		
		// The resolver must capture the old current block before the block is closed and replaced
		// below.
		memblock.setStartResolver(new SoftblockStartResolver(currentSegment.getCurrentMemoryBlock()));
		currentSegment.getCurrentMemoryBlock().closeForNewEntries();
		currentSegment.addMemoryBlock(memblock);		
		currentSegment.setCurrentMemoryBlock(memblock);
		return memblock;
	}
	
	public SegmentMemoryBlock startMemoryBlock(String name, SourceRange errorRange, boolean virtual) {
		if(isPseudoPcMode) {
			throw new AsmErrorException("You can't start a new memoryblock in pseudo pc mode",errorRange);
		}
		// The block is virtual if either the caller asks for it or the segment itself is virtual.
		SegmentMemoryBlock memblock = new SegmentMemoryBlock(name, virtual || currentSegment.isVirtual());		
		currentSegment.getCurrentMemoryBlock().closeForNewEntries();
		currentSegment.addMemoryBlock(memblock);		
		currentSegment.setCurrentMemoryBlock(memblock);
		return memblock;
	}	

	public void setMemoryPosition(int pos) {
		this.setMemoryPositionWithoutSideEffect(pos);
		state.sideeffectMgr.addSideEffect(new SESetMemoryPosition(pos));
	}
	

	public void setMemoryPositionWithoutSideEffect(int pos) {
		currentSegment.setMemoryPosition(pos);		
	}

	public void increaseMemoryPosition(int i) {
		this.increaseMemoryPositionWithoutSideEffect(i);
		state.sideeffectMgr.addSideEffect(new SEIncreaseMemoryPosition(i));
	}
	
	public void increaseMemoryPositionWithoutSideEffect(int i) {
		currentSegment.increaseMemoryPosition(i);
		// Keeps the logical address in step with the real one, so starting at pseudo-pc 0x1000 and
		// adding 3 bytes gives 0x1003.
		if(pseudoPcPosition>=0) {
			pseudoPcPosition += i;
		}
	}

	public void enterPseudoPcMode(int pos, SourceRange errorRange) {
		// Only one level is allowed, and exitPseudoPcMode resets both fields without checking that
		// the mode was on.
		if(isPseudoPcMode ) {
			throw new AsmErrorException("You can't nest pseudo pc directives",errorRange);
		}
		isPseudoPcMode = true;
		pseudoPcPosition = pos;
	}

	public void exitPseudoPcMode() {
		isPseudoPcMode = false;
		pseudoPcPosition = -1;		
	}
	
	public boolean isPseudoPcMode() {
		return isPseudoPcMode;
	}

	public void initPass() {
		// Every pass starts again from the default segment, whatever segment the last pass ended
		// in.
		currentSegment = defaultSegment;
		for(Segment segment: segments.values()) {
			segment.initPass();
		}
	}

	public void postPassExecution() {
		allSegmentsAreRegistered = true;
		for(Segment segment : segments.values()) {
			segment.close(state);
		}
	}
	
	public void postPassesExecution() {
		for(Segment segment : segments.values()) {
			segment.finalize(state);
		}
	}
	
	public void doOutputAfterPasses() {
		KickAssemblerParameters params = state.parameters;
		Logger log = state.log;
		//Print memory map		
		if(params.showMemoryMap) {
			log.println();
			log.println(printMemoryBlocks(segments.values()));
		}
		if(state.errorMgr.hasErrors()) {
			return;
		}
	}	
	
	/**
	 * Builds the memory-map text, skipping hidden and intermediate segments and an empty default
	 * segment, with a blank line between the segments that are printed.
	 */
	public String printMemoryBlocks(
			Collection<Segment> segments) {
		StringBuilder bld = new StringBuilder();
		bld.append("Memory Map\n");
		bld.append("----------\n");
		boolean first = true;
		for(Segment segment: segments) {
			if(segment.isHidden() || segment.isIntermediate()) continue;
			if(segment.isDefault() && segment.isEmpty()) continue;
			if(first) { first = false; }
			else {
				bld.append("\n");
			}
			bld.append(segment.getName()+"-segment:\n");
			for(SegmentMemoryBlock block: segment.getInputMemoryBlocks()) {											
					bld.append("  ");
					if(block.isVirtual()) {
						// Virtual blocks are marked with a leading asterisk.
						bld.append("*");
					}				
					// getEnd is exclusive, so a block starting at 0x1000 with 3 bytes prints
					// 0x1000 to 0x1002 in StringUtil.toHex form.
					bld.append(StringUtil.toHex(block.getStart())
							+"-"+StringUtil.toHex(block.getEnd()-1)
							+" "+block.getName()+"\n");
			}
		}
		return bld.toString();
	}
}
