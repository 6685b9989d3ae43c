/*
 * Key object naming one way a value can be represented; its name is its string form.
 */
package garnemex.pass.valuerep;

public class ValueRepresentation {
private String name;

public ValueRepresentation(String name){
	this.name=name;
}

@Override
public String toString() {
	return name;
}
}
