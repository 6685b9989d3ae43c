/*
 * Appends one extra memory block at address 0x801 to the given segments, holding a short line of
 * bytes built around the decimal text of the "_start" parameter. execute copies the input list
 * first, so the caller's list gains no element, and createUpstart builds the bytes.
 */
package garnemex.plugins.std;

import java.util.ArrayList;
import java.util.List;

import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IParameterMap;
import garnemex.plugins.interf.segmentmodifier.ISegmentModifier;
import garnemex.plugins.interf.segmentmodifier.SegmentModifierDefinition;

public class BasicUpstartSegmentModifier implements ISegmentModifier {

    private static String param_start = "_start";
    private SegmentModifierDefinition definition = new SegmentModifierDefinition();

    public BasicUpstartSegmentModifier() {
        definition.setName("BasicUpstart");
        definition.getAllParameters().add(param_start);

        definition.getNonOptionalParameters().add(param_start);
    }

    public SegmentModifierDefinition getDefinition() {
        return definition;
    }

    public List<IMemoryBlock> execute(List<IMemoryBlock> segments, IParameterMap parameters, IEngine engine) {
        // The int value is widened to long, and createUpstart writes it out as decimal digits.
        long _start = parameters.getIntValue(param_start, 0);
        List<IMemoryBlock> dup = new ArrayList<IMemoryBlock>(segments);
        dup.add(createUpstart(_start, engine));
        return dup;
    }

    private IMemoryBlock createUpstart(long _start, IEngine engine) {
        // generate memory block
        String str = Long.toString(_start);
        // Eight fixed bytes plus one per digit: two address bytes, two line-number bytes, one
        // fixed marker byte and three trailing zeros. Example: _start 2064 gives "2064" and 12
        // bytes.
        int byteSize = 8 + str.length();
        byte[] bytes = new byte[byteSize];

        int memstart = 0x801;

        // generate upstart
        int idx = 0;
        // memend is the address of the final two zero bytes. For 12 bytes it is 0x801+10 = 0x80B,
        // stored low byte first as 0x0B, 0x08.
        int memend = memstart+bytes.length-2;
        bytes[idx++] = (byte) (memend & 0xFF);
        bytes[idx++] = (byte) ((memend >> 8) & 0xFF);
        // 0x0A, 0x00 form the value 10 in low-byte-first order.
        bytes[idx++] = 0x0A;
        bytes[idx++] = 0x00;
        bytes[idx++] = (byte)0x9e;
        for (int i=0; i<str.length(); i++) {
            // Digits go through the engine's character conversion rather than being copied as raw
            // char values.
            bytes[idx++] = engine.charToByte(str.charAt(i));
        }
        // This zero ends the digit run, and the last two zeros sit at memend, the address written
        // into the first two bytes.
        bytes[idx++] = 0x00;
        bytes[idx++] = 0x00;
        bytes[idx++] = 0x00;
        return engine.createMemoryBlock("BasicUpstart", memstart, bytes);
    }

}
