/*
 * Gives typed access to a value's matrix representation, held as rows of doubles. getMatrix looks
 * it up under the shared key, casts it, and reports an assembler error naming the value's type
 * when the lookup gives null.
 */
package garnemex.pass.valuerep;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;

public class MatrixRep {
	public static ValueRepresentation representation = new ValueRepresentation("matrix");


	public static boolean hasMatrix(Value v){
		return v.hasRepresentation(representation);
	}
	public static double[][] getMatrix(Value v, SourceRange range) {
		double[][] matrix=(double[][]) v.getRepresentation(representation);
		if(matrix==null) throw new AsmErrorException(new AsmError("Can't get a matrix from value of type "+v.getType(), range));
		return matrix;
	}
}
