/*
 * Writes a D64 disk image. execute reads the disk-wide parameters, creates a D64Image with its ID
 * and name, and calls addFile for each file entry before writing the generated image through a
 * stream opened by the engine. addFile reads the per-file parameters, which fall back to the
 * disk's interleave, and parses the file type with an optional trailing '<' lock marker. It then
 * uses blocksToBytes to flatten the file's memory blocks into one byte array prefixed with the
 * load address. Each added file's D64File is kept in a FileGenerationInfo list, so that when
 * showInfo is set its sector count and start track:sector can be printed after writing.
 */
package garnemex.plugins.std.disk;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import garnemex.common.output.D64Image;
import garnemex.plugins.interf.diskwriter.DiskWriterDefinition;
import garnemex.plugins.interf.diskwriter.IDiskData;
import garnemex.plugins.interf.diskwriter.IDiskFileData;
import garnemex.plugins.interf.diskwriter.IDiskWriter;
import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.IParameterMap;

public class C1541DiskWriter implements IDiskWriter {


    /**
     * Disk-level parameter names; the constructor marks only filename as required.
     */
    private static final String diskparam_filename = "filename";
    private static final String diskparam_name = "name";
    private static final String diskparam_id = "id";
    private static final String diskparam_format = "format";
    private static final String diskparam_dontSplitFilesOverDir = "dontSplitFilesOverDir";
    private static final String diskparam_storeFilesInDir = "storeFilesInDir";
    private static final String diskparam_interleave = "interleave";
    private static final String diskparam_showInfo = "showInfo";

    /**
     * Per-file parameter names; name and interleave share spellings with disk parameters but are
     * looked up in each file's own map.
     */
    private static final String fileparam_name = "name";
    private static final String fileparam_type = "type";
    private static final String fileparam_interleave = "interleave";
    private static final String fileparam_hide = "hide";


    private DiskWriterDefinition definition = new DiskWriterDefinition();

    public C1541DiskWriter() {
        definition.setName("cc1541");
        definition.setAllDiskParameters(new HashSet<String>(Arrays.asList(
                diskparam_filename,
                diskparam_name,
                diskparam_id,
                diskparam_format,
                diskparam_dontSplitFilesOverDir,
                diskparam_storeFilesInDir,
                diskparam_interleave,
                diskparam_showInfo
        )));
        definition.setNonOptionalDiskParameters(new HashSet<String>(Arrays.asList(
                diskparam_filename
        )));

        definition.setAllFileParameters(new HashSet<String>(Arrays.asList(
                fileparam_name,
                fileparam_type,
                fileparam_hide,
                fileparam_interleave

        )));
        definition.setNonOptionalFileParameters(new HashSet<String>(Arrays.asList(
                fileparam_name
        )));

    }

    public DiskWriterDefinition getDefinition() {
        return definition;
    }

    public void execute(IDiskData data, IEngine engine) {

        IParameterMap parameters = data.getParameters();

        // filename is listed as non-optional, so it is read through getValue without a default.
        String filename = parameters.getValue(diskparam_filename).getString();
        String diskName = parameters.getStringValue(diskparam_name, "UNNAMED");
        // Defaults: name "UNNAMED", ID "   2A", interleave 10, format COMMODORE, and false for
        // each boolean flag.
        String diskID = parameters.getStringValue(diskparam_id, "   2A");
        boolean dontSplitFilesOverDir = parameters.getBoolValue(diskparam_dontSplitFilesOverDir, false);
        boolean storeFilesInDir = parameters.getBoolValue(diskparam_storeFilesInDir, false);
        boolean showInfo = parameters.getBoolValue(diskparam_showInfo, false);
        int interleave = parameters.getIntValue(diskparam_interleave, 10);
        D64Image.Format format = parameters.getEnumValue(D64Image.Format.class, diskparam_format, D64Image.Format.COMMODORE);

        if (interleave<0) {
            // The parameter's source range is passed so that the error points at where interleave
            // was written.
            engine.error("Interleave can't be negative: "+interleave, parameters.getSourceRange(diskparam_interleave));
        }

        // Setup ID and DiskName
        byte[] id = engine.stringToBytes(diskID);
        // Name and ID are converted to target bytes by the engine before being set on the image.
        byte[] diskNameBytes = engine.stringToBytes(diskName);

        // Create image
        D64Image disk = new D64Image(format, !dontSplitFilesOverDir, storeFilesInDir);
        disk.setID(id);
        disk.setName(diskNameBytes);
        List<FileGenerationInfo> fileInfos = new ArrayList<FileGenerationInfo>();
        // Files are added in the order getFiles returns them, and fileInfos keeps that order for
        // the info listing.
        for (IDiskFileData d : data.getFiles()) {
            addFile(disk, d, interleave, engine, fileInfos);
        }

        engine.printNow("Writing d64 file: "+filename);
        // generateImage runs inside the try, so its failures are caught here too, and
        // try-with-resources closes the stream on every path.
        try (OutputStream fileOut = engine.openOutputStream(filename)) {
            fileOut.write(disk.generateImage());
        } catch (D64Image.D64ImageException e) {
            engine.addError("Error while generating '"+filename+"': "+e.getMessage(), null);
        } catch (Exception e) {
            engine.addError("Error while writing disk '"+filename+"': "+e.getMessage(), null);
        }

        // The listing uses the D64File values returned by addFile, independent of whether writing
        // succeeded.
        if (showInfo) {
            engine.printNow("Info for disk '"+diskName+"'");
            for (FileGenerationInfo info : fileInfos) {
                D64Image.D64File f = info.d64file;
                engine.printNow("  \""+info.name+"\", sectors="+f.nrSectors+", startTS="+f.track+":"+f.sector);
            }
        }

    }

    private void addFile(D64Image disk, IDiskFileData data, int defaultInterleave,
                         IEngine engine, List<FileGenerationInfo> fileInfos) {

        IParameterMap param = data.getParameters();

       // Get and check parameter
        String name = param.getStringValue(fileparam_name, "");
        byte[] nameBytes = engine.stringToBytes(name);
        // hide is inverted into visible, so files are visible by default.
        boolean visible = !param.getBoolValue(fileparam_hide, false);
        // A file without its own interleave inherits the disk's value, which itself defaults to
        // 10.
        int interleave = param.getIntValue(fileparam_interleave, defaultInterleave);
        if (interleave<0) {
            engine.error("Interleave can't be negative: "+interleave, param.getSourceRange(fileparam_interleave));
        }
        // The type defaults to PRG's enum text. A trailing '<' marks the file locked and is
        // stripped before lookup, so "prg<" gives a locked PRG.
        String typeStr = param.getStringValue(fileparam_type, D64Image.FileType.PRG.toString());
        boolean locked = false;
        if (typeStr.endsWith("<")) {
            locked = true;
            typeStr = typeStr.substring(0, typeStr.length()-1);
        }

        // getEnum matches names while ignoring case and returns null when nothing matches, which
        // is reported as an unknown type.
        D64Image.FileType fileType = getEnum(D64Image.FileType.class, typeStr);
        if (fileType==null) {
            engine.error("Unknown type: "+typeStr, param.getSourceRange(fileparam_type));
        }

        // Convert data
        byte[] fileData = blocksToBytes(data.getMemoryBlocks());

        FileGenerationInfo info = new FileGenerationInfo();
        info.name = name;
        // The D64File returned by the image is kept for the showInfo listing.
        info.d64file = disk.addFile(nameBytes, fileType, interleave, fileData, locked, visible);
        fileInfos.add(info);
    }

    /**
     * Lays the blocks into one array spanning from the lowest start to the highest end address of
     * the non-empty blocks, prefixed by the start address low byte first. Gaps stay zero, and a
     * later overlapping block overwrites an earlier one. Example: blocks at 0x1000 (3 bytes) and
     * 0x1005 (2 bytes) give 7 data bytes plus 2, beginning 0x00, 0x10.
     */
    private byte[] blocksToBytes(List<IMemoryBlock> blocks) {

        if (blocks.isEmpty()) {
            return new byte[0];
        }

        // Get start and end address
        int startAddr = Integer.MAX_VALUE;
        int endAddr = 0;
        for (IMemoryBlock b : blocks) {
            int nbytes = b.getBytes().length;
            // Empty blocks are skipped so that their addresses cannot widen the range.
            if (nbytes==0) continue;
            startAddr = Math.min(startAddr, b.getStartAddress());
            endAddr = Math.max(endAddr, b.getStartAddress()+nbytes);
        }

        // Only empty blocks
        if (startAddr == Integer.MAX_VALUE) {
            return new byte[0];
        }

        // Generate data
        int dataSize = endAddr - startAddr;
        // Two extra bytes hold the load address in front of the data.
        byte[] data = new byte[dataSize+2];
        data[0] = (byte)startAddr;
        data[1] = (byte)(startAddr>>>8);

        for (IMemoryBlock b : blocks) {
            byte[] src = b.getBytes();
            if (src.length==0) continue;
            // The destination offset is the block's distance from startAddr, plus 2 for the
            // address prefix.
            System.arraycopy(src, 0, data, b.getStartAddress()-startAddr+2, src.length);

        }

        return data;
    }

    /**
     * Looks up an enum constant by name while ignoring case, and returns null instead of throwing
     * when nothing matches.
     */
    private static <T extends Enum<?>> T getEnum(Class<T> enumClass, String name) {
        for (T value : enumClass.getEnumConstants()) {
            if(value.name().compareToIgnoreCase(name)==0) {
                return value;
            }
        }
        return null;
    }

}
