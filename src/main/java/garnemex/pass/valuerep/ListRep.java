/*
 * Gives typed access to a value's list representation. hasList asks whether the value offers it,
 * and getList fetches it under the shared key, casts it, and turns a null result into an assembler
 * error naming the value's type.
 */
package garnemex.pass.valuerep;

import java.util.ArrayList;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;

public class ListRep {
	public static ValueRepresentation representation = new ValueRepresentation("list");


	public static boolean hasList(Value v){
		return v.hasRepresentation(representation);
	}
	/**
	 * The cast is unchecked; the object stored under this key is taken to be an ArrayList of
	 * values.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<Value> getList(Value v, SourceRange range) {
		ArrayList<Value> list=(ArrayList<Value>) v.getRepresentation(representation);
		if(list==null) throw new AsmErrorException(new AsmError("Can't get a list from value of type "+v.getType(), range));
		return list;
	}
}
