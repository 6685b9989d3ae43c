/*
 * Checks the script expression parser on single-line sources. Each source is lexed up to its first
 * newline and handed to ExprParser, and eval returns the numeric result. The tests cover operator
 * precedence, postfix operators, statements, lists and syntax errors.
 */
package garnemex.parsing.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.expr.ValOperator2Arg;
import garnemex.pass.expressions.stmt.ConstDeclaration;
import garnemex.pass.expressions.stmt.VariableDeclaration;
import garnemex.setup.KickAssemblerSetup;
import garnemex.state.EvaluationState;

public class ScriptExpressionParserTest {

    private final EvaluationState state = new EvaluationState();

    private TokenStreamList tokens(String source) throws Exception {
        return KickAssemblerSetup.getLexer("test.asm", new StringReader(source), state).getUntilNl();
    }

    private double eval(String source) throws Exception {
        return ExprParser.parse(tokens(source), state).evaluate(state).getDouble(null);
    }

    @Test
    public void precedenceAndGrouping() throws Exception {
        // The expected values trace the precedence rules. 10-4-3 groups left, giving 3. 1+2<<1 is
        // (1+2)<<1 = 6. 4|1&2 is 4|0 = 4. <511+1 takes the low byte first, 255+1 = 256.
        assertEquals(7, eval("1+2*3"));
        assertEquals(3, eval("10-4-3"));
        assertEquals(9, eval("[1+2]*(3)"));
        assertEquals(6, eval("1+2<<1"));
        assertEquals(4, eval("4|1&2"));
        assertEquals(256, eval("<511+1"));
        assertEquals(5, eval("1<2 ? 5 : 6"));
    }

    @Test
    public void postfixBindsTighterThanPrefix() throws Exception {
        ExprNode index = ExprParser.parse(tokens("a.b(1)[2]"), state);
        assertInstanceOf(ValOperator2Arg.class, index);
        // The left operand of [2] is the whole call a.b(1), read through the private expr1 field.
        Field expr1 = ValOperator2Arg.class.getDeclaredField("expr1");
        expr1.setAccessible(true);
        assertEquals("obj.b()", expr1.get(index).toString());
        // The minus is the outermost node, applied after x.y.
        assertEquals("obj.-()", ExprParser.parse(tokens("-x.y"), state).toString());
    }

    @Test
    public void statements() throws Exception {
        assertInstanceOf(VariableDeclaration.class, ExprParser.parseStmt(tokens("var i = 0"), state));
        assertInstanceOf(VariableDeclaration.class, ExprParser.parseStmt(tokens("var i"), state));
        assertInstanceOf(ConstDeclaration.class, ExprParser.parseStmt(tokens("const k = 2"), state));
    }

    @Test
    public void lists() throws Exception {
        // Empty slots around the commas come back as null entries, giving three entries.
        List<ExprNode> entries = ExprParser.parseOptEntryExprList(tokens(",2,"), state);
        assertEquals(3, entries.size());
        assertNull(entries.get(0));
        assertNull(entries.get(2));
        assertEquals(Arrays.asList("a", "b"), ExprParser.parseOptIdList(tokens("a, b"), state));
        assertEquals(0, ExprParser.parseOptExprList(tokens(""), state).size());
    }

    @Test
    public void syntaxError() throws Exception {
        // Two values with no operator between them make parse return null and record the error.
        assertNull(ExprParser.parse(tokens("1 2"), state));
        assertEquals("Syntax error", state.errorMgr.getErrors().get(0).getMessage());
    }
}
