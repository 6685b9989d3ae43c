/*
 * Registers Vector(x, y, z), built from three double arguments through a DoubleX3Function
 * subclass, and Matrix(), which builds a 4x4 identity matrix.
 */
package garnemex.state.libraries;

import java.util.ArrayList;
import java.util.List;

import garnemex.pass.function.DoubleX3Function;
import garnemex.pass.function.Function;
import garnemex.pass.function.special.Function0Arg;
import garnemex.pass.values.MatrixValue;
import garnemex.pass.values.Value;
import garnemex.pass.values.VectorValue;

public class VectorLibrary implements ILibrary {

    @Override
    public List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        functions.add(new DoubleX3Function("Vector", VectorValue.invalid) {
            @Override
            protected Value f(double x, double y, double z) {
                return new VectorValue(x, y, z);
            }
        });
        // A new identity matrix on every call, because set changes a matrix in place.
        functions.add(new Function0Arg("Matrix", MatrixValue.invalid, range -> {
            // A new double[4][4] is all zeros, so setting only the diagonal d[0][0] to d[3][3] to
            // 1 gives the identity.
            double[][] d = new double[4][4];
            for (int i = 0; i < 4; i++) {
                d[i][i] = 1;
            }
            return new MatrixValue(d);
        }));
        return functions;
    }
}
