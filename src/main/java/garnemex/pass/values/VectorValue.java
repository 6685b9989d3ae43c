/*
 * Represents an immutable three-component vector of doubles as a script value, and builds the
 * operator and method table shared by all vectors. The static block adds element access, dot
 * product or scaling, component-wise addition and subtraction, division by a number, cross product
 * and exact equality to the standard functions. Vector arguments of the two-vector functions are
 * read through VectorRep, so the other operand need only offer a vector representation.
 * getRepresentation hands out a copy of the components so the vector itself is never changed.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.VectorDoubleFunction;
import garnemex.pass.function.VectorFunction;
import garnemex.pass.function.VectorX2Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valuerep.ValueRepresentation;
import garnemex.pass.valuerep.VectorRep;
import garnemex.state.EvaluationState;

@SuppressWarnings("Duplicates")
public class VectorValue extends ImmutableValue {
    /**
     * Shared invalid sentinel. It is declared before functions and the static block, so it is
     * already non-null when the block passes it to the function constructors.
     */
    public static VectorValue invalid = new VectorValue();
    /**
     * Always exactly three components in x, y, z order; the private invalid constructor leaves all
     * three at zero.
     */
    private double[] values= new double[3];
    /**
     * One table for every vector, seeded with the standard functions and extended by the static
     * block below.
     */
    static FunctionTable functions = new StdFunctionTable(getStandardFunctions());

    static {
        // Only indices 0 to 2 are accepted, so get(3) or get(-1) raises an error naming the index
        // rather than an array exception.
        functions.add(new Function("get", 2, NumberValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange source) {
                VectorValue v = (VectorValue) args[0];
                int index = args[1].getInt(source);
                if (index < 0 || 3 <= index) {
                    throw new AsmErrorException("Invalid index : " + index, source);
                }
                return new NumberValue(v.values[index]);
            }
        });
        // With a vector operand this is the dot product, e.g. (1,2,3)*(4,5,6) = 4+10+18 = 32; with
        // a number it scales, e.g. (1,2,3)*2 = (2,4,6); anything else is an error.
        functions.add(new Function("*", 2, InvalidValue.instance) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange source) {
                VectorValue v = (VectorValue) args[0];
                double[] values = v.values;

                if (VectorRep.hasVector(args[1])) {
                    double[] value2 = VectorRep.getVector(args[1], source);
                    return new NumberValue(
                        values[0] * value2[0] +
                        values[1] * value2[1] +
                        values[2] * value2[2]
                    );
                }else if(args[1].hasDouble()){
                    double f = args[1].getDouble(source);
                    return new VectorValue(values[0] * f, values[1] * f, values[2] * f);
                } else {
                    throw new AsmErrorException("Invalid argument. Can't get vector or number representation.", source);
                }
            }
        });
        functions.add(new VectorFunction("getX", NumberValue.invalid){
            protected Value f(double[] vector) {
                return new NumberValue(vector[0]);
            }
        });
        functions.add(new VectorFunction("getY", NumberValue.invalid){
            protected Value f(double[] vector) {
                return new NumberValue(vector[1]);
            }
        });
        functions.add(new VectorFunction("getZ", NumberValue.invalid){
            protected Value f(double[] vector) {
                return new NumberValue(vector[2]);
            }
        });
        // Adds component by component, e.g. (1,2,3)+(4,5,6) = (5,7,9); subtraction below works the
        // same way.
        functions.add(new VectorX2Function("+", invalid) {
            protected Value f(double[] value1, double[] value2) {
                return new VectorValue(
                    value1[0]+value2[0],
                    value1[1]+value2[1],
                    value1[2]+value2[2]
                );
            }
        });
        functions.add(new VectorX2Function("-", invalid) {
            protected Value f(double[] value1, double[] value2) {
                return new VectorValue(
                    value1[0]-value2[0],
                    value1[1]-value2[1],
                    value1[2]-value2[2]
                );
            }
        });
        // Division by zero is not checked, so the result follows IEEE rules and gives Infinity or
        // NaN components.
        functions.add(new VectorDoubleFunction("/", invalid) {
            protected Value f(double[] v, double n) {
                return new VectorValue(
                    v[0]/n,
                    v[1]/n,
                    v[2]/n
                );
            }
        });
        // Cross product: (1,0,0) X (0,1,0) gives x3 = 0*0-0*1 = 0, y3 = 0*0-1*0 = 0, z3 = 1*1-0*0
        // = 1, i.e. (0,0,1).
        functions.add(new VectorX2Function("X", invalid){
            protected Value f(double[] value1, double[] value2) {
                double x1 = value1[0], y1 = value1[1], z1 = value1[2];
                double x2 = value2[0], y2 = value2[1], z2 = value2[2];
                double x3 = y1 * z2 - z1 * y2;
                double y3 = z1 * x2 - x1 * z2;
                double z3 = x1 * y2 - y1 * x2;
                return new VectorValue(
                    x3,
                    y3,
                    z3
                );
            }
        });
        // Compares doubles exactly with no tolerance, so a component computed as 0.1+0.2 does not
        // equal 0.3.
        functions.add(new VectorX2Function("==", BooleanValue.invalid){
            protected Value f(double[] value1, double[] value2) {
                return BooleanValue.get(
                    value1[0] == value2[0] && 
                    value1[1] == value2[1] && 
                    value1[2] == value2[2]
                );
            }
        });
        functions.add(new VectorX2Function("!=", BooleanValue.invalid){
            protected Value f(double[] value1, double[] value2) {
                return BooleanValue.get(
                    value1[0] != value2[0] || 
                    value1[1] != value2[1] || 
                    value1[2] != value2[2]
                );
            }
        });
    }

    private VectorValue() {
        setInvalid();
    }

    /**
     * Copies only the first three elements; a shorter array throws ArrayIndexOutOfBoundsException,
     * and later changes to the caller's array do not reach this vector.
     */
    public VectorValue(double[] value) {
        for (int i = 0; i < 3; i++)
            values[i] = value[i];
    }

    public VectorValue(double x, double y, double z) {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    public String getType() {
        return "Vector";
    }

    public Object getRepresentation(ValueRepresentation desiredRep) throws AsmException {
        if (desiredRep == VectorRep.representation) {
            // Returns a clone, so callers that modify the array cannot alter this immutable
            // vector.
            return values.clone();
        }
        return null;
    }

    public boolean hasString() {
        return true;
    }

    public String getString(SourceRange source) {
        return isInvalid() ? "<<Invalid Vector>>" : "("+values[0]+","+values[1]+","+values[2]+")";
    }

    public FunctionTable getFunctions() {
        return functions;
    }

    public String toString() {
        return "Vector("+values[0] +","+ values[1] +","+ values[2] +")";
    }
}
