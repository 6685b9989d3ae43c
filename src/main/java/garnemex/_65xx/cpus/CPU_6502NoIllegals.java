/*
 * Fills the mnemonic table of the documented instruction set, mapping each mnemonic to fifteen
 * opcodes, one per resolved addressing mode id. Its single instance is made when the class is
 * first used. The _6502 and _65c02 cpus copy all its rows with putAll before putting their own.
 * The last three columns, izp, iax and zpr, are -1 in every row here; only the 65C02 table fills
 * them.
 */
package garnemex._65xx.cpus;

/**
 * The documented NMOS 6502 instruction set. Each array is indexed by the arg type id, -1 marks a
 * missing mode.
 */
public class CPU_6502NoIllegals extends Cpu {

	/**
	 * The cpu name handed to the base class; the other two sets use _6502 and _65c02.
	 */
	public static final String name = "_6502NoIllegals";

	/**
	 * The other cpus read instance.mnemonics in their constructors, which makes this class
	 * initialize and fill its rows first.
	 */
	public static final CPU_6502NoIllegals instance = new CPU_6502NoIllegals();

	/**
	 * Private, so the rows are filled once, for instance alone.
	 */
	private CPU_6502NoIllegals() {
		super(name);
		//                               imp   imm    zp   zpx   zpy   abs   abx   aby   ind   izx   izy   rel   izp   iax   zpr
		mnemonics.put("adc", new int[] {  -1, 0x69, 0x65, 0x75,   -1, 0x6d, 0x7d, 0x79,   -1, 0x61, 0x71,   -1,   -1,   -1,   -1});
		// and, eor, ora, lda, cmp and sbc share the adc layout: imm, zp, zpx, abs, abx, aby, izx
		// and izy.
		mnemonics.put("and", new int[] {  -1, 0x29, 0x25, 0x35,   -1, 0x2d, 0x3d, 0x39,   -1, 0x21, 0x31,   -1,   -1,   -1,   -1});
		// asl, lsr, rol and ror fill the imp column, id 0, for the form without operand, plus zp,
		// zpx, abs and abx.
		mnemonics.put("asl", new int[] {0x0a,   -1, 0x06, 0x16,   -1, 0x0e, 0x1e,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// Each branch fills only the rel column, id 11, the relative form an unresolvedAbsolute
		// can turn into.
		mnemonics.put("bcc", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x90,   -1,   -1,   -1});
		mnemonics.put("bcs", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0xb0,   -1,   -1,   -1});
		mnemonics.put("beq", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0xf0,   -1,   -1,   -1});
		// bit has only zp and abs.
		mnemonics.put("bit", new int[] {  -1,   -1, 0x24,   -1,   -1, 0x2c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("bmi", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x30,   -1,   -1,   -1});
		mnemonics.put("bne", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0xd0,   -1,   -1,   -1});
		mnemonics.put("bpl", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x10,   -1,   -1,   -1});
		// brk fills only the imp column, as do clc, cld, cli, clv, dex, dey, inx, iny, nop, pha,
		// php, pla, plp, rti, rts, sec, sed, sei and the transfer rows.
		mnemonics.put("brk", new int[] {0x00,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("bvc", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x50,   -1,   -1,   -1});
		mnemonics.put("bvs", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x70,   -1,   -1,   -1});
		mnemonics.put("clc", new int[] {0x18,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("cld", new int[] {0xd8,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("cli", new int[] {0x58,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("clv", new int[] {0xb8,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("cmp", new int[] {  -1, 0xc9, 0xc5, 0xd5,   -1, 0xcd, 0xdd, 0xd9,   -1, 0xc1, 0xd1,   -1,   -1,   -1,   -1});
		// cpx and cpy allow only imm, zp and abs.
		mnemonics.put("cpx", new int[] {  -1, 0xe0, 0xe4,   -1,   -1, 0xec,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("cpy", new int[] {  -1, 0xc0, 0xc4,   -1,   -1, 0xcc,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// dec and inc have no imp column here; the 65C02 table gives them one.
		mnemonics.put("dec", new int[] {  -1,   -1, 0xc6, 0xd6,   -1, 0xce, 0xde,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("dex", new int[] {0xca,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("dey", new int[] {0x88,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("eor", new int[] {  -1, 0x49, 0x45, 0x55,   -1, 0x4d, 0x5d, 0x59,   -1, 0x41, 0x51,   -1,   -1,   -1,   -1});
		mnemonics.put("inc", new int[] {  -1,   -1, 0xe6, 0xf6,   -1, 0xee, 0xfe,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("inx", new int[] {0xe8,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("iny", new int[] {0xc8,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// Besides its abs form, jmp is the only row with the ind column, id 8.
		mnemonics.put("jmp", new int[] {  -1,   -1,   -1,   -1,   -1, 0x4c,   -1,   -1, 0x6c,   -1,   -1,   -1,   -1,   -1,   -1});
		// jsr takes only abs.
		mnemonics.put("jsr", new int[] {  -1,   -1,   -1,   -1,   -1, 0x20,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("lda", new int[] {  -1, 0xa9, 0xa5, 0xb5,   -1, 0xad, 0xbd, 0xb9,   -1, 0xa1, 0xb1,   -1,   -1,   -1,   -1});
		// ldx uses zpy and aby where the other loads use zpx and abx; stx likewise uses zpy.
		mnemonics.put("ldx", new int[] {  -1, 0xa2, 0xa6,   -1, 0xb6, 0xae,   -1, 0xbe,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// ldy takes imm, zp, zpx, abs and abx.
		mnemonics.put("ldy", new int[] {  -1, 0xa0, 0xa4, 0xb4,   -1, 0xac, 0xbc,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("lsr", new int[] {0x4a,   -1, 0x46, 0x56,   -1, 0x4e, 0x5e,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// nop has only imp here; the _6502 set puts a wider nop row after copying this table.
		mnemonics.put("nop", new int[] {0xea,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("ora", new int[] {  -1, 0x09, 0x05, 0x15,   -1, 0x0d, 0x1d, 0x19,   -1, 0x01, 0x11,   -1,   -1,   -1,   -1});
		mnemonics.put("pha", new int[] {0x48,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("php", new int[] {0x08,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("pla", new int[] {0x68,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("plp", new int[] {0x28,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("rol", new int[] {0x2a,   -1, 0x26, 0x36,   -1, 0x2e, 0x3e,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("ror", new int[] {0x6a,   -1, 0x66, 0x76,   -1, 0x6e, 0x7e,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("rti", new int[] {0x40,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("rts", new int[] {0x60,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sbc", new int[] {  -1, 0xe9, 0xe5, 0xf5,   -1, 0xed, 0xfd, 0xf9,   -1, 0xe1, 0xf1,   -1,   -1,   -1,   -1});
		mnemonics.put("sec", new int[] {0x38,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sed", new int[] {0xf8,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sei", new int[] {0x78,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		// sta has the adc layout without imm, so an immediate store has no opcode.
		mnemonics.put("sta", new int[] {  -1,   -1, 0x85, 0x95,   -1, 0x8d, 0x9d, 0x99,   -1, 0x81, 0x91,   -1,   -1,   -1,   -1});
		// stx and sty have no absolute indexed column.
		mnemonics.put("stx", new int[] {  -1,   -1, 0x86,   -1, 0x96, 0x8e,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sty", new int[] {  -1,   -1, 0x84, 0x94,   -1, 0x8c,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("tax", new int[] {0xaa,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("tay", new int[] {0xa8,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("tsx", new int[] {0xba,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("txa", new int[] {0x8a,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("txs", new int[] {0x9a,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("tya", new int[] {0x98,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
	}

}
