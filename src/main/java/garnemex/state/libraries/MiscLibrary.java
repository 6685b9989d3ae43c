/*
 * Builds Function objects for loading binary, SID and picture files and for creating an output
 * file. Each is an anonymous Function subclass that declares its name and argument count, and its
 * execute reads the arguments as strings or lists using the call's source range. Binary and SID
 * loading share readFile, which opens the file through the state's file manager and throws an
 * AsmErrorException with the range when no bytes come back. Picture loading decodes the file with
 * ImageIO and hands the ARGB pixels and an optional palette to PictureValue.
 */
package garnemex.state.libraries;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.tools.StreamUtil;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.valuerep.ListRep;
import garnemex.pass.values.BinaryFileValue;
import garnemex.pass.values.OutputFileValue;
import garnemex.pass.values.PictureValue;
import garnemex.pass.values.SidFileValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

/**
 * File loaders and createFile. They need the state, so they subclass Function directly; files are
 * found through the file manager (current folder, then the library path).
 */
public class MiscLibrary implements ILibrary {

    @Override
    public List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        // The template string goes to BinaryFileValue.templateToBlocks together with the file
        // length, so the file is read before the template is used.
        functions.add(new Function("LoadBinary", 2, BinaryFileValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange range) {
                byte[] bytes = readFile(args[0].getString(range), state, range);
                String template = args[1].getString(range);
                return new BinaryFileValue(bytes, BinaryFileValue.templateToBlocks(template, bytes.length, range));
            }
        });
        functions.add(new Function("LoadSid", 1, SidFileValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange range) {
                return new SidFileValue(readFile(args[0].getString(range), state, range), range);
            }
        });
        // LoadPicture is registered twice under one name, told apart by its argument count of 1 or
        // 2.
        functions.add(new Function("LoadPicture", 1, PictureValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange range) {
                return loadPicture(args[0].getString(range), null, state, range);
            }
        });
        functions.add(new Function("LoadPicture", 2, PictureValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange range) {
                // Each list element is read as an int; the list's length sets the palette size,
                // and an empty list gives an empty array, not null.
                List<Value> colors = ListRep.getList(args[1], range);
                int[] palette = new int[colors.size()];
                for (int i = 0; i < palette.length; i++) {
                    palette[i] = colors.get(i).getInt(range);
                }
                return loadPicture(args[0].getString(range), palette, state, range);
            }
        });
        functions.add(new Function("createFile", 1, OutputFileValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange range) {
                // The state is passed on to the new OutputFileValue.
                return new OutputFileValue(args[0].getString(range), state);
            }
        });
        return functions;
    }

    private static byte[] readFile(String filename, EvaluationState state, SourceRange range) {
        byte[] bytes = StreamUtil.readBytes(state.fileMgr.openFileOrFail(filename, false, range));
        // A null from readBytes is turned into an error that names the file and points at the
        // call.
        if (bytes == null) {
            throw new AsmErrorException("Can't read file '" + filename + "'", range);
        }
        return bytes;
    }

    /**
     * Pixels are ARGB in row-major order. A null palette lets PictureValue pick the colour indices.
     */
    private static PictureValue loadPicture(String filename, int[] palette, EvaluationState state, SourceRange range) {
        // Unlike readFile, this gets a File, because ImageIO.read takes a File here.
        File file = state.fileMgr.getFileOrFail(filename, false, range);
        BufferedImage image;
        try {
            // An IOException and a null from ImageIO.read, which it gives when no reader knows the
            // format, lead to the same error below.
            image = ImageIO.read(file);
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            throw new AsmErrorException("Can't read picture '" + filename + "'", range);
        }
        int w = image.getWidth();
        int h = image.getHeight();
        // getRGB with scansize w fills a w*h array where pixel (x, y) is at index y*w + x; a 2x2
        // image gives 4 ints.
        return new PictureValue(w, h, image.getRGB(0, 0, w, h, null, 0, w), palette);
    }
}
