package garnemex._65xx.cpus;

/**
 * The C64 DTV: the 6502 with undocumented opcodes plus bra, sac and sir.
 */
public class CPU_DTV extends Cpu {

	public static final String name = "dtv";

	public static final CPU_DTV instance = new CPU_DTV();

	private CPU_DTV() {
		super(name);
		// Starts from the 6502 table with undocumented opcodes, so the puts below add bra, sac and
		// sir or replace an entry of the same name.
		mnemonics.putAll(CPU_6502WithIllegals.instance.mnemonics);
		//                               imp   imm    zp   zpx   zpy   abs   abx   aby   ind   izx   izy   rel   izp   iax   zpr
		mnemonics.put("bra", new int[] {  -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1, 0x12,   -1,   -1,   -1});
		// Columns follow the mode header above and -1 marks a mode the mnemonic lacks, so sac and
		// sir take only an immediate operand.
		mnemonics.put("sac", new int[] {  -1, 0x32,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
		mnemonics.put("sir", new int[] {  -1, 0x42,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1,   -1});
	}

}
