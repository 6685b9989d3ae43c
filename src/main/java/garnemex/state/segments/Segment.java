package garnemex.state.segments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Stack;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.nonasm.tools.StringUtil;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.plugins.impl.PluginEngine;
import garnemex.plugins.impl.PluginMemoryBlock;
import garnemex.plugins.impl.PluginParameterMap;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.segmentmodifier.ISegmentModifier;
import garnemex.state.EvaluationState;
import garnemex.state.segments.resolvers.IStartResolver;

public class Segment {

    private String name;

    private SourceRange range;

    private boolean isIntemediate = false;
    private boolean isDefault = false;

    private boolean isHidden = false;

    private ISegmentModifier modifier = null;
    private ParameterMap modifierArgs = null;


    private Value bank = NullValue.instance;

    private String loadInto = "";
    private String destination = "";
    private IStartResolver defaultBlockStartResolver = SegmentManager.defaultStartResolver;

    private Integer align = null;


    private boolean isVirtual = false;

    private String outPrg;
    private String outBin;


    private List<String> subsegmentIds = new ArrayList<>();
    private Segment lastLoadedSegment = null;

    private byte fillByte = 0x00;
    private boolean allowOverlap = false;
    private int min = 0;
    private int max = -1;
    private boolean fill = false;





    private SegmentMemoryBlock defaultBlock;  // As default we always have a default initial memoryblock for code
    private SegmentMemoryBlock currentBlock;

    private List<SegmentMemoryBlock> inputMemoryBlocks = new ArrayList<>();

    private List<SegmentMemoryBlock> outputMemoryBlocks_beforeModify = new ArrayList<>();
    /**
     * Until a modifier runs, both names refer to the same list, so output equals the unmodified
     * blocks.
     */
    private List<SegmentMemoryBlock> outputMemoryBlocks = outputMemoryBlocks_beforeModify;

    private SegmentMemoryBlock lastBlok;

    /**
     * -1 means the memory position is not known.
     */
    private int currentPc = -1;
    boolean isClosed = false;


    boolean isFinalized = false;
    boolean finalizedWithErrors = false;
    public boolean isFinalizing = false;
    private boolean traversingSubSegments = false;



    public Segment(String name, SourceRange range) {
        this.name = name;
        this.range = range;
    }

    public String getName() {
        return name;
    }

    public String getOutPrg() {
        return outPrg;
    }
    public String getOutBin() {
        return outBin;
    }

    public List<String> getSubSegmentIds() {
        return subsegmentIds;
    }

    public boolean getAllowOverlappingMemoryBlocks() {
        return allowOverlap;
    }
    public byte getFillByte() {
        return fillByte;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isIntermediate() {
        return isIntemediate;
    }

    public boolean isVirtual() {
        return isVirtual;
    }
    public SourceRange getRange() {
        return range;
    }

    public int getMin() { return min; }
    public int getMax() { return max; }
    public boolean getFillMinMax() { return fill; }

    public String getDestination() {
        return destination;
    }

    /**
     * Compares by identity against the shared default resolver, so an equal but distinct resolver
     * counts as non-default.
     */
    public boolean hasDefaultStartResolver() {
        return defaultBlockStartResolver == SegmentManager.defaultStartResolver;
    }

    public Segment getLastLoadedSegment() {
        return lastLoadedSegment;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public Integer getAlign() {
        return align;
    }

    public Value getBank() {
        return bank;
    }

    public String getLoadInto() {
        return loadInto;
    }

    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setIsHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setOutPrg(String outPrg) {
        this.outPrg = outPrg;
    }

    public void setOutBin(String outBin) {
        this.outBin = outBin;
    }

    public void setModifier(ISegmentModifier modifier) {
        this.modifier = modifier;
    }

    public void setModifierArgs(ParameterMap modifierArgs) {
        this.modifierArgs = modifierArgs;
    }

    public void setAllowOverlappingMemoryBlocks(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }
    /**
     * Negative minimums are clamped to 0. max keeps -1 as "no upper bound".
     */
    public void setMin(int min) { this.min = Math.max(min, 0); }
    public void setMax(int max) { this.max = max; }

    public void setFillByte(byte fillByte) {
        this.fillByte = fillByte;
    }

    public void addSubSegmentIds(String... ss) {
        subsegmentIds.addAll(Arrays.asList(ss));
    }
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsIntermediate(boolean isIntemediate) { this.isIntemediate = isIntemediate; }

    public void setStartResolver(IStartResolver defaultBlockStartResolver) {
        this.defaultBlockStartResolver = defaultBlockStartResolver;
    }

    public void setBank(Value bank) {
        this.bank = bank;
    }

    public void setLoadInto(String loadInto) {
        this.loadInto = loadInto;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public void setLastLoadedSegmant(Segment lastLoadedSegment) {
        this.lastLoadedSegment = lastLoadedSegment;
    }

    public void setAlign(Integer align) { this.align = align; }




    /**
     * The default block is created only once and reused on every later pass, so inputMemoryBlocks
     * never holds it twice. Each pass restarts writing at its start.
     */
    public void initPass() {

        // Create the default memoryblock the first time around
        if (defaultBlock == null) {
            defaultBlock = new SegmentMemoryBlock(name, isVirtual);
            defaultBlock.setStartResolver(defaultBlockStartResolver);
            inputMemoryBlocks.add(defaultBlock);
        }

        currentBlock = defaultBlock;
        currentPc = currentBlock.getStart();
    }

    /**
     * Repeated calls do nothing. The block that was current at closing is remembered for
     * getResolvedEndPc.
     */
    public void close(EvaluationState evalState) {
        if (isClosed)
            return;
        isClosed = true;
        lastBlok = currentBlock;

        currentBlock.closeForNewEntries();
        evalState.setMadeMetaProgress();
    }

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * Blocks must be added before close. Finalizing relies on the input list being complete.
     */
    public void addMemoryBlock(SegmentMemoryBlock block) {
        if (isClosed)
            throw new RuntimeException("Can't add memoryblocks to a closed segment!");

        inputMemoryBlocks.add(block);
    }

    public void setCurrentMemoryBlock(SegmentMemoryBlock block) {
        this.currentBlock = block;
    }

    public SegmentMemoryBlock getCurrentMemoryBlock() { return currentBlock; }

    public List<SegmentMemoryBlock> getOutputMemoryBlocks() {
        ensureFinalized();
        return outputMemoryBlocks;
    }

    public List<SegmentMemoryBlock> getOutputMemoryBlocks_beforeModify() {
        ensureFinalized();
        return outputMemoryBlocks_beforeModify;
    }

    public List<SegmentMemoryBlock> getInputMemoryBlocks() {
        ensureFinalized();
        return inputMemoryBlocks;
    }



    public int getMemoryPosition() { return currentPc;}

    public void invalidateMemoryPos() { currentPc = -1;}

    public void setMemoryPosition(int address) { currentPc = address;}

    /**
     * -1 means the position is unknown. It stays unknown instead of becoming a bogus address.
     */
    public void increaseMemoryPosition(int amount) {
        if (currentPc >= 0)
            currentPc += amount;
    }

    /**
     * Gives -1 until the segment is closed, because before that the end is not fixed.
     */
    public int getResolvedEndPc() {
        if (!isClosed)
            return -1;
        else
            return lastBlok.getEnd();
    }



    public boolean isReadyToFinalize(EvaluationState evalState) {

        // The modifier's arguments must all be evaluated before finalizing. Otherwise execute
        // would see invalid values.
        if (modifierArgs != null && modifierArgs.anyInvalidValues()) {
            return false;
        }

        for (SegmentMemoryBlock block : inputMemoryBlocks)
            if (!block.isFinished())
                return false;

        // This flag is set only while this segment is asking its subsegments. A cycle back to it
        // therefore answers true instead of recursing without end. The cycle itself is reported
        // later, in finalize.
        if (traversingSubSegments) {
            return true;        // Already traversing the subsegments further up the call chain, don't traverse again
        }

        boolean registered = evalState.segmentMgr.allSegmentsAreRegistered;

        for (String subSeg : subsegmentIds) {
            Segment subSegment = evalState.segmentMgr.getSegment(subSeg);

            if (subSegment == null) {
                // Unknown subsegments are skipped once all segments are registered,
                // before that we have to wait for them
                if (registered)
                    continue;
                else
                    return false;
            }


            // Mark the traversal so that a circular reference doesn't recurse forever
            traversingSubSegments = true;
            boolean subSegReady = subSegment.isReadyToFinalize(evalState);
            traversingSubSegments = false;

            if (!subSegReady)
                return false;
        }

        return true;
    }



    public boolean finalize(EvaluationState evalState) {
        return finalize(evalState, new Stack<Segment>());
    }

    // Returns true if the segment was finalized with errors
    public boolean finalize(EvaluationState evalState, Stack<Segment> parentSegments) {

        if (isFinalized) {
            return finalizedWithErrors;
        }

        // All segments must be closed when we finalize at the end
        if (!isClosed)
            throw new ShouldNotBeHereException("Trying to finish an open segment (" + name + ").");



        // Check for circular dependencies
        if (isFinalizing) {
            String depthString = name;
            for (int i = parentSegments.size() - 1; i >=0; i--) {
                Segment parentSegment = parentSegments.get(i);
                depthString = parentSegment.name + "->" + depthString;

                if (parentSegment == this)
                    break;
            }

            evalState.errorMgr.addError(new AsmError("Circular dependant segments: " + depthString, range));
            return true;
        }


        // First of all: If the main memoryblock is empty -> remove it
        if (defaultBlock.isEmpty())
            inputMemoryBlocks.remove(defaultBlock);


        // Sort memoryblocks according to start address
        inputMemoryBlocks.sort(SegmentMemoryBlock.comparator);


        // Now create a best-first priorityheap based on memoryblock addresses, la a mergesort: but all blocks are needed: even nested blocks, that's why they are flagged with a level
        // .level is used only when comparing memoryblocks that have the same address
        PriorityQueue<SegmentMemoryBlock> prioritizedMemoryBlocks = new PriorityQueue<SegmentMemoryBlock>(inputMemoryBlocks.size() + 10, lowestBlockComparator);


        // First handle our own memoryblocks
        // And add them to the heap
        for (SegmentMemoryBlock block : inputMemoryBlocks) {

            if (!block.isFinished())
                throw new ShouldNotBeHereException("Trying to finish unfinished memoryblock.");

            if (block.isVirtual())
                continue;

            // Don't add empty memoryblocks
            if (block.isEmpty())
                continue;

            prioritizedMemoryBlocks.add(block);
        }


        // Then handle all subsegmetns recursively
        // But always with higher BLOCK-level: which helps extract the best priority when hitting the heap
        List<Segment> finishedSubSegments = new ArrayList<Segment>();

        for (String subSegId : subsegmentIds) {
            Segment subSegment = evalState.segmentMgr.getSegment(subSegId);

            if (subSegment == null) {
                evalState.errorMgr.addError(new AsmError("Subsegment '" + subSegId + "' not defined.", range));
                finalizedWithErrors = true;
                continue;
            }

            // The flag and the stack push must bracket the recursive call exactly. Otherwise a
            // later sibling subsegment would be wrongly reported as circular.
            isFinalizing = true;
            parentSegments.push(this);      // Keep track of the parents for the circular dependency message
            boolean subSegmentHasErrors = subSegment.finalize(evalState, parentSegments);
            parentSegments.pop();
            isFinalizing = false;

            // Subsegments finalized with errors are left out
            if (!subSegmentHasErrors)
                finishedSubSegments.add(subSegment);
        }



        // Each subsegment that finished without errors gets its own level, starting at 1. Later
        // subsegments in subsegmentIds get higher levels and therefore win overlaps against
        // earlier ones and against this segment's own blocks.
        int level = 1;
        for (Segment finishedSubSegment : finishedSubSegments) {
            int levelLocal = level++;

            // Set a level for all blocks coming from the subsegment
            for (SegmentMemoryBlock subSegBlock : finishedSubSegment.getOutputMemoryBlocks()) {
                subSegBlock.setLevel(levelLocal);
                prioritizedMemoryBlocks.add(subSegBlock);
            }
        }





        // Now we pick one after one from priority
        // And check for overlaps and other disrespects
        this.outputMemoryBlocks_beforeModify = detectAndCutOverlap(prioritizedMemoryBlocks, evalState);


        // Pass memoryblocks through fill, to fill holes
        if (fill) {
            this.outputMemoryBlocks_beforeModify = addFillBlocks(outputMemoryBlocks_beforeModify);
        }

        // Detect and enforce if resulting memoryblocks stay within min and max boundaries
        for (SegmentMemoryBlock outBlock : outputMemoryBlocks_beforeModify) {
            if (outBlock.isEmpty())
                continue;

            // max is an inclusive address and getEnd() is exclusive, so the last byte is getEnd()
            // - 1. A negative max means no upper bound. Out-of-bounds blocks are reported but
            // still kept in the output.
            boolean outOfBounds = (outBlock.getStart() < min || (max >= 0 && max < outBlock.getEnd() - 1));

            if (outOfBounds) {
                String maxString = max < 0 ? " " : StringUtil.toHex(max);
                String boundsText = "(" + StringUtil.toHex(min) + "-" + maxString + ")";

                String blockText = blockToString(outBlock);

                AsmError error = new AsmError("In segment '" + getName() + "' the memoryblock " + blockText + " is out of segment bounds " + boundsText + ".", null);
                evalState.errorMgr.addError(error);
            }
        }

        // Finally, apply the modifier

        if (modifier == null) {
            outputMemoryBlocks = outputMemoryBlocks_beforeModify;
        } else {
            // The modifier works on plugin copies. Its result is rebuilt into fresh blocks and run
            // through overlap detection again, so its output obeys the same sorted,
            // non-overlapping rule.
            List<IMemoryBlock> clonedInputMemoryBlocks = PluginMemoryBlock.createList(outputMemoryBlocks_beforeModify);
            PluginEngine engine = new PluginEngine(evalState, range);

            List<IMemoryBlock> modifiedBlocks = modifier.execute(clonedInputMemoryBlocks, new PluginParameterMap(modifierArgs), engine);
            PriorityQueue<SegmentMemoryBlock> modifiedMemoryBlocks = toSegmentMemoryBlockHeap(modifiedBlocks, range);
            outputMemoryBlocks = detectAndCutOverlap(modifiedMemoryBlocks, evalState);
        }

        isFinalized = true;
        return finalizedWithErrors;
    }

    /**
     * Expects the blocks in start order. currentEnd tracks the highest end so far, so a gap is
     * filled only where no earlier block reaches. The fill starts at min and runs up to max
     * inclusive. For example, min 0x1000, max 0x10ff and a single block 0x1010-0x1020 give a fill
     * of 0x10 bytes at 0x1000 and 0xe0 bytes at 0x1020.
     */
    private ArrayList<SegmentMemoryBlock> addFillBlocks(List<SegmentMemoryBlock> mems) {

        ArrayList<SegmentMemoryBlock> newMemList = new ArrayList<>();

        int currentEnd = min;
        for (SegmentMemoryBlock mem : mems) {
            int leftDist = mem.getStart() - currentEnd;
            if (leftDist > 0) {
                newMemList.add(createFillBlock(currentEnd, leftDist));
            }
            currentEnd = Math.max(currentEnd, mem.getEnd());
            newMemList.add(mem);
        }

        // max is inclusive, hence the +1. With max = -1 (no bound), rightDist is never positive,
        // so nothing is appended.
        int rightDist = max - currentEnd + 1;
        if (rightDist > 0) {
            newMemList.add(createFillBlock(currentEnd, rightDist));
        }

        return newMemList;
    }


    private SegmentMemoryBlock createFillBlock(int start,  int length) {
        SegmentMemoryBlock newMem = new SegmentMemoryBlock("FillMinMax", 0L, start);
        byte bytes[] = new byte[length];
        // A new array already holds zeros, so the explicit fill only matters for a non-zero
        // fillByte.
        if (this.fillByte != 0x00)
            Arrays.fill(bytes, this.fillByte);

        newMem.addDoneEntry(bytes, this.range);
        newMem.closeForNewEntries();
        return newMem;
    }

    /**
     * Blocks leave the heap in start order, so only adjacent pairs need checking. An overlap means
     * block1's exclusive end passes block2's start. After a cut, the surviving block1 is compared
     * again with the next block in the heap, so the output is sorted and non-overlapping. When
     * allowOverlap is set, the cut happens without an error.
     */
    private ArrayList<SegmentMemoryBlock> detectAndCutOverlap(PriorityQueue<SegmentMemoryBlock> prioritizedMemoryBlocks, EvaluationState evalState) {
        // Merge all memoryblocks from own file and from subsegments, based on incrementing priority queue
        ArrayList<SegmentMemoryBlock> outputSegmentMemoryBlocks = new ArrayList<>(prioritizedMemoryBlocks.size() + 10);

        SegmentMemoryBlock block1 = prioritizedMemoryBlocks.poll();
        while (block1 != null) {

            SegmentMemoryBlock block2 = prioritizedMemoryBlocks.poll();

            // There must always be two memoryblocks left in order to detect overlap
            if (block2 == null) {
                outputSegmentMemoryBlocks.add(block1);
                break;
            }

            // Empty memoryblocks never overlap
            boolean emptyBlock = block1.isEmpty() || block2.isEmpty();


            // If memblocks overlap => cut the one with lowest priority
            if (!emptyBlock && block1.getEnd() > block2.getStart()) {

                if (!this.allowOverlap) {
                    String firstBlockText = blockToString(block1);
                    String secondBlockText = blockToString(block2);

                    String errorText = "In segment '" + this.getName() + "' the memoryblock " + firstBlockText + " overlaps " + secondBlockText;

                    AsmError error = new AsmError(errorText, null);
                    evalState.errorMgr.addError(error);
                    finalizedWithErrors = true;
                }
                block1 = cutBlock(block1, block2, prioritizedMemoryBlocks);
            } else {
                // Accept the block
                outputSegmentMemoryBlocks.add(block1);
                block1 = block2;
            }
        }

        return outputSegmentMemoryBlocks;
    }

    private String blockToString(SegmentMemoryBlock block) {
        return "'" + block.getName() + "' (" + StringUtil.toHex(block.getStart()) + "-" + StringUtil.toHex(block.getEnd() - 1) + ")";
    }

    /**
     * Called only when block1 starts no later than block2 and block1.getEnd() > block2.getStart();
     * ends are exclusive. The winner is the block with the higher level, or, on equal level, the
     * higher-or-equal sequence number, so a full tie keeps block1. Every part that is not returned
     * goes back on the heap to be compared again.
     */
    private SegmentMemoryBlock cutBlock(SegmentMemoryBlock block1, SegmentMemoryBlock block2, PriorityQueue<SegmentMemoryBlock> priorityQueue) {
        // block1 starts first and block2 starts inside it. The block with the lower priority is cut

        int levelCmp = Integer.compare(block1.getLevel(), block2.getLevel());
        if (levelCmp == 0)
            levelCmp = Long.compare(block1.getSequenceNo(), block2.getSequenceNo());

        boolean keepFirst = levelCmp >= 0;

        if (keepFirst) {
            // block1 wins: cut away the start of block2 that is covered by block1

            if (block2.getEnd() <= block1.getEnd()) {
                // block2 is completely covered. It is already removed from the heap
                return block1;
            }

            // Number of bytes of block2 hidden under block1. For example, block1 0x1000-0x1010 and
            // block2 0x1008-0x1020 give pos = 8. With block2 entries of 4 and 12 bytes, the first
            // entry is skipped, pos becomes 4, and the last 8 bytes of the second entry start the
            // remainder at 0x1010.
            int pos = block1.getEnd() - block2.getStart();
            List<SegmentMemoryBlock.Entry> blockEntries = block2.getEntries();
            int i;
            for (i = 0; i < blockEntries.size(); i++) {
                SegmentMemoryBlock.Entry entry = blockEntries.get(i);
                if (entry.getBytes().length > pos)
                    break;
                pos -= entry.getBytes().length;
            }

            // The remainder keeps block2's name, sequence number and level, so it wins or loses
            // later comparisons exactly as block2 would.
            SegmentMemoryBlock cuttedBlock2 = new SegmentMemoryBlock(block2.getName(), block2.getSequenceNo(), block1.getEnd());
            cuttedBlock2.setLevel(block2.getLevel());
            // pos is 0 when the cut falls exactly on an entry boundary. Then no partial entry is
            // needed and copying resumes at entry i.
            if (pos > 0) {
                SegmentMemoryBlock.Entry entry = blockEntries.get(i);
                byte oldData[] = entry.getBytes();
                byte newData[] = new byte[oldData.length - pos];
                System.arraycopy(oldData, pos, newData, 0, newData.length);
                cuttedBlock2.addDoneEntry(newData, entry.getRange());

                // We have already taken out our part - now just take the rest
                i++;
            }

            // Just add all remaining entries as they are
            for (; i < blockEntries.size(); i++) {
                cuttedBlock2.addDoneEntry(blockEntries.get(i));
            }

            cuttedBlock2.closeForNewEntries();
            priorityQueue.add(cuttedBlock2);        // Enqueue the remainder for later priority comparison
            return block1;
        }

        // block2 wins: keep the part of block1 before block2
        int headLength = block2.getStart() - block1.getStart();
        SegmentMemoryBlock cuttedBlock1 = new SegmentMemoryBlock(block1.getName(), block1.getSequenceNo(), block1.getStart());
        cuttedBlock1.setLevel(block1.getLevel());
        for (SegmentMemoryBlock.Entry entry : block1.getEntries()) {
            // Whole entries are copied while they fit in the head. The first entry that does not
            // fit is truncated, and the loop stops once the head is used up.
            if (headLength >= entry.getBytes().length) {
                cuttedBlock1.addDoneEntry(entry);
            } else {
                byte data[] = entry.getBytes();
                byte partialData[] = new byte[headLength];
                System.arraycopy(data, 0, partialData, 0, headLength);
                cuttedBlock1.addDoneEntry(partialData, entry.getRange());
            }
            headLength -= entry.getBytes().length;
            if (headLength <= 0)
                break;
        }
        cuttedBlock1.closeForNewEntries();

        // block1 extends past block2's end. Its tail beyond block2 must survive as a separate
        // block, because block2 wins only the range it covers.
        if (block1.getEnd() - block2.getEnd() > 0) {

            // Copy last bytes from block1 from where block2 ends - create a new memoryblock
            // The remaining part is enqueued for later priority comparison

            int pos = block2.getEnd() - block1.getStart();
            List<SegmentMemoryBlock.Entry> blockEntries = block1.getEntries();
            int i;
            for (i = 0; i < blockEntries.size(); i++) {
                int length = blockEntries.get(i).getBytes().length;
                if (length > pos)
                    break;
                pos -= length;
            }

            // The tail starts exactly at block2's end. For example, block1 0x1000-0x1030 losing to
            // block2 0x1008-0x1010 gives a head 0x1000-0x1008 and a tail 0x1010-0x1030.
            SegmentMemoryBlock tailBlock1 = new SegmentMemoryBlock(block1.getName(), block1.getSequenceNo(), block2.getEnd());
            tailBlock1.setLevel(block1.getLevel());
            if (pos > 0) {
                SegmentMemoryBlock.Entry entry = blockEntries.get(i);
                byte oldData[] = entry.getBytes();
                byte newData[] = new byte[oldData.length - pos];
                System.arraycopy(oldData, pos, newData, 0, newData.length);
                tailBlock1.addDoneEntry(newData, entry.getRange());
                i++;
            }

            // Just add all remaining entries as they are
            for (; i < blockEntries.size(); i++) {
                tailBlock1.addDoneEntry(blockEntries.get(i));
            }

            tailBlock1.closeForNewEntries();
            priorityQueue.add(tailBlock1);
        }

        // block2 goes back on the heap, the head of block1 is compared against the next one
        priorityQueue.add(block2);
        return cuttedBlock1;
    }

    private void ensureFinalized() {
        if (!isFinalized)
            throw new RuntimeException("Non finalized segment: " + name);
    }

    public boolean isEmpty() {
        ensureFinalized();
        return outputMemoryBlocks.isEmpty();
    }

    public int getMinAddress() {
        ensureFinalized();
        // Relies on outputMemoryBlocks being sorted by start. An empty segment reports 0.
        return outputMemoryBlocks.isEmpty() ? 0 : outputMemoryBlocks.get(0).getStart();
    }

    public int getMaxAddress() {
        ensureFinalized();
        // The result is the exclusive end of the last block. An empty segment reports 0.
        return outputMemoryBlocks.isEmpty() ? 0 : outputMemoryBlocks.get(outputMemoryBlocks.size() - 1).getEnd();
    }



    public boolean hasSameContent(Segment otherSegment, boolean strict) {

        ensureFinalized();
        otherSegment.ensureFinalized();

        int blockCount = outputMemoryBlocks.size();
        if (blockCount != otherSegment.outputMemoryBlocks.size())
            return false;

        for (int i = 0; i < blockCount; i++) {
            SegmentMemoryBlock b1 = outputMemoryBlocks.get(i);
            SegmentMemoryBlock b2 = otherSegment.outputMemoryBlocks.get(i);

            // Compare all values inside all memoryblocks
            if (!b1.hasSameContent(b2, strict)) {
                return false;
            }
        }

        // Same blocks - and by nature also the same size
        return true;
    }

    /**
     * Includes the two-byte load address, so equal bytes at different addresses compare as
     * different.
     */
    public boolean flattenAreEqual(Segment otherSegment) {
        // Compare the flattened contents, including the load address header
        return Arrays.equals(flatten(true), otherSegment.flatten(true));

    }

    /**
     * Produces one contiguous image from the lowest start to the highest end. Gaps between blocks
     * hold fillByte. This relies on outputMemoryBlocks being sorted and non-overlapping.
     */
    public byte[] flatten(boolean assumeFirstHeader) {
        ensureFinalized();

        int minPos = getMinAddress();
        int maxPos = getMaxAddress();
        // The end is exclusive, so for blocks spanning 0x1000-0x10ff the size is 0x100. If there
        // are no blocks, both addresses are 0 and the result is empty or just the header.
        int size = maxPos - minPos;

        int headerOffset = assumeFirstHeader ? 2 : 0;
        byte data[] = new byte[size + headerOffset];    // Two extra bytes for the PRG header when requested
        Arrays.fill(data, headerOffset, data.length, fillByte);

        // The load address is written little-endian, low byte first. For example, minPos 0x0801
        // gives the header bytes 0x01 0x08.
        if (assumeFirstHeader) {
            data[0] = (byte) minPos;
            data[1] = (byte) (minPos >> 8);
        }

        for (SegmentMemoryBlock block : this.outputMemoryBlocks) {
            int blockPos = block.getStart() - minPos + headerOffset;
            byte blockData[] = block.getBytes();
            System.arraycopy(blockData, 0, data, blockPos, blockData.length);
        }

        return data;
    }


    /**
     * Each plugin block becomes a single closed entry at its reported start address. Every entry
     * carries the segment's range as its source range.
     */
    public static PriorityQueue<SegmentMemoryBlock> toSegmentMemoryBlockHeap(List<IMemoryBlock> modifiedBlocks, SourceRange range) {
        PriorityQueue<SegmentMemoryBlock> prioritizedMemoryBlocks = new PriorityQueue<SegmentMemoryBlock>(modifiedBlocks.size() + 10, lowestBlockComparator);
        for (IMemoryBlock modifiedBlock : modifiedBlocks) {
            SegmentMemoryBlock outBlock = new SegmentMemoryBlock(modifiedBlock.getName(), false);
            outBlock.setStart(modifiedBlock.getStartAddress());
            outBlock.addDoneEntry(modifiedBlock.getBytes(), range);
            outBlock.closeForNewEntries();
            prioritizedMemoryBlocks.add(outBlock);
        }
        return prioritizedMemoryBlocks;
    }

    /**
     * Heap order for merging. Lower start address comes first. On equal start, the higher level is
     * polled first, then the higher sequence number. That way the block that cutBlock would keep
     * on a tie is usually the one taken as block1.
     */
    private static Comparator<SegmentMemoryBlock> lowestBlockComparator = new Comparator<SegmentMemoryBlock>() {
        @Override
        public int compare(SegmentMemoryBlock b1, SegmentMemoryBlock b2) {
            int cmp;

            cmp = Integer.compare(b1.getStart(), b2.getStart());
            if (cmp != 0)
                return cmp;

            cmp = Integer.compare(b2.getLevel(), b1.getLevel());        // compare B2 with B1: the highest level is polled first
            if (cmp != 0)
                return cmp;

            cmp = Long.compare(b2.getSequenceNo(), b1.getSequenceNo());
            if (cmp != 0)
                return cmp;

            return 0;
        }
    };
}
