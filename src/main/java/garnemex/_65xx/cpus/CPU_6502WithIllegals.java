package garnemex._65xx.cpus;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class CPU_6502WithIllegals extends Cpu {
    public static final String name = "CPU_6502WithIllegals";
    public static final CPU_6502WithIllegals instance = new CPU_6502WithIllegals();
    private CPU_6502WithIllegals() { super(name); }
}
