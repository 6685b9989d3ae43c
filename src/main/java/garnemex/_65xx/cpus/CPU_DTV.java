package garnemex._65xx.cpus;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class CPU_DTV extends Cpu {
    public static final String name = "CPU_DTV";
    public static final CPU_DTV instance = new CPU_DTV();
    private CPU_DTV() { super(name); }
}
