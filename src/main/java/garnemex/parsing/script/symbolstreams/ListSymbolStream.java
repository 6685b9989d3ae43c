/*
 * Hands a prepared symbol list to the parser one symbol at a time, then reports end of input.
 */
package garnemex.parsing.script.symbolstreams;

import java.util.List;

import java_cup.runtime.Symbol;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.script.sym;

/**
 * Provides a list of symbols for the CUP generated script parser
 */
public class ListSymbolStream implements ISymbolStream {
    private int idx = 0;
    private List<Symbol> symbols;
    private IToken terminationToken;

    public ListSymbolStream(List<Symbol> symbols, IToken terminationToken) {
        this.symbols = symbols;
        this.terminationToken = terminationToken;
    }

    @Override
    public Symbol nextSymbol() {
        // Past the end, each call builds a new EOF symbol holding the termination token, so any
        // extra lookahead keeps seeing EOF.
        return idx>=symbols.size() ? new Symbol(sym.EOF, terminationToken) : symbols.get(idx++);
    }
}
