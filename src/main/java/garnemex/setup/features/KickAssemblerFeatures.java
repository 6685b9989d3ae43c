/*
 * Builds a fixed catalogue of assembler command-line options, preprocessor directives, directives
 * and value types once, when the class is first initialized, and serves it through two static
 * lookups. The static block fills the shared list through four small helpers that each fix the
 * feature type, then sorts the whole list by type and name. Both lookups read that sorted list, so
 * callers always see entries grouped in FeatureType declaration order and alphabetical within a
 * group. No entry gets a parent or parameters, and no entry is added for the staticFunction,
 * objectFunction or library types.
 */
package garnemex.setup.features;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class KickAssemblerFeatures {

    /**
     * Shared catalogue that only the static block fills and sorts; the JVM runs that block once,
     * under class-initialization locking, before either lookup can read the list.
     */
    private static List<IFeature> features=new ArrayList<>();

    /**
     * Each helper builds a Feature with the four-argument constructor, so the entry has a null
     * parent and an empty parameter list; the only difference between addOption, addPreprocessor,
     * addDirective and addValue is the FeatureType they pass.
     */
    private static void addOption(String name, String example, String description) {
        features.add(new Feature(name,FeatureType.option,example,description));
    }
    private static void addPreprocessor(String name, String example, String description) {
        features.add(new Feature(name,FeatureType.preprocessorDirective,example,description));
    }
    private static void addDirective(String name, String example, String description) {
        features.add(new Feature(name,FeatureType.directive,example,description));
    }
    private static void addValue(String name, String example, String description) {
        features.add(new Feature(name,FeatureType.value,example,description));
    }

    static {
        // Options are added in no particular order here; the sort at the end decides the final
        // order, so a new entry can go anywhere in its group. Names are stored exactly as typed,
        // with the leading dash, and examples may hold escaped quotes that become literal quote
        // characters in the stored string.
        addOption("-o",         "-o dots.prg",               "Sets the output file. Default is the input filename with a ‘.prg’ as suffix.");
        addOption("-odir",      "-odir out",                 "Sets the output dir. Outputfiles will be output in this dir (or relative to this dir)");
        addOption("-libdir",    "-libdir ../stdLib",         "Defines a library path where the assembler will look when it tries to open external files.");
        // Options that take no argument use the bare name as their example.
        addOption("-showmem",   "-showmem",                  "Show a memory map after assembling.");
        addOption("-execute",   "-execute \"x64 +sound\"",   "Execute a given program with the assembled file as argument. You can use this to start a C64 emulator with the assembled program if the assembling is successful.");
        addOption("-warningsoff","-warningsoff",             "Turns off warning messages.");
        addOption("-log",        "-log logfile.txt",         "Prints the output of the assembler to a logfile.");
        addOption("-dtv",        "-dtv",                     "Enables DTV opcodes.");
        addOption("-aom",        "-aom",                     "Allow overlapping memory blocks. With this option, overlapping memory blocks will produce a warning instead of an error.");
        addOption("-time",       "-time",                    "Displays the assemble time.");
        addOption("-vicesymbols","-vicesymbols",             "Generates a label file for VICE.");
        addOption("-binfile",   "-binfile",                  "Sets the output to be a bin file instead of a prg file. The difference between a bin and a prg file is that the bin file doesn’t contain the two start address bytes.");
        addOption("-afo",       "-afo",                      "Allows file output outside the output dir.");
        // This name sorts after every dash option because ':' has a higher character code than
        // '-'; its example packs several variables into one string.
        addOption(":name=",     ":x=34 :version=beta2 :path=\"c:/C 64/\"", "The ‘:’ notation denotes string variables passed to the script. They can be accessed by using the ‘cmdLineVars’ hashtable which is available from the script.");
        addOption("-symbolfile","-symbolfile",               "Genrates a .sym file with the resolved symbols. The file can be used in other sources with the .import source directive.");
        addOption("-symbolfiledir","-symbolfiledir sources/symbolfiles","Specifies the folder in which the symbolfile is written. If none is given, its written next to the sourcefile.");
        addOption("-fillbyte",  "-fillbyte 255",             "Sets the byte used to fill the space between memoryblocks in the prg file.");
        addOption("-maxaddr",   "-maxaddr 8191",             "Sets the upper limit for the memory, default is 65535. Setting a negative value means unlimited memory.");
        addOption("-mbfiles",   "-mbfiles",                  "One file will be saved for each memory block instead of one big file." );
        addOption("-cfgfile",   "-cfgfile \"../../MyConfig.Cfg\"", "Use additional configuration file (like GarneMex.cfg). Supply the file as an absolute path, or a path relative to the source file. You can have as many additional config files as you want.");
        // The same name text, with '#' in place of '-', also appears as a preprocessor entry; the
        // list keeps both because nothing removes duplicates and the types differ.
        addOption("-define",    "-define DEBUG",                   "Defines a preprocessor symbol.");
        addOption("-pseudoc3x", "-pseudoc3x",                      "Enables semicolon between pseudocommand arguments.");
        addOption("-noeval",    "-noeval",                         "Parse the sourcecode but exit before evaluation.");
        addOption("-asminfo",   "-asminfo all",                    "Turn on exporting of assemble info");
        addOption("-asminfofile", "-asminfofile myAsmInfo.txt",    "Tells where to output the asminfo file.");
        // Each doubled backslash in the Java literal is a single backslash in the stored example,
        // giving a Windows-style path.
        addOption("-replacefile", "-replacefile c:\\source.asm c:\\replacement.asm", "Replaces a given sourcefile with another everytime it's referred.");
        addOption("-debug",     "-debug",                          "For development use. Adds additional debug info, like stacktraces, to the output." );
        addOption("-bytedump",  "-bytebump",                       "Dumps the assembled bytes in the file ByteDump.txt together with the code that generated them.");
        addOption("-bytedumpfile",  "-bytebumpfile myfile.txt",    "Same as -bytedump but with an argument specifying the name of the file");
        addOption("-debugdump", "-debugdump",                      "Dumps an infofile for c64 debugger that maps assembled bytes to locations in the sourcecode.");
        addOption("-excludeillegal", "-excludeillegal",            "Exclude the illegal opcodes from the instruction set");
        addOption("-executelog","-executelog execlog.txt",         "If set, this generates a logfile for the output of the program executed using the '-execute' option.");

        // After sorting, the nine preprocessor entries come after all options, in the order
        // #define, #elif, #else, #endif, #if, #import, #importif, #importonce, #undef.
        addPreprocessor("#define",   "#define DEBUG",               "Defines a preprocessor symbol.");
        addPreprocessor("#undef",    "#undef DEBUG",              "Removes the definition of a preprocessor symbol.");
        addPreprocessor("#if",       "#if !DEBUG",                "Discards the sourcecode after the #if-directive if the condition is false.");
        addPreprocessor("#elif",     "#elif TEST",                "The combination of an #else and an #if preprocessor directive.");
        addPreprocessor("#else",     "#else",                     "Used after an #if to start an else block which is executed if the condition is false.");
        addPreprocessor("#endif",    "#endif",                    "Marks the end of an #if/#else block.");
        addPreprocessor("#import",   "#import \"file2.asm\"",              "Imports another sourcefile.");
        // Shares its name with the directive '.importonce' apart from the first character; the two
        // sit in different groups after sorting.
        addPreprocessor("#importonce", "#importonce",             "Make the assembler skip the current file if it has already been imported.");
        addPreprocessor("#importif", "#importif !DEBUG \"file2.asm\"",  "Imports another sourcefile if the given expression is evaluated to true.");

        // Directives form the first group after sorting, because directive is the first
        // FeatureType constant.
        addDirective(".align",          ".align $100",                           "Aligns the memory position with the given value. Ex. '.align $100' at memory position $1234 will set the position to $1300.");
        addDirective(".text",           ".text \"hello\"",                       "Dumps text bytes to memory.");
        // Aliases are separate entries; a shorter name that is a prefix of a longer one sorts
        // first, so '.te' comes before '.text' and '.by' before '.byte'.
        addDirective(".te",             ".te \"hello\"",                         "An alias for '.text'." );
        addDirective(".eval",           ".eval x=x+y/2",                         "Evaluates a script expression.");
        addDirective(".error",          ".error \"not good!\"",                  "Creates an user raised error.");
        addDirective(".errorif",        ".errorif x>10 \"not good!\"",           "Creates an user raised error if condition is evaluated to true.");
        addDirective(".print",          ".print \"Hello\"",                      "Prints a message to the console in the last pass.");
        addDirective(".printnow",       ".printnow \"Hello now\"",               "Prints a message to the console immediately.");
        addDirective(".pseudopc",       ".pseudopc $2000 {...}",                 "Sets the program counter to something else than the actual memory position.");
        addDirective(".return",         ".return 27",                            "Used inside functions to return a value.");
        addDirective(".namespace",      ".namespace myspace {..}",               "Creates a local namespace.");
        addDirective(".filenamespace",  ".filenamespace myspace",                "Creates a namespace for all the following directives in the current source file.");
        addDirective(".byte",           ".byte $01,$02,$03",                     "Outputs bytes.");
        addDirective(".by",             ".by $01,$02,$03",                       "An alias for '.byte'.");
        addDirective(".word",           ".word $1000,$1012",                     "Outputs words (two bytes values),");
        addDirective(".wo",             ".wo $1000,$1012",                       "An alias for '.word'.");
        addDirective(".dword",          ".dword $12341234",                      "Outputs doublewords (4 byte values).");
        addDirective(".dw",             ".dw $12341234",                         "An alias for '.dword'.");
        addDirective(".fill",           ".fill 10, i*2",                         "Fills a number of bytes with the value of a given expression.");
        addDirective(".struct",         ".struct Point {x,y}",                   "Creates a user defined structure.");
        addDirective(".label",          ".label color=$d020",                    "Assigns a given expression to a label.");
        addDirective(".const",          ".const DELAY=7",                        "Defines a constant.");
        addDirective(".enum",           ".enum {on, off}",                       "Defines a series of constants.");
        addDirective(".var",            ".var x=27",                             "Defines a variable.");
        // Names may contain a space; a space has a lower character code than any letter, so
        // '.import binary', '.import c64', '.import source' and '.import text' all sort before
        // '.importonce'.
        addDirective(".import source",  ".import source \"MyLib.asm\"",          "Imports another source file. (Depricated, use #import instead)");
        addDirective(".import binary",  ".import binary \"Music.bin\"",          "Imports a binary file.");
        addDirective(".import c64",     ".import c64 \"Music.c64\"",             "Imports a c64 files. Same as '.import binary', but ignores the two address bytes at the start of the file.");
        addDirective(".import text",    ".import text \"scroll.txt\"",           "Imports a text file.");
        addDirective(".importonce",     ".importonce",                           "Make the assembler skip the current file if it has already been imported. (Depricated, use #importonce instead)");
        addDirective(".plugin",         ".plugin \"plugins.macros.MyMacro\"",    "Tells the assembler to look for a plugin at the given java-package path.");
        addDirective(".assert",         ".assert \"Test 1\",2+2,4",              "Asserts that two expressions or codeblocks are equal.");
        addDirective(".asserterror",    ".asserterror \"Test 2\", List().get(27)","Asserts that a given expression or codeblock generates an error.");
        addDirective(".define",         ".define width, height {...}",           "Executes a block of directives in 'functionmode' (faster) to define values.");
        addDirective(".modify",         ".modify Encrypt(27) {...}",             "Modifies the output of a codeblock using the given modifier.");
        addDirective(".filemodify",     ".filemodify Encrypt(33)",               "Modify the output of the current source file with the given modifier.");
        addDirective(".macro",          ".macro BasicUpstart() {...}",           "Defines a macro.");
        addDirective(".pseudocommand",  ".pseudocommand mov src:tar {...}",      "Defines a pseudocommand.");
        addDirective(".function",       ".function area(h,w) {..}",              "Defines a function." );
        addDirective(".if",             ".if(x>10) {...}",                       "Executes code if the given condition is true.");
        addDirective(".for",            ".for(var i;i<10;i++) {...}",            "Creates a for loop.");
        addDirective(".while",          ".while(i<10) {...}",                    "Creates a while loop.");
        // '*' has a lower character code than '.', so this entry sorts first among all directives.
        addDirective("*",               "*=$1000",                               "Sets the memory position to a given value.");
        addDirective(".pc",             ".pc=$1000",                             "Same as '*='");
        addDirective(".encoding",       ".encoding \"screencode_upper\"",        "Sets the character encoding.");
        addDirective(".segment",        ".segment Data \"My Data\"",             "Switches to another segment.");
        addDirective(".segmentdef",     ".segmentdef Data [start=$1000]",         "Defines a segment.");
        addDirective(".segmentout",     ".segmentout [segments=\"DRIVE_CODE\"]",  "Output the bytes of an intermediate segment to the current memoryblock.");
        addDirective(".memblock",       ".memblock \"New block\"",               "Defines a new memoryblock at the current memoryposition.");
        addDirective(".file",           ".file [name=\"myfile.prg\" segments=\"Code, Data\"]", "Creates a prg or bin file from the given segments.");
        addDirective(".disk",           ".disk [..disk pararamters..] {..fileparameters..}", "Creates a d64 image file.");
        addDirective(".zp",             ".zp { label: .byte 0 ... }",                   "Marks unresolved labels as being in the zeropage.");
        addDirective(".break",          ".break",                                       "Puts a breakpoint on the next generated bytes.");
        addDirective(".fillword",       ".fillword 10, i*$102",                               "Fills a number of words with the value of a given expression.");
        addDirective(".lohifill",       ".lohifill $100, i*40",                               "Fills two table with hi and lo byte of the given expression. Address of the tables can be read by connecting a label.");
        // Although added last, '.cpu' lands right after '.const' once the list is sorted.
        addDirective(".cpu",       ".cpu _65c02",                               "Changes the instructionset to a different cpu.");


        // Value names start with a capital letter or a digit; '65xxArgument' sorts first in this
        // group because digits come before letters. Values follow the preprocessor entries,
        // because no staticFunction or objectFunction entries exist and value is declared before
        // library.
        addValue(   "65xxArgument", "($10),y",                      "A value that defines an argument given to a mnemnonic.");
        addValue(   "BinaryFile",   "LoadBinary(\"file.bin\", \"\")", "A value containing byte data.");
        addValue(   "Boolean",      "true",                         "Either true or false.");
        addValue(   "Null",         "null",                         "A null value.");
        addValue(   "Number",       "27.4",                         "A floating point number." );
        addValue(   "Char",         "'x'",                          "A character.");
        addValue(   "OutputFile",   "createFile(\"breakpoints.txt\") ","An value representing an output file.");
        addValue(   "Picture",      "LoadPicture(\"blob.gif\")",       "The contents of a loaded picture.");
        addValue(   "SidFile",      "LoadSid(\"music.sid\")",         "The contents of a sid file.");
        addValue(   "String",       "\"Hello\"",                    "A string value.");
        addValue(   "Vector",       "Vector(1,2,3)",                "A 3d vector value.");
        addValue(   "Hashtable",    "Hashtable()",                  "A value representing a hashtable.");
        addValue(   "List",         "List()",                       "A list value.");
        addValue(   "Matrix",       "Matrix()",                     "Represents a 4x4 matrix.");
        addValue(   "Struct",       "MyStruct(1,2)",                "Represents a user defined structure.");

        // Orders first by feature type and then by name, so entries of the same type group
        // together; both getters must return non-null values or the comparison throws
        // NullPointerException, and every entry added above has both.
        Comparator<IFeature> comparator=(feature, otherFeature) -> {
            // Enum compareTo uses declaration order; for example, an option compared with a
            // directive gives a positive number, since option is declared second and directive
            // first.
            int compareTo = feature.getType().compareTo(otherFeature.getType());
            // A non-zero result means the types differ and settles the order without looking at
            // names.
            if (compareTo!=0) {
                return compareTo;
            }
            // String compareTo compares UTF-16 code units, so case matters and uppercase letters
            // sort before lowercase; equal names within one type return zero and keep their
            // insertion order, because Collections.sort is stable.
            return feature.getName().compareTo(otherFeature.getName());
        };
        // Sorts the shared list in place; nothing adds entries afterwards, so this order holds for
        // the life of the class.
        Collections.sort(features, comparator);

    }

    /**
     * Returns the shared list itself rather than a copy, so a caller that adds, removes or
     * reorders entries changes what every later caller of both lookups sees.
     */
    public static List<IFeature> getAllFeatures() {
        return features;
    }

    /**
     * Filters the sorted list with identity comparison, which is exact for enum constants, and
     * collects into a new list on each call, keeping the sorted name order; for staticFunction,
     * objectFunction, library or null it returns an empty list.
     */
    public static List<IFeature> getFeaturesOfType(FeatureType type) {
        // For example, passing FeatureType.preprocessorDirective yields the nine entries from
        // '#define' to '#undef', and passing option yields the dash options followed by ':name='.
        return features.stream().filter(feature->feature.getType()==type).collect(Collectors.toList());
    }

}
