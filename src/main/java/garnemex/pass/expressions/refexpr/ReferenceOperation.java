package garnemex.pass.expressions.refexpr;

/**
 * Tells a reference whether it is read, written, or both.
 */
public enum ReferenceOperation {
    read(true, false),
    write(false, true),
    readAndWrite(true, true);
    
    private boolean xread, xwrite;
    
    ReferenceOperation(boolean xread, boolean xwrite) {
        this.xread = xread;
        this.xwrite = xwrite;
    }
    
    public boolean read() { return xread; }
    public boolean write() { return xwrite; }
}
