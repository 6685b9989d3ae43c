/*
 * Wraps an image of packed pixels stored row by row and lets scripts read single pixels or pack
 * eight-pixel-wide cells into bytes. A color table, built once in the constructor, maps pixel
 * colors to small indices. Multicolor bytes take two bits from each of four sampled pixels, and
 * single-color bytes take one bit from each of eight. Width and height are exposed as constant
 * variables, and the three read functions go through PictureXYFunction, which converts the
 * coordinate arguments to ints.
 */
package garnemex.pass.values;

import java.util.HashMap;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;

public class PictureValue extends ImmutableValue {
    public static Value invalid = new PictureValue();

    /**
     * Row-major: the pixel at (x, y) is at x + y*width, so the array must hold at least
     * width*height entries.
     */
    private int[] pixels;
    private int width, height;
    private ColorMapper colorTable = null;
    private ConstantValueHolder widthHolder, heightHolder;

    static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
    static {
        functions.add(new PictureXYFunction("getPixel", NumberValue.invalid) {
            @Override
            protected Value f(PictureValue me, int x, int y, SourceRange range) {
                return new NumberValue(me.getPixel(x, y, range));
            }
        });
        functions.add(new PictureXYFunction("getMulticolorByte", NumberValue.invalid) {
            @Override
            protected Value f(PictureValue me, int x, int y, SourceRange range) {
                return new NumberValue(me.getMulticolorByte(x, y, range));
            }
        });
        functions.add(new PictureXYFunction("getSinglecolorByte", NumberValue.invalid) {
            @Override
            protected Value f(PictureValue me, int x, int y, SourceRange range) {
                return new NumberValue(me.getSinglecolorByte(x, y, range));
            }
        });
    }

    public PictureValue() {
        this.setInvalid();
    }

    public PictureValue(int w, int h, int[] pixels, int[] rgbPalette) {
        this.pixels = pixels;
        width = w;
        height = h;

        // Built once, so every lookup of width or height returns the same holder.
        widthHolder = new ConstantValueHolder(new NumberValue(width));
        heightHolder = new ConstantValueHolder(new NumberValue(height));

        // A given palette fixes the index order; otherwise the indices come from the colors met
        // first in the pixel data.
        if (rgbPalette != null) {
            colorTable = createColorTable(rgbPalette);
        }
        else {
            colorTable = createDefaultColorTable(pixels, 0);
        }
    }

    @Override
    public String getType() {
        return "Picture";
    }

    @Override
    public boolean hasString() {
        return true;
    }

    @Override
    public String getString(SourceRange range) {
        return isInvalid() ? "<<Invalid Picture>>" : "Picture";
    }

    @Override
    public FunctionTable getFunctions() {
        return functions;
    }

    @Override
    public IValueHolder localGetVariable(String name, SourceRange range) throws AsmException {
        if (isInvalid()) {
            // An invalid picture answers every name, known or not, with an invalid number rather
            // than null.
            return new ConstantValueHolder(NumberValue.invalid);
        }
        if (name.equals("width")) {
            return widthHolder;
        }
        if (name.equals("height")) {
            return heightHolder;
        }

        return null;
    }

    private int getPixel(int x, int y, SourceRange range) throws AsmException {
        if (x < 0 || width <= x) {
            throw new AsmErrorException("x coordinate out of range : " + x, range);
        }
        if (y < 0 || height <= y) {
            throw new AsmErrorException("y coordinate out of range : " + y, range);
        }
        // Masking drops the top byte, so 0xFF112233 reads as 0x112233.
        return pixels[x + y*width] & 0xFFFFFF; //Only use the RGB part of value
    }

    private int getMulticolorByte(int x, int y, SourceRange range) throws AsmException {
        // x counts 8-pixel columns: on a 16-pixel-wide image, x = 1 starts at pixel 8, and x = 2
        // is already out of range.
        int px = x * 8;
        if (px < 0 || width <= px) {
            throw new AsmErrorException("byte x coordinate out of range : " + x, range);
        }
        if (y < 0 || height <= y) {
            throw new AsmErrorException("y coordinate out of range : " + y, range);
        }

        int index0 = px + y*width;
        int color0 = pixels[index0];
        // Samples four pixels two apart; for px = 8 these are pixels 8, 10, 12 and 14, and a
        // position past the right edge reads as 0.
        int color1 = (px+2) >= width ? 0 : pixels[index0+2];
        int color2 = (px+4) >= width ? 0 : pixels[index0+4];
        int color3 = (px+6) >= width ? 0 : pixels[index0+6];

        // Keeps the low two bits of each color index, with the leftmost sample in bits 7-6;
        // indices 3, 0, 1, 2 give 0b11000110 = 198.
        return ((colorTable.getColor(color0) & 0x3) << 6) |
               ((colorTable.getColor(color1) & 0x3) << 4) |
               ((colorTable.getColor(color2) & 0x3) << 2) |
                (colorTable.getColor(color3) & 0x3);
    }

    private int getSinglecolorByte(int x, int y, SourceRange range) throws AsmException {
        int px = x * 8;
        if (px < 0 || width <= px) {
            throw new AsmErrorException("byte x coordinate out of range : " + x, range);
        }
        if (y < 0 || height <= y) {
            throw new AsmErrorException("y coordinate out of range : " + y, range);
        }

        int index0 = px + y*width;
        int color0 = pixels[index0];
        // Reads eight consecutive pixels from px; a position past the right edge reads as 0.
        int color1 = (px+1) >= width ? 0 : pixels[index0+1];
        int color2 = (px+2) >= width ? 0 : pixels[index0+2];
        int color3 = (px+3) >= width ? 0 : pixels[index0+3];
        int color4 = (px+4) >= width ? 0 : pixels[index0+4];
        int color5 = (px+5) >= width ? 0 : pixels[index0+5];
        int color6 = (px+6) >= width ? 0 : pixels[index0+6];
        int color7 = (px+7) >= width ? 0 : pixels[index0+7];

        // Keeps only the low bit of each color index, with the leftmost pixel in bit 7; indices
        // 1,0,0,0,0,0,0,1 give 0b10000001 = 129, while an index of 2 contributes a 0 bit.
        return ((colorTable.getColor(color0) & 1) << 7) |
               ((colorTable.getColor(color1) & 1) << 6) |
               ((colorTable.getColor(color2) & 1) << 5) |
               ((colorTable.getColor(color3) & 1) << 4) |
               ((colorTable.getColor(color4) & 1) << 3) |
               ((colorTable.getColor(color5) & 1) << 2) |
               ((colorTable.getColor(color6) & 1) << 1) |
                (colorTable.getColor(color7) & 1);
    }

    private static ColorTable createDefaultColorTable(int[] pixels, int prioColor) {
        int s = 0;
        Map<Integer,Integer> ret = new HashMap<>();
        // The priority color takes index 0 first. The constructor passes 0, so RGB 0 always gets
        // index 0; a negative value would skip this slot.
        if (prioColor >= 0) {
            ret.put(prioColor,s);
            s++;
        }
        // Stops once four indices are handed out, so at most three more distinct colors are added,
        // in scan order. Pixels 0xFF0000, 0x000000, 0x00FF00 map 0 to 0, 0xFF0000 to 1 and
        // 0x00FF00 to 2.
        for (int i = 0; i < pixels.length && s < 4; i++) {
            int rgb = pixels[i] & 0xFFFFFF;
            Integer oldIdx = ret.get(rgb);
            if (oldIdx == null) {
                ret.put(rgb, s);
                s++;
            }
        }
        return new ColorTable(ret);
    }

    private static ColorTable createColorTable(int[] rgbColors) {
        int s = 0;
        Map<Integer,Integer> ret = new HashMap<>();
        // Unlike the default table there is no cap of four; a repeated color keeps the index of
        // its first appearance, so a palette A, B, A, C maps A to 0, B to 1 and C to 2.
        for (int i = 0; i < rgbColors.length; i++) {
            int rgb = rgbColors[i] & 0xFFFFFF;
            Integer oldIdx = ret.get(rgb);
            if (oldIdx == null) {
                ret.put(rgb, s);
                s++;
            }
        }
        return new ColorTable(ret);
    }
    
    /*
     * Picture Functions
     */
    public static abstract class PictureXYFunction extends Function {
        public PictureXYFunction(String name, Value invalidValue) {
            super(name,3,invalidValue);
        }

        @Override
        public Value execute(Value[] args, EvaluationState evalState, SourceRange range) {
            // Takes the coordinates from args[1] and args[2] as ints; a fractional number argument
            // is truncated by NumberValue.getInt.
            return f((PictureValue)args[0], args[1].getInt(range), args[2].getInt(range), range);
        }
        
        protected abstract Value f(PictureValue me, int x, int y, SourceRange range);
    }
}
