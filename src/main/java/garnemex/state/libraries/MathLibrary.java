package garnemex.state.libraries;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class MathLibrary implements ILibrary {
    public String getName() { return "MathLibrary"; }
    public java.util.List<LibConstant> getConstants() { return new java.util.ArrayList<>(); }
    public java.util.List<garnemex.pass.function.Function> getFunctions() { return new java.util.ArrayList<>(); }
    public static void setSeed(long seed) {}
    public static java.util.Random getRandomGenerator() { return new java.util.Random(); }
}
