/*
 * Holds one block of assembled bytes as an ordered list of entries, with a start address that is
 * either set directly or resolved lazily through an IStartResolver. Entries are either added
 * already filled or created empty and filled later through the inner Entry class, which updates
 * the block's unfilled count, unresolved-length count and byte total. Once the block is closed for
 * new entries and every length is resolved, its size and end are known. getBytes joins the entries
 * into a cached array, and a static comparator orders blocks by start, size, virtual flag, content
 * and name.
 */
package garnemex.state.segments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.segments.resolvers.IStartResolver;

public class SegmentMemoryBlock {
		
	public static final Comparator<SegmentMemoryBlock> comparator = getComparator();
	
	/**
	 * A counter shared by all blocks; the first constructor pre-increments it, so the numbers it
	 * hands out start at 1.
	 */
	private static long nextBlockSequenceNo = 0;
	
	private boolean isVirtual;
	private long seqenceNo;
	private int level;
	private String name;
	private IStartResolver startResolver = null;
	/**
	 * -1 means the start is not yet known.
	 */
	private int start = -1;
	
	private ArrayList<Entry> entries = new ArrayList<Entry>();
	private boolean closedForNewEntries = false;
	
	/**
	 * Raised by createNewEntry and lowered by Entry.fillEntry.
	 */
	private int unfilledEntries = 0;
	/**
	 * Raised by createNewEntry and lowered by Entry.setNoOfBytes.
	 */
	private int unresolvedLengths = 0;	
	private int noOfBytes = 0;
	
	private byte[] bytes = null;
	
	public SegmentMemoryBlock(String name, boolean isVirtual) {
		this.name = name;
		this.isVirtual = isVirtual;		
		seqenceNo = ++nextBlockSequenceNo;		
	}
	
	/**
	 * Takes an explicit sequence number and start, does not advance the shared counter, and is
	 * always non-virtual.
	 */
	public SegmentMemoryBlock(String name, long sequenceNo,int startpos) {
		this.name = name;
		this.isVirtual = false;		
		seqenceNo = sequenceNo;
		start = startpos;
	}

	public void setStart(int start) {
		this.start = start;		
	}
	
	public void setStartResolver(IStartResolver startResolver) {
		this.startResolver = startResolver;
	}	
	
	public boolean isVirtual() {
		return isVirtual;
	}
	
	public void closeForNewEntries() {
		closedForNewEntries = true;
	}

	public long getSequenceNo() {
		return seqenceNo;
	}
	
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public int getStart() {
		// Resolves once and caches the result; if the resolver returns a negative value, it is
		// asked again on the next call.
		if(start<0 && startResolver!=null) {
			start = startResolver.resolve();
		}
		return start;
	}	
	
	public List<Entry> getEntries() {
		return entries;
	}

	public void addDoneEntry(Entry entry) {		
		if(closedForNewEntries) {
			throw new ShouldNotBeHereException("Can't add entries to a closed block.");			
		}
		if(!entry.isFilled()) {
			throw new ShouldNotBeHereException("Entries must be filled when directly added.");
		}
		entries.add(entry);
		// A filled entry's length counts at once, with no unresolved-length bookkeeping.
		noOfBytes+=entry.bytes.length;
	}
	
	public void addDoneEntry(byte[] bytes, SourceRange errorRange) {		
		if(closedForNewEntries) {
			throw new ShouldNotBeHereException("Can't add entries to a closed block.");			
		}
		entries.add(new Entry(bytes,errorRange));
		noOfBytes+=bytes.length;
	}
		
	/**
	 * Creates a placeholder whose length and bytes arrive later, so both counters go up until
	 * Entry resolves them.
	 */
	public Entry createNewEntry() {
		if(closedForNewEntries) {
			throw new ShouldNotBeHereException("Can't create entres on a closed memoryblock.");			
		}		
		Entry entry = new Entry();
		entries.add(entry);
		unfilledEntries++;
		unresolvedLengths++;
		return entry;
	}
	
	public boolean isFinished() {
		// A block is finished only when it is closed, every entry is filled and its start resolves
		// to a non-negative value.
		return closedForNewEntries && unfilledEntries<=0 && getStart()>=0;
	}
	
	public boolean isEmpty() {
		// Counts only the lengths known so far, so a block that still has unresolved entries can
		// report empty.
		return noOfBytes == 0;
	}
	
	public int getNoOfBytes() {
		// Stays -1 while the block is open or any entry length is unresolved.
		if(!closedForNewEntries || unresolvedLengths>0) {
			return -1;
		}
		return noOfBytes;
	}
	
	public int getEnd() {
		if(!closedForNewEntries) {
			return -1;
		}
		int start = getStart();
		int noOfBytes = getNoOfBytes();
		if(start<0 || noOfBytes<0) {
			return -1;
		}
		// The end is exclusive: a start of 0x0801 with 10 bytes gives 0x080B.
		return start+noOfBytes;
	}
	
	public byte[] getBytes() {
		// Built once and cached, so entries added afterwards do not change the returned array.
		if(bytes==null) {
			byte[] bytes = new byte[this.noOfBytes];
			int endPos = 0;
			for(Entry entry : entries) {
				final int nextEndPos = endPos+entry.bytes.length;
				System.arraycopy(entry.bytes, 0, bytes, endPos, entry.bytes.length);
				endPos = nextEndPos;					
			}
			if(endPos != bytes.length){
				throw new ShouldNotBeHereException("Invalid number of bytes in memblock! Contact the author.");
			}
			this.bytes = bytes;
		}		
		return bytes;		
	}
	
	public boolean hasSameContent(SegmentMemoryBlock mb, boolean checkNames) {
		if(isVirtual!=mb.isVirtual) { return false; }
		// Compares the raw start fields without running the resolvers.
		if(start != mb.start) { return false; }
		if(checkNames && !name.equals(mb.name)) { return false; }
		return Arrays.equals(getBytes(), mb.getBytes());
	}
	
	public class Entry {
		private boolean isLengthResolved = false;
		private byte[] bytes;
		private SourceRange range;
		/**
		 * Holds the first resolved length, so later calls can be checked against it.
		 */
		private int setN = -1;
		
		public Entry() {							
		}
		
		public Entry(byte[] bytes, SourceRange range) {
			this.bytes = bytes;
			this.range = range;
		}
	
		public void setNoOfBytes(int n) {
			// Repeating the same length does nothing, but a different length throws.
			if(isLengthResolved) {
				if(setN != n) {
					throw new ShouldNotBeHereException("Inconsistent bytecount. Contact the author!");
				}
				return;
			}
			setN = n;
			noOfBytes+=n;
			unresolvedLengths--;
			isLengthResolved = true;
		}
		
		public void fillEntry(byte[] bytes, SourceRange errorRange) {
			// A second fill is ignored, and a first fill also resolves the length through
			// setNoOfBytes.
			if(this.bytes != null) {
				return;
			}
			this.bytes =bytes;
			this.range = errorRange;			
			unfilledEntries--;
			setNoOfBytes(bytes.length);
		}
		
		public boolean isFilled() {
			return bytes!=null; 
		}

		public byte[] getBytes() {
			return bytes;
		}

		public SourceRange getRange() {
			return range;
		}
	}
	
	private static Comparator<SegmentMemoryBlock> getComparator() {
		return new Comparator<SegmentMemoryBlock>() {
			@Override
			public int compare(SegmentMemoryBlock a, SegmentMemoryBlock b) {
				// The byte loop runs only after both blocks report equal sizes.
				int cmp = Integer.compare(a.getStart(), b.getStart());
				if(cmp!=0) return cmp;
				cmp = Integer.compare(a.getNoOfBytes(),b.getNoOfBytes());
				if(cmp!=0) return cmp;
				cmp = Boolean.compare(a.isVirtual(),b.isVirtual());
				if(cmp!=0) return cmp;
				// Just compare the bytes
				byte bytes1[] = a.getBytes();
				byte bytes2[] = b.getBytes();
				for(int i=0;i<bytes1.length;i++) {
					cmp = Byte.compare(bytes1[i],bytes2[i]);
					if(cmp!=0) return cmp;
				}
				return (a.getName().compareTo(b.getName()));			
			}						
		};		
	}
}
