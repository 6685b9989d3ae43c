/*
 * Checks the #if expression language through the preprocessor. ids keeps only the Id tokens that
 * survive preprocessing, so the result names the branches that were taken.
 */
package garnemex.parsing.preprocessor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.setup.KickAssemblerSetup;
import garnemex.state.EvaluationState;

public class PreprocessorExpressionParserTest {

    private final EvaluationState state = new EvaluationState();

    private String ids(String source) throws Exception {
        PreProcessor pp = KickAssemblerSetup.createPreprocessor("test.asm", new StringReader(source), state);
        StringBuilder ids = new StringBuilder();
        for (IToken t = pp.next(); !t.isEos(); t = pp.next())
            if (t.getType() == TokenType.Id) ids.append(t.getStringValue());
        return ids.toString();
    }

    @Test
    public void ifTakesBranch() throws Exception {
        assertEquals("yes", ids("#define A\n#if A && !B\nyes\n#else\nno\n#endif\n"));
    }

    @Test
    public void andBindsTighterThanOr() throws Exception {
        // A || (B && C) holds because A is defined, while (A || B) && C fails because C is not.
        assertEquals("yes", ids("#define A\n#if A || B && C\nyes\n#endif\n#if (A || B) && C\nno\n#endif\n"));
    }

    @Test
    public void syntaxError() throws Exception {
        ids("#if (A\n");
        // The unclosed parenthesis is reported through errorMgr rather than thrown.
        assertEquals("Syntax error", state.errorMgr.getErrors().get(0).getMessage());
    }
}
