/*
 * Wraps the bytes of a loaded file as a value whose function table exposes named blocks of it.
 * templateToBlocks parses a comma-separated template of name=address entries, in decimal or $hex,
 * plus an optional C64FILE token that sets a 2-byte offset. It sorts the blocks by start, derives
 * each length from the next start or the file end, and appends an unnamed block spanning the whole
 * file. The constructor then registers, for each block, a signed getter, an unsigned getter and a
 * size function.
 */
package garnemex.pass.values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.state.EvaluationState;

public class BinaryFileValue extends ImmutableValue {
	/**
	 * Shared invalid instance, with no bytes and only the standard functions.
	 */
	public static BinaryFileValue invalid = new BinaryFileValue();

	private static final String c64FileToken = "C64FILE";

	private byte[] file;
	/**
	 * Instance table seeded with the standard value functions; the constructor adds the block
	 * functions to it.
	 */
	FunctionTable functions = new StdFunctionTable(getStandardFunctions());
	/**
	 * Leading file bytes skipped by every block address; it is 2 when the template holds C64FILE.
	 */
	private int offset = 0;

	private BinaryFileValue() {
		setInvalid();
	}

	public BinaryFileValue(byte[] file, BlockData blocks) {
		this.file = file;
		this.offset = blocks.offset;
		for (Block b : blocks.blocks) {
			functions.add(new BlockGetFunction("get" + b.name, b, false));
			functions.add(new BlockGetFunction("uget" + b.name, b, true));
			functions.add(new BlockSizeFunction("get" + b.name + "Size", b));
		}

	}
	@Override
	public boolean hasString() {
		return true;
	}
	@Override
	public String getString(SourceRange range) {
		return isInvalid()?"<<Invalid Binary file>>":"Binary file";
	}
	@Override
	public String getType() {
		return "Binary file";
	}

	public static BlockData templateToBlocks(String template, int filesize, SourceRange range) {
		BlockData blocks = parseBlocks(template, range);
		// Orders by start only; blocks with equal starts compare as equal, and Collections.sort is
		// stable, so they keep template order.
		Comparator<Block> c = new Comparator<Block>() {
			@Override
			public int compare(Block arg0, Block arg1) {
				if (arg0.start == arg1.start)
					return 0;
				else
					return arg0.start < arg1.start ? -1 : 1;
			}

		};
		Collections.sort(blocks.blocks, c);
		Block cur = null;
		for (Block b : blocks.blocks) {
			if (cur != null) {

				// Each block runs up to the next block's start. Example: a=0 and b=$10 in a
				// 34-byte file with C64FILE give a length 16, and b gets 34-2-16=16 below.
				cur.length = b.start - cur.start;
			}
			cur = b;
		}
		if (cur != null) {
			// The last block runs to the end of the file, minus the offset bytes.
			cur.length = filesize - blocks.offset - cur.start;
		}

		// Add main block
		Block b = new Block();
		b.name = "";
		b.start = 0;
		b.length = filesize - blocks.offset;
		blocks.blocks.add(b);

		return blocks;
	}

	private static BlockData parseBlocks(String template, SourceRange range) {
		BlockData data = new BlockData();
		StringTokenizer st = new StringTokenizer(template, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			// A C64FILE entry only sets the offset; it creates no block.
			if (token.trim().equals(c64FileToken)) {
				data.offset = 2;
				continue;
			}
			int sep = token.indexOf('=');
			if (sep < 0)
				throw new AsmErrorException("Invalid token in template: '" + token + "'", range);
			String name = token.substring(0, sep).trim();
			String addr = token.substring(sep + 1).trim();
			int pos = 0;
			try {
				int base = 10;
				// A leading $ switches to base 16, so $c000 becomes 49152. An empty address makes
				// charAt throw, and the catch turns that into the same address error.
				if (addr.charAt(0) == '$') {
					base = 16;
					addr = addr.substring(1);
				}
				pos = Integer.valueOf(addr, base);
			} catch (Exception e) {
				throw new AsmErrorException("Invalid address of token : '" + token + "'", range);
			}
			Block b = new Block();
			b.start = pos;
			b.name = name;
			data.blocks.add(b);
		}

		return data;
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}

	private class BlockGetFunction extends Function {
		private boolean unsigned;
		private Block b;

		public BlockGetFunction(String name, Block b, boolean unsigned) {
			// No fixed argument count is given here; execute checks the count itself.
			super(name, null, NumberValue.invalid);
			this.b = b;
			this.unsigned = unsigned;
		}

		@Override
		public Value execute(Value[] values, EvaluationState state, SourceRange range) {
			int ofs = 0;
			// Going by the message, the first element is not counted as an argument; an optional
			// second element gives the byte offset within the block.
			if (values.length > 2)
				throw new AsmErrorException("Invalid number of arguments : " + (values.length - 1), range);
			if (values.length == 2) {
				ofs = values[1].getInt(range);
			}
			// Example: block start $10, offset argument 3 and C64FILE give file index 16+3+2=21.
			int filePosition = b.start + ofs + offset;
			if (filePosition < 0 || filePosition >= file.length)
				throw new AsmErrorException("index out of range : " + ofs, range);
			// Java bytes are signed, so 0xff reads as -1 here; the unsigned variant masks it to
			// 255.
			int byteValue = file[filePosition];
			if (unsigned) {
				byteValue &= 0xff;
			}
			return new NumberValue(byteValue);
		}

	}

	private static class BlockSizeFunction extends Function {
		private Block b;

		public BlockSizeFunction(String name, Block b) {
			super(name, 1, NumberValue.invalid);
			this.b = b;
		}

		@Override
		public Value execute(Value[] values, EvaluationState state, SourceRange range) {
			// Returns the length computed by templateToBlocks; the argument values are not read.
			return new NumberValue(b.length);
		}

	}

	/**
	 * Result of template parsing: the shared byte offset and the list of blocks.
	 */
	public static class BlockData {
		public int offset = 0;
		public List<Block> blocks = new ArrayList<Block>();
	}

	/**
	 * One named region of the file; length is filled in by templateToBlocks, not by parseBlocks.
	 */
	public static class Block {
		public int start;
		public int length;
		public String name;
	}

}
