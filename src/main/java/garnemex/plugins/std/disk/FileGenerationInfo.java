/*
 * Pairs a file's display name with the D64File entry returned when it was added.
 */
package garnemex.plugins.std.disk;

import garnemex.common.output.D64Image;

class FileGenerationInfo {
    public String name;
    public D64Image.D64File d64file;
}
