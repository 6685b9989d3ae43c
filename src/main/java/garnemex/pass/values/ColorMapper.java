package garnemex.pass.values;

/**
 * Maps an RGB value to another integer colour.
 */
interface ColorMapper {
	int getColor(int rgb);
}
