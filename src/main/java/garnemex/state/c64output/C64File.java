/*
 * Describes one output file: its name, the segment whose bytes fill it, bin or prg format, and
 * whether each memory block goes to its own file. Setters return the instance so calls can be
 * chained.
 */
package garnemex.state.c64output;

public class C64File {
	/**
	 * Can only be switched on, never cleared.
	 */
	private boolean isDefaultFile = false;
	private C64FileType type = C64FileType.prg;
	private String filename;
	private boolean mbFiles = false;
	private String segmentId;

	public C64File(String filename, String segmentId) {
		this.filename = filename;
		this.segmentId = segmentId;
	}
	
	public C64File setType(C64FileType type) {
		this.type = type;
		return this;
	}
	public C64File setSegmentId(String segmentId) {
		this.segmentId = segmentId;
		return this;
	}
	
	public C64File setIsDefaultFile() {
		this.isDefaultFile = true;
		return this;
	}
	
	public C64File setMbFiles(boolean mbFiles) {
		this.mbFiles =mbFiles;
		return this;
	}
	
	
	public boolean isDefaultFile() {
		return isDefaultFile;
	}

	public C64FileType getType() {
		return type;
	}

	public String getFilename() {
		return filename;
	}

	public String getSegmentId() {
		return segmentId;
	}

	public boolean getMbFiles() {
		return mbFiles;
	}
}
