/*
 * A named processor description with an initially empty map from mnemonic strings to integer
 * arrays.
 */
package garnemex._65xx.cpus;

import java.util.HashMap;
import java.util.Map;

public class Cpu {
	
	public String name;
	
	public Map<String,int[]> mnemonics = new HashMap<>();
	
	public Cpu(String name) {
		this.name = name;
	}

}
