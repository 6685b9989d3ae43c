/*
 * Reads a PSID or RSID tune image from a byte array. The constructor checks the magic, finds the
 * payload offset and load address, and copies the payload into data. The other getters decode
 * header fields when called, reading the retained whole-file array at fixed offsets, and they
 * return -1 for fields that need version 2 or later.
 */
package garnemex.nonasm.c64;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;

public class SidFile {
	
	private static int POS_HEADER=0;
	private static int POS_VERSION=POS_HEADER+4;
	private static int POS_DATAOFFSET=POS_VERSION+2;
	private static int POS_LOADADDR=POS_DATAOFFSET+2;
	private static int POS_INITADDR=POS_LOADADDR+2;
	private static int POS_PLAYADDR=POS_INITADDR+2;
	private static int POS_SONGS=POS_PLAYADDR+2;
	private static int POS_STARTSONG=POS_SONGS+2;
	private static int POS_SPEED=POS_STARTSONG+2;
	private static int POS_NAME=POS_SPEED+4;
	private static int POS_AUTHOR=POS_NAME+32;
	private static int POS_COPYRIGHT=POS_AUTHOR+32;
	
	// New with version>=2 structure
	private static int POS_FLAGS=POS_COPYRIGHT+32;
	private static int POS_STARTPAGE=POS_FLAGS+2;
	private static int POS_PAGELENGTH=POS_STARTPAGE+1;
	
	private static String FM_PSID="PSID";
	private static String FM_RSID="RSID";

	private int size;
	private int location;
	private byte[] file;
	private byte[] data;
	private int dataOffset;
	
	public SidFile(byte[] file,SourceRange loc) {
		this.file = file;
		// getString stops at the first zero byte, so the match succeeds only when the four magic
		// bytes are followed by a zero, such as the version's high byte at offset 4.
		String header = getString(POS_HEADER,32,file);
		
		if(!header.equals(FM_PSID) && !header.equals(FM_RSID)) {
			throw new AsmErrorException("Unknown sid format : "+header,loc);
		}
		
		dataOffset=getInt(POS_DATAOFFSET,2,file);
		
		location = getInt(POS_LOADADDR,2,file);	
		if(location == 0) {
			// A load address of zero means the real one is stored little-endian in the first two
			// payload bytes, so 00 10 gives 0x1000; those bytes are then skipped and data holds
			// only the program.
			location = (file[dataOffset] & 0xff) + ((file[dataOffset+1] & 0xff)*256);
			dataOffset+=2;
		}
		
		size=file.length-dataOffset;
		
		data = new byte[size];
		
		System.arraycopy(file, dataOffset, data, 0, size);
	}

	public byte[] getData() {
		return data;
	}

	public String getHeader() {
		return getString(POS_HEADER,4,file);
	}

	public int getLocation() {
		return location;
	}

	public int getVersion() {
		return getInt(POS_VERSION,2,file);
	}
	
	public int getInit() {
		return getInt(POS_INITADDR,2,file);
	}

	public int getPlay() {
		return getInt(POS_PLAYADDR,2,file);
	}

	public int getSongs() {
		return getInt(POS_SONGS,2,file);
	}

	public int getStartSong() {
		return getInt(POS_STARTSONG,2,file);
	}

	public int getSpeed() {
		return getInt(POS_SPEED,4,file);
	}

	public String getName() {
		return getString(POS_NAME,32,file);
	}

	public String getAuthor() {
		return getString(POS_AUTHOR,32,file);
	}

	public String getCopyright() {
		return getString(POS_COPYRIGHT,32,file);
	}

	public int getSize() {
		return size;
	}

	public int getFlags() {
		if(getVersion()<2) return -1;
		
		return getInt(POS_FLAGS,2,file);
	}

	public int getStartPage() {
		if(getVersion()<2) return -1;
		
		return getInt(POS_STARTPAGE,1,file);
	}

	public int getPageLength() {
		if(getVersion()<2) return -1;
		
		return getInt(POS_PAGELENGTH,1,file);
	}
	
	/**
	 * Header fields are read big-endian: bytes 00 7c at offset 6 give 124.
	 */
	private int getInt(int pos, int size, byte[] data) {
		int val=0;
		
		for(int i=0;i<size;i++) {
			if(i>0) {
				val<<=8;
			}
			val += (data[pos+i] & 0xff);
		}
		
		return val;
	}
	
	/**
	 * Each byte becomes one char directly, with no charset; reading ends at a zero byte or after
	 * size bytes.
	 */
	private String getString(int pos, int size, byte[] data) {
		char[] chars = new char[size];
		
		int i;
		for(i=0;i<size;i++) {
			if(data[pos+i] == 0) {
				break;
			}
			
			chars[i] = (char)data[pos+i];			
		}
		
		return String.valueOf(chars, 0, i);
	}
}
