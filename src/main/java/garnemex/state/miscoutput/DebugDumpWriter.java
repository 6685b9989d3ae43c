package garnemex.state.miscoutput;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class DebugDumpWriter {
    public static void writePrg(String filename, garnemex.state.EvaluationState state, boolean isDefaultFile) {}
}
