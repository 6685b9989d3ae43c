package garnemex._65xx.cpus;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class CPU_65C02 extends Cpu {
    public static final String name = "CPU_65C02";
    public static final CPU_65C02 instance = new CPU_65C02();
    private CPU_65C02() { super(name); }
}
