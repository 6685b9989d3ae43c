/*
 * Builds the _65c02 table in three steps. It copies the documented rows, then puts whole rows for
 * new mnemonics and for those whose modes differ, then generates 32 numbered rows in a loop. Each
 * step may put back a mnemonic set by an earlier one.
 */
package garnemex._65xx.cpus;

import garnemex._65xx._65xxArgType;

import java.util.Arrays;

/**
 * The 65C02: the documented 6502 set, the changed mnemonics given in full, and rmb, smb, bbr and
 * bbs 0-7.
 */
public class CPU_65C02 extends Cpu {

	public static final String name = "_65c02";

	public static final CPU_65C02 instance = new CPU_65C02();

	private CPU_65C02() {
		super(name);
		// Copied from the documented set, not the _6502 one, so no undocumented mnemonic is in
		// this table.
		mnemonics.putAll(CPU_6502NoIllegals.instance.mnemonics);
		//                               imp   imm    zp   zpx   zpy   abs   abx   aby   ind   izx   izy   rel   izp   iax   zpr
		mnemonics.put("adc", new int[] {  -1, 0x69, 0x65, 0x75,   -1, 0x6d, 0x7d, 0x79,   -1, 0x61, 0x71,   -1, 0x72,   -1,   -1});
		// Most rows put again here differ only by the izp column, id 12.
		mnemonics.put("and", new int[] {  -1, 0x29, 0x25, 0x35,   -1, 0x2d, 0x3d, 0x39,   -1, 0x21, 0x31,   -1, 0x32,   -1,   -1});
		// bit gains imm, zpx and abx.
		mnemonics.put("bit", new int[] {  -1, 0x89, 0x24, 0x34,   -1, 0x2c, 0x3c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("bra", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x80,   -1,   -1,   -1});
		mnemonics.put("cmp", new int[] {  -1, 0xc9, 0xc5, 0xd5,   -1, 0xcd, 0xdd, 0xd9,   -1, 0xc1, 0xd1,   -1, 0xd2,   -1,   -1});
		// dec and inc gain the imp column.
		mnemonics.put("dec", new int[] {0x3a,   -1, 0xc6, 0xd6,   -1, 0xce, 0xde,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("eor", new int[] {  -1, 0x49, 0x45, 0x55,   -1, 0x4d, 0x5d, 0x59,   -1, 0x41, 0x51,   -1, 0x52,   -1,   -1});
		mnemonics.put("inc", new int[] {0x1a,   -1, 0xe6, 0xf6,   -1, 0xee, 0xfe,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// jmp gains the iax column, id 13.
		mnemonics.put("jmp", new int[] {  -1,   -1,   -1,   -1,   -1, 0x4c,   -1,   -1, 0x6c,   -1,   -1,   -1,   -1, 0x7c,   -1});
		mnemonics.put("lda", new int[] {  -1, 0xa9, 0xa5, 0xb5,   -1, 0xad, 0xbd, 0xb9,   -1, 0xa1, 0xb1,   -1, 0xb2,   -1,   -1});
		mnemonics.put("ora", new int[] {  -1, 0x09, 0x05, 0x15,   -1, 0x0d, 0x1d, 0x19,   -1, 0x01, 0x11,   -1, 0x12,   -1,   -1});
		mnemonics.put("phx", new int[] {0xda,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("phy", new int[] {0x5a,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("plx", new int[] {0xfa,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("ply", new int[] {0x7a,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sbc", new int[] {  -1, 0xe9, 0xe5, 0xf5,   -1, 0xed, 0xfd, 0xf9,   -1, 0xe1, 0xf1,   -1, 0xf2,   -1,   -1});
		mnemonics.put("sta", new int[] {  -1,   -1, 0x85, 0x95,   -1, 0x8d, 0x9d, 0x99,   -1, 0x81, 0x91,   -1, 0x92,   -1,   -1});
		// stz takes zp, zpx, abs and abx; trb and tsb take zp and abs.
		mnemonics.put("stz", new int[] {  -1,   -1, 0x64, 0x74,   -1, 0x9c, 0x9e,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("trb", new int[] {  -1,   -1, 0x14,   -1,   -1, 0x1c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("tsb", new int[] {  -1,   -1, 0x04,   -1,   -1, 0x0c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// For i = 3: rmb3 gets 0x37, smb3 0xb7, bbr3 0x3f and bbs3 0xbf.
		for (int i = 0; i < 8; i++) {
			put("rmb" + i, _65xxArgType.zeropage, 0x07 + (i << 4));
			put("smb" + i, _65xxArgType.zeropage, 0x87 + (i << 4));
			// bbr and bbs use zeropageRelative, id 14, the mode with two arguments.
			put("bbr" + i, _65xxArgType.zeropageRelative, 0x0f + (i << 4));
			put("bbs" + i, _65xxArgType.zeropageRelative, 0x8f + (i << 4));
		}
	}

	/**
	 * Makes a row with one opcode: fifteen -1 entries, then the opcode at the mode's id.
	 */
	private void put(String mnemonic, _65xxArgType argType, int opcode) {
		int[] modes = new int[15];
		Arrays.fill(modes, -1);
		// The type must be resolved, because a negative id would throw
		// ArrayIndexOutOfBoundsException.
		modes[argType.getIdNo()] = opcode;
		mnemonics.put(mnemonic, modes);
	}

}
