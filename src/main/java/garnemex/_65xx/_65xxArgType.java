/*
 * Lists the addressing modes with their id, operand size and argument count. Resolved ids run 0 to
 * 14, one for each column of the cpu tables.
 */
package garnemex._65xx;

/**
 * Addressing modes. The id indexes the opcode tables of the cpus. Unresolved types have negative
 * ids and are turned into one of their zp, abs or rel forms once the value is known.
 */
public enum _65xxArgType {
    /**
     * The second number is the size: 0 here, 1 for immediate, zero-page and relative forms, 2 for
     * absolute, indirect and indirectX forms.
     */
    noArgument(0, 0),
    immediate(1, 1),
    zeropage(2, 1),
    zeropageX(3, 1),
    zeropageY(4, 1),
    absolute(5, 2),
    absoluteX(6, 2),
    absoluteY(7, 2),
    indirect(8, 2),
    indirectZeropageX(9, 1),
    indirectZeropageY(10, 1),
    relative(11, 1),
    indirectZeropage(12, 1),
    indirectX(13, 2),
    /**
     * The only mode given a third value: two arguments in two bytes. Every other mode reports one
     * argument.
     */
    zeropageRelative(14, 2, 2),
    /**
     * Unresolved modes must follow the forms they name, since an enum constant can't refer to a
     * later one. Only unresolvedAbsolute has a relative form.
     */
    unresolvedAbsolute(-1, zeropage, absolute, relative),
    unresolvedAbsoluteX(-2, zeropageX, absoluteX, null),
    unresolvedAbsoluteY(-3, zeropageY, absoluteY, null),
    unresolvedIndirect(-4, indirectZeropage, indirect, null),
    unresolvedIndirectX(-5, indirectZeropageX, indirectX, null);

    private final int idNo;
    private final int byteSize;
    private final int noOfArg;
    private final boolean resolved;
    private final _65xxArgType zpForm;
    private final _65xxArgType absForm;
    private final _65xxArgType relForm;

    _65xxArgType(int idNo, int byteSize) {
        this(idNo, byteSize, 1);
    }

    _65xxArgType(int idNo, int byteSize, int noOfArg) {
        this.idNo = idNo;
        this.byteSize = byteSize;
        this.noOfArg = noOfArg;
        this.resolved = true;
        this.zpForm = null;
        this.absForm = null;
        this.relForm = null;
    }

    _65xxArgType(int idNo, _65xxArgType zpForm, _65xxArgType absForm, _65xxArgType relForm) {
        this.idNo = idNo;
        // Sized as the absolute form until resolved; for example, unresolvedAbsoluteX takes
        // absoluteX's 2 bytes.
        this.byteSize = absForm.byteSize;
        this.noOfArg = 1;
        this.resolved = false;
        this.zpForm = zpForm;
        this.absForm = absForm;
        this.relForm = relForm;
    }

    public int getIdNo() {
        return idNo;
    }

    public int getByteSize() {
        return byteSize;
    }

    public int getNoOfArg() {
        return noOfArg;
    }

    public boolean isResolved() {
        return resolved;
    }

    public _65xxArgType getZpForm() {
        return zpForm;
    }

    public _65xxArgType getAbsForm() {
        return absForm;
    }

    public _65xxArgType getRelForm() {
        return relForm;
    }
}
