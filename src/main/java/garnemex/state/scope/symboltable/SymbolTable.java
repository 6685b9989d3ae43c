/*
 * Keeps an ordered list of symbol initializers and hands out index handles into it, and each
 * handle's index is that symbol's slot in every page. createPage runs the initializers in order to
 * fill a fresh array, and setCurrentPage or replaceCurrentPage installs a page that handles then
 * read through getValueHolder(). A page only covers symbols added before it was created, so
 * setCurrentPage rejects a page whose length no longer matches.
 */
package garnemex.state.scope.symboltable;

import java.util.ArrayList;
import java.util.List;

import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.ScopePosition;

public class SymbolTable implements ISymbolTable {
    /**
     * Position in this list is the symbol's slot index; entries are only appended or replaced in
     * place, so indices stay stable.
     */
    private List<ISymbolInitializer> symbolInitializers = new ArrayList<>();
    private IValueHolder[] currentPage;


    @Override
    public ISymbolPageIdx addValue(ISymbolInitializer initializer, ScopePosition scopePosition) {
        symbolInitializers.add(initializer);
        // The new entry is last, so size-1 is its index; for example, the third add yields index
        // 2.
        return new SymbolPageIndex(symbolInitializers.size()-1, scopePosition);
    }

    @Override
    public IValueHolder[] createPage() {
        IValueHolder[] holders = new IValueHolder[symbolInitializers.size()];
        // each initializer gets the partly filled page, so it can see the holders created before it
        for(int i=0, size=symbolInitializers.size();i<size;++i) {
            holders[i] = symbolInitializers.get(i).init(holders);
        }
        return holders;
    }

    @Override
    public void setCurrentPage(IValueHolder[] currentPage) {
        // A null page is accepted and clears the current page.
        if(currentPage!=null && currentPage.length!=symbolInitializers.size()) {
            throw new RuntimeException("invalid symbolpagelenght!");
        }
        this.currentPage = currentPage;
    }

    @Override
    public IValueHolder[] getCurrentPage() {
        return currentPage;
    }

    @Override
    public IValueHolder[] replaceCurrentPage(IValueHolder[] currentPage) {
        IValueHolder[] previousPage = this.currentPage;
        this.currentPage = currentPage;
        return previousPage;
    }

    private class SymbolPageIndex implements ISymbolPageIdx {
        private int idx;
        /**
         * New symbols start undefined until a caller sets another status.
         */
        private SymbolStatus symbolStatus = SymbolStatus.undefined;
        private ScopePosition scopePosition;
        private boolean isScopeExposed;

        public SymbolPageIndex(int idx, ScopePosition scopePosition) {
            this.idx = idx;
            this.scopePosition = scopePosition;
        }

        @Override
        public ISymbolTable getSymbolTable() {
            return SymbolTable.this;
        }

        @Override
        public SymbolStatus getStatus() {
            return symbolStatus;
        }

        @Override
        public ISymbolPageIdx setStatus(SymbolStatus symbolStatus) {
            this.symbolStatus = symbolStatus;
            return this;
        }

        @Override
        public ScopePosition getScopePosition() {
            return scopePosition;
        }


        @Override
        public ISymbolPageIdx replaceInitializer(ISymbolInitializer initializer) {
            // Only pages created afterwards see this; existing pages keep the holder built by the
            // old initializer.
            SymbolTable.this.symbolInitializers.set(idx, initializer);
            return this;
        }

        @Override
        public ISymbolPageIdx setIsScopeExposed(boolean isScopeExposed) {
            this.isScopeExposed = isScopeExposed;
            return this;
        }

        @Override
        public boolean isScopeExposed() {
            return isScopeExposed;
        }

        @Override
        public IValueHolder getValueHolder() {
            // Reads the current page, so it throws NullPointerException if no page is set.
            return SymbolTable.this.currentPage[idx];
        }

        @Override
        public IValueHolder getValueHolder(IValueHolder[] holders) {
            return holders[idx];
        }
    }
}
