package garnemex.parsing.script.symbolstreams;

import java_cup.runtime.Symbol;

/**
 * Provides a stream of symbols for the CUP generated script parser
 */
public interface ISymbolStream {
    /**
     * Returns the next input symbol for the parser. A symbol with id sym.EOF ends the input.
     */
    Symbol nextSymbol();
}
