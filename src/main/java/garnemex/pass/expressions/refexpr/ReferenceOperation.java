/*
 * Names how a reference is used as two flags, read only, write only or both, queried through
 * read() and write().
 */
package garnemex.pass.expressions.refexpr;

public enum ReferenceOperation {
    read(true, false),
    write(false, true),
    readAndWrite(true, true);
    
    private boolean reads, writes;
    
    ReferenceOperation(boolean reads, boolean writes) {
        this.reads = reads;
        this.writes = writes;
    }
    
    public boolean read() { return reads; }
    public boolean write() { return writes; }
}
