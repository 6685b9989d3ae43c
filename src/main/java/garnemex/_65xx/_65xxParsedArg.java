package garnemex._65xx;

import garnemex.pass.expressions.expr.ExprNode;

/**
 * An instruction argument as parsed: its addressing-mode type and up to two expressions.
 */
public class _65xxParsedArg {
    public _65xxArgType type;
    public ExprNode expr1;
    /**
     * This is null when built with one expression. zeropageRelative, with two arguments, needs
     * both.
     */
    public ExprNode expr2;

    public _65xxParsedArg(_65xxArgType type, ExprNode expr1) {
        this(type, expr1, null);
    }

    public _65xxParsedArg(_65xxArgType type, ExprNode expr1, ExprNode expr2) {
        this.type = type;
        this.expr1 = expr1;
        this.expr2 = expr2;
    }
}
