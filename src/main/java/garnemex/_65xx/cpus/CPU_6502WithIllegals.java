/*
 * Builds the _6502 table from every documented row plus the undocumented mnemonics, all in the
 * same fifteen columns; the constructor runs once, for instance.
 */
package garnemex._65xx.cpus;

/**
 * The NMOS 6502 with the undocumented opcodes, one common name each. nop gets the extra modes.
 */
public class CPU_6502WithIllegals extends Cpu {

	public static final String name = "_6502";

	public static final CPU_6502WithIllegals instance = new CPU_6502WithIllegals();

	private CPU_6502WithIllegals() {
		super(name);
		// Copied first, so the rows put after it, nop among them, are the last put for their
		// mnemonic.
		mnemonics.putAll(CPU_6502NoIllegals.instance.mnemonics);
		//                               imp   imm    zp   zpx   zpy   abs   abx   aby   ind   izx   izy   rel   izp   iax   zpr
		mnemonics.put("ahx", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x9f,   -1,   -1, 0x93,   -1,   -1,   -1,   -1});
		// alr, anc, arr, sbx and xaa have only the imm column.
		mnemonics.put("alr", new int[] {  -1, 0x4b,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("anc", new int[] {  -1, 0x0b,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("arr", new int[] {  -1, 0x6b,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// dcp, isc, rla, rra, slo and sre share one layout: zp, zpx, abs, abx, aby, izx and izy.
		mnemonics.put("dcp", new int[] {  -1,   -1, 0xc7, 0xd7,   -1, 0xcf, 0xdf, 0xdb,   -1, 0xc3, 0xd3,   -1,   -1,   -1,   -1});
		mnemonics.put("isc", new int[] {  -1,   -1, 0xe7, 0xf7,   -1, 0xef, 0xff, 0xfb,   -1, 0xe3, 0xf3,   -1,   -1,   -1,   -1});
		mnemonics.put("las", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1, 0xbb,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// lax uses zpy and aby instead of zpx and abx.
		mnemonics.put("lax", new int[] {  -1, 0xab, 0xa7,   -1, 0xb7, 0xaf,   -1, 0xbf,   -1, 0xa3, 0xb3,   -1,   -1,   -1,   -1});
		// The documented imp entry stays, and imm, zp, zpx, abs and abx are added.
		mnemonics.put("nop", new int[] {0xea, 0x80, 0x04, 0x14,   -1, 0x0c, 0x1c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("rla", new int[] {  -1,   -1, 0x27, 0x37,   -1, 0x2f, 0x3f, 0x3b,   -1, 0x23, 0x33,   -1,   -1,   -1,   -1});
		mnemonics.put("rra", new int[] {  -1,   -1, 0x67, 0x77,   -1, 0x6f, 0x7f, 0x7b,   -1, 0x63, 0x73,   -1,   -1,   -1,   -1});
		// sax has zp, zpy, abs and izx, but no imm.
		mnemonics.put("sax", new int[] {  -1,   -1, 0x87,   -1, 0x97, 0x8f,   -1,   -1,   -1, 0x83,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sbx", new int[] {  -1, 0xcb,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// shx takes only aby and shy only abx; las and tas also take only aby.
		mnemonics.put("shx", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x9e,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("shy", new int[] {  -1,   -1,   -1,   -1,   -1,   -1, 0x9c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("slo", new int[] {  -1,   -1, 0x07, 0x17,   -1, 0x0f, 0x1f, 0x1b,   -1, 0x03, 0x13,   -1,   -1,   -1,   -1});
		mnemonics.put("sre", new int[] {  -1,   -1, 0x47, 0x57,   -1, 0x4f, 0x5f, 0x5b,   -1, 0x43, 0x53,   -1,   -1,   -1,   -1});
		mnemonics.put("tas", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x9b,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("xaa", new int[] {  -1, 0x8b,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
	}

}
