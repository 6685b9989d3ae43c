/*
 * Abstract base for directives built with a source range, which it simply hands on to Directive.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;

abstract public class AsmDirective extends Directive {

    public AsmDirective(SourceRange range) {
        super(range);
    }

}
