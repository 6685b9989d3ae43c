/*
 * Models a 4x4 matrix of doubles as a script value. Its methods get, set and "*" sit in one static
 * function table shared by all matrices. Every method goes through MatrixFunction, which returns
 * the declared invalid result for an invalid receiver before the body runs. The first index of
 * entries is the row, both for printing and for multiplication. Multiplying by a matrix gives a
 * new MatrixValue, and multiplying by a vector applies a homogeneous transform and gives a
 * VectorValue.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valuerep.MatrixRep;
import garnemex.pass.valuerep.ValueRepresentation;
import garnemex.pass.valuerep.VectorRep;
import garnemex.state.EvaluationState;

public class MatrixValue extends LockableValue {
    /**
     * Shared invalid matrix built by the private constructor; it is also the declared invalid
     * result of "*".
     */
    public static MatrixValue invalid = new MatrixValue();

    /**
     * Indexed [row][column]; outOfBoundCheck accepts only 0..3 on either axis.
     */
    private double[][] entries = new double[4][4];

    static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
    static {
        // Takes three arguments with the receiver first; x picks the row and y the column of the
        // returned entry.
        functions.add(new MatrixFunction("get",3,NumberValue.invalid,false) {
            @Override
            protected Value f(MatrixValue me, SourceRange range, Value... args) {
                int x = args[1].getInt(range);
                int y = args[2].getInt(range);
                me.outOfBoundCheck(x, y, range);
                return new NumberValue(me.entries[x][y]);
            }
        });
        functions.add(new MatrixFunction("set",4,null,true) {
            @Override
            protected Value f(MatrixValue me, SourceRange range, Value... args) {
                me.ensureNotLocked(range);
                // An invalid index or value does not raise an error; it turns the receiver itself
                // invalid, and the receiver is returned.
                if (args[1].isInvalid() || args[2].isInvalid() || args[3].isInvalid()) {
                    me.setInvalid();
                    return me;
                }

                int x = args[1].getInt(range);
                int y = args[2].getInt(range);
                double value = args[3].getDouble(range);

                me.outOfBoundCheck(x, y, range);
                // Writes into this instance in place, which matches the mutatesArgs flag of true
                // given to this function.
                me.entries[x][y] = value;
                return me;
            }
        });
        functions.add(new MatrixFunction("*",2,invalid,false) {
            @Override
            protected Value f(MatrixValue me, SourceRange range, Value... args) {
                // A matrix operand is tried before a vector, so an operand that offers both
                // representations is multiplied as a matrix.
                if (MatrixRep.hasMatrix(args[1])) {
                    return me.matrixMatrixMul(me.entries, MatrixRep.getMatrix(args[1], range));
                }
                else if (VectorRep.hasVector(args[1])) {
                    return me.matrixVectorMul(me.entries, VectorRep.getVector(args[1], range));
                }
                else {
                    // Any other operand type raises an error naming that type, rather than giving
                    // the invalid result.
                    throw new AsmErrorException("Can't multiply a matrix with an object of type " + args[1].getType(), range);
                }
            }
        });
    }

    private MatrixValue() {
        this.setInvalid();
    }

    /**
     * Copies element by element, so later writes to d do not reach this value; d must have at
     * least four rows of four entries.
     */
    public MatrixValue(double[][] d) {
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                entries[x][y] = d[x][y];
            }
        }
    }

    @Override
    public String getType() {
        return "Matrix";
    }

    @Override
    public Object getRepresentation(ValueRepresentation rep) {
        if (rep == MatrixRep.representation) {
            // Hands out the live entries array, so writes through it change this matrix.
            return entries;
        }
        return null;
    }

    @Override
    public boolean hasString() {
        return true;
    }

    @Override
    public String getString(SourceRange range) {
        if (this.isInvalid())
            return "<<Invalid StringMatrix>>";
        else {
            StringBuffer ret = new StringBuffer();
            ret.append("[");
            // Prints row by row, each row as a bracketed list; the identity matrix prints as
            // [[1.0,0.0,0.0,0.0],[0.0,1.0,0.0,0.0],...] because doubles are appended in
            // Double.toString form.
            for (int y = 0; y < 4; y++) {
                if (y != 0)
                    ret.append(",");
                ret.append("[");
                for (int x = 0; x < 4; x++) {
                    if (x != 0)
                        ret.append(",");
                    ret.append(entries[y][x]);
                }
                ret.append("]");
            }
            ret.append("]");
            return ret.toString();
        }
    }

    // 
    // Function table
    // 

    @Override
    public FunctionTable getFunctions() {
        return functions;
    }

    private Value matrixMatrixMul(double[][] a, double[][] b) {
        double[][] ret = new double[4][4];

        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                for (int c = 0; c < 4; c++) {
                    // Standard product: entry (x, y) sums row x of a times column y of b into the
                    // zero-filled ret.
                    ret[x][y] += a[x][c]*b[c][y];
                }
            }
        }

        return new MatrixValue(ret);
    }

    private Value matrixVectorMul(double[][] a, double[] b) {
        double[] ret = new double[4];

        // Reads b only at indices 0..2 and takes 1 as the fourth component, so column 3 of a acts
        // as a translation; with an identity upper block, a[0][3] = 5 and row 3 = (0,0,0,1), the
        // point (1,2,3) maps to (6,2,3).
        ret[0] = b[0]*a[0][0] + b[1]*a[0][1] + b[2]*a[0][2] + 1*a[0][3];
        ret[1] = b[0]*a[1][0] + b[1]*a[1][1] + b[2]*a[1][2] + 1*a[1][3];
        ret[2] = b[0]*a[2][0] + b[1]*a[2][1] + b[2]*a[2][2] + 1*a[2][3];
        ret[3] = b[0]*a[3][0] + b[1]*a[3][1] + b[2]*a[3][2] + 1*a[3][3];

        // Divides by the computed w. If row 3 is (0,0,0,2), every coordinate is halved; a w of
        // zero gives infinite or NaN coordinates under double arithmetic.
        return new VectorValue(ret[0]/ret[3],ret[1]/ret[3],ret[2]/ret[3]);
    }

    private void outOfBoundCheck(int x, int y, SourceRange range) throws AsmException {
        // Accepts 0..3 on both axes; (4,0) or (-1,2) raises an error that names both indices.
        if (x < 0 || 4 <= x || y < 0 || 4 <= y) {
            throw new AsmErrorException("Index out of bound (" + x + "," + y + ")", range);
        }
    }

    //
    // Locking functions
    //

    @Override
    public void lock(SourceRange range) {
        // Only sets the flag and leaves the entries as they are; set consults it through
        // ensureNotLocked.
        isLocked = true;
    }

    @Override
    public String toString() {
        return "MatrixValue";
    }

    /*
     * Matrix Functions
     */
    static abstract class MatrixFunction extends Function {
        public MatrixFunction(String name, Integer numArgs, Value invalidResult, 
                boolean mutatesArgs) {
            super(name, numArgs, invalidResult, mutatesArgs);
        }
        @Override
        public Value execute(Value[] args, EvaluationState evalState, SourceRange range) {
            // args[0] is the receiver; an invalid one short-circuits to the invalid result, so the
            // f bodies run only on a valid matrix.
            MatrixValue me = ((MatrixValue)args[0]);
            if (me.isInvalid())
                return getInvalidResult(args);
            return f(me, range, args);
        }
        protected abstract Value f(MatrixValue me, SourceRange range, Value... args);
    };

}
