package garnemex.state;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class AssertManager {
    public void madeAssert(boolean failed) {}
}
