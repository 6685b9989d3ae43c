/*
 * Gives typed access to a value's vector representation, held as a double array. getVector fetches
 * it under the shared key and turns a null result into an assembler error naming the value's type.
 */
package garnemex.pass.valuerep;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;

public class VectorRep {
	public static ValueRepresentation representation = new ValueRepresentation("vector");

	public static boolean hasVector(Value v){
		return v.hasRepresentation(representation);
	}
	public static double[] getVector(Value v, SourceRange range) {
		double[] vector=(double[]) v.getRepresentation(representation);
		if(vector==null) throw new AsmErrorException(new AsmError("Can't get a vector from value of type "+v.getType(), range));
		return vector;
	}
}
