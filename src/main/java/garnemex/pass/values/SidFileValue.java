/*
 * Wraps the raw bytes of a SID music file and exposes its header fields as read-only script
 * variables, plus a getData function that reads the payload. The constructor checks the length and
 * the PSID/RSID magic, resolves the load address and the start of data, and caches the payload
 * size. Other reads decode big-endian integers and zero-terminated strings from fixed header
 * offsets on demand. Fields present only from header version 2 read as null for older versions.
 * The no-argument constructor builds the shared invalid instance.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;

public class SidFileValue extends ImmutableValue {
	
	public static Value invalid = new SidFileValue();

	/**
	 * Byte offsets of header fields; multi-byte fields are read big-endian by getInt.
	 */
	private static int POS_HEADER = 0x00;
	private static int POS_VERSION = 0x04;
	private static int POS_DATAOFFSET = 0x06;
	private static int POS_LOADADDR = 0x08;
	private static int POS_INITADDR = 0x0a;
	private static int POS_PLAYADDR = 0x0c;
	private static int POS_SONGS = 0x0e;
	private static int POS_STARTSONG = 0x10;
	private static int POS_SPEED = 0x12;
	private static int POS_NAME = 0x16;
	private static int POS_AUTHOR = 0x36;
	private static int POS_COPYRIGHT = 0x56;
	private static int POS_FLAGS = 0x76;
	private static int POS_STARTPAGE = 0x78;
	private static int POS_PAGELENGTH = 0x79;
	private static String FM_PSID = "PSID";
	private static String FM_RSID = "RSID";

	protected byte[] file;
	
	/**
	 * Start of payload data; after construction it points past an embedded load address when one
	 * is used.
	 */
	private int dataOffset;
	private int location;
	private ConstantValueHolder sizeHolder;

	
	public SidFileValue() {
		this.setInvalid();
	}
	
	public SidFileValue(byte[] file, SourceRange sourceRange) {
		this.file = file;
		// The v1 header fields end at POS_FLAGS; a shorter file can't hold them.
		if (file.length < POS_FLAGS)
			throw new AsmErrorException("The sid file is too short", sourceRange);
		// The read stops at the first zero byte within 32 bytes, so the magic matches only when a
		// zero byte follows it.
		String format = getString(POS_HEADER, 32, file);
		if (!(format.equals(FM_PSID)) && !(format.equals(FM_RSID)))
			throw new AsmErrorException("Unknown sid format : "+format, sourceRange);
		this.dataOffset = getInt(POS_DATAOFFSET, 2, file);
		this.location = getInt(POS_LOADADDR, 2, file);
		// A zero load address means the address is stored little-endian in the first two data
		// bytes, so they are read here and skipped. Example: data bytes 0x00 0x10 give location
		// 0x1000, and dataOffset grows by 2.
		if (this.location == 0) {
			if (this.file.length < this.dataOffset + 2)
				throw new AsmErrorException("The sid file is too short", sourceRange);
			this.location = (this.file[this.dataOffset]&0xff) + 256*(this.file[this.dataOffset+1]&0xff);
			this.dataOffset += 2;
		}
		// The size counts payload bytes from dataOffset on, so it excludes the header and any
		// embedded load address.
		this.sizeHolder = new ConstantValueHolder(new NumberValue(this.file.length - this.dataOffset));
	}
	
	
	@Override
	public String getType() {
		return "SID file";
	}

	@Override
	public boolean hasString() {
		return true;
	}
	
	@Override
	public String getString(SourceRange sourceRange) {
		return this.isInvalid() ? "<<Invalid Sid File>>"
				: ("SID<\"" + getString(POS_NAME, 32, this.file) + "\">");
	}

	@Override
	public IValueHolder localGetVariable(String name,SourceRange sourceRange) throws AsmException {
		// Each lookup re-reads the header and wraps the result in a new constant holder; unknown
		// names fall through to null so that getVariable raises the missing-variable error.
		if (name.equals("header")) return new ConstantValueHolder(new StringValue(getString(POS_HEADER, 4, this.file)));
		if (name.equals("version")) return new ConstantValueHolder(new NumberValue(getInt(POS_VERSION, 2, this.file)));
		if (name.equals("location")) return new ConstantValueHolder(new NumberValue(this.location));
		if (name.equals("init")) return new ConstantValueHolder(new NumberValue(getInt(POS_INITADDR, 2, this.file)));
		if (name.equals("play")) return new ConstantValueHolder(new NumberValue(getInt(POS_PLAYADDR, 2, this.file)));
		if (name.equals("songs")) return new ConstantValueHolder(new NumberValue(getInt(POS_SONGS, 2, this.file)));
		if (name.equals("startSong")) return new ConstantValueHolder(new NumberValue(getInt(POS_STARTSONG, 2, this.file)));
		if (name.equals("speed")) return new ConstantValueHolder(new NumberValue(getInt(POS_SPEED, 4, this.file)));
		if (name.equals("name")) return new ConstantValueHolder(new StringValue(getString(POS_NAME, 32, this.file)));
		if (name.equals("author")) return new ConstantValueHolder(new StringValue(getString(POS_AUTHOR, 32, this.file)));
		if (name.equals("copyright")) return new ConstantValueHolder(new StringValue(getString(POS_COPYRIGHT, 32, this.file)));
		// Reuses the holder cached by the constructor instead of recomputing.
		if (name.equals("size")) return this.sizeHolder;
		// Version 1 headers do not carry flags, startpage or pagelength, so these read as
		// NullValue below version 2.
		if (name.equals("flags")) return new ConstantValueHolder(getVersion() < 2 ? NullValue.instance : new NumberValue(getInt(POS_FLAGS, 2, this.file)));
		if (name.equals("startpage")) return new ConstantValueHolder(getVersion() < 2 ? NullValue.instance : new NumberValue(getInt(POS_STARTPAGE, 1, this.file)));
		if (name.equals("pagelength")) return new ConstantValueHolder(getVersion() < 2 ? NullValue.instance : new NumberValue(getInt(POS_PAGELENGTH, 1, this.file)));
		return null;
	}

	private int getVersion() {
		return getInt(POS_VERSION, 2, this.file);
	}

	/**
	 * Big-endian: each earlier byte is shifted up 8 bits before the next is added. Example: bytes
	 * 0x10 0x00 give 0x1000.
	 */
	private int getInt(int start, int len, byte[] buf) {
		int i = 0;
		for (int j=0; j<len; j++) {
			if (j>0) i = i<<8;
			// Masking turns signed Java bytes into 0..255.
			int b = buf[start+j]&0xff;
			i += b;
		}
		return i;
	}
	
	/**
	 * Copies bytes to chars one for one until len bytes are read or a zero byte is found, so the
	 * result has at most len characters.
	 */
	private String getString(int start, int len, byte[] buf) {
		char[] chars = new char[len];
		int l=0;
		while (l<len && buf[start+l] != 0) {
			chars[l] = (char) buf[start+l];
			l++;
		}
		return String.valueOf(chars, 0, l);
	}

	static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
	static {
		// getData(sid, pos) reads the payload byte at pos counted from dataOffset; pos must be at
		// least 0 and dataOffset+pos must be below the file length.
		functions.add(new Function("getData", 2, NumberValue.invalid) {
			public Value execute(Value[] args, EvaluationState state, SourceRange sourceRange) {
				SidFileValue sid = (SidFileValue) args[0];
				int pos = args[1].getInt(sourceRange);
				if (pos < 0 || sid.file.length <= sid.dataOffset + pos)
					throw new AsmErrorException("Index ("+pos+") out of range", sourceRange);
				return new NumberValue(sid.file[sid.dataOffset + pos]);
			}
		});
	}
	
	@Override
	public FunctionTable getFunctions() {
		return functions;
	}
}
