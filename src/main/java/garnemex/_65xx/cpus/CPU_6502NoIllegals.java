package garnemex._65xx.cpus;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class CPU_6502NoIllegals extends Cpu {
    public static final String name = "CPU_6502NoIllegals";
    public static final CPU_6502NoIllegals instance = new CPU_6502NoIllegals();
    private CPU_6502NoIllegals() { super(name); }
}
