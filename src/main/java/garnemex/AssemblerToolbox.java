package garnemex;
// PLACEHOLDER: compile-only, to be replaced by the real class.
public class AssemblerToolbox {
    public static garnemex.pass.asmnode.AsmNode loadAndLexOrError(String fileName, garnemex.state.EvaluationState state, garnemex.parsing.sourcelocation.SourceRange range) { return null; }
}
