/*
 * prg files get a two-byte load address before the data; bin files don't.
 */
package garnemex.state.c64output;

public enum C64FileType {
	bin,
	prg,
}
