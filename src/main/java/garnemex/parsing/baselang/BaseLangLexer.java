package garnemex.parsing.baselang;
// PLACEHOLDER: compile-only, to be replaced by the real class.
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
public class BaseLangLexer implements ITokenStream {
    public BaseLangLexer(java.io.Reader reader) {}
    public void setFilename(String name) {}
    public void setState(garnemex.state.EvaluationState state) {}
    public IToken next() { return null; }
    public IToken getTerminatingToken() { return null; }
}
