package garnemex.state.libraries;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class VectorLibrary implements ILibrary {
    public String getName() { return "VectorLibrary"; }
    public java.util.List<LibConstant> getConstants() { return new java.util.ArrayList<>(); }
    public java.util.List<garnemex.pass.function.Function> getFunctions() { return new java.util.ArrayList<>(); }

}
