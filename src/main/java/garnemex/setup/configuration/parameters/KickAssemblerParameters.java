/*
 * Plain holder of assembler settings with public mutable fields, filled by
 * KickAssemblerParametersParser.parseArgs; a field that no argument sets keeps the default written
 * here.
 */
package garnemex.setup.configuration.parameters;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex.common.assmbleinfo.AssembleInfoTypePool;

public class KickAssemblerParameters {
  
  public String outputDir = null;
  public String outputfile = null;
  public ArrayList<File> libPath = new ArrayList<File>();
  /**
   * Keys are canonical paths of files to be replaced; values are the replacement files exactly as
   * given on the command line.
   */
  public Map<String,File> fileReplacementMap = new HashMap<String,File>();  
  /**
   * Set by the first argument the parser does not recognise; later such arguments only produce a
   * warning.
   */
  public String inputFileName = null;  
  public boolean showMemoryMap = false;
  public boolean debug = false;
  public String executeOnSuccess = null;
  public String executeLog = null;
  public boolean dtvMode = false;
  public boolean allowOverlappingMemoryblocks = false;
  public boolean warnings = true;
  public boolean time = false;
  public boolean viceSymbols = false;
  public boolean byteDump = false;
  public boolean debugDump = false;
  /**
   * Setting this through -bytedumpfile also sets byteDump to true.
   */
  public String byteDumpFile = "ByteDump.txt";
  public boolean symbolFile = false;
  public boolean displayLibraries = false;
  public boolean filesForEachMemBlock = false;
  public String symbolFileOutputDir = null;
  /**
   * Default is 65535; -maxaddr parses a decimal integer, so an argument such as "0xFFFF" is
   * rejected, logged, and leaves this default in place.
   */
  public int maxMemoryAddress = 0xFFFF;
  public boolean includeIllegalOpcodes = true;
  /**
   * The -fillbyte value is cast to byte, keeping its low 8 bits: 255 is stored as -1 and 256 as 0.
   */
  public byte fillByte = 0;
  public boolean binFile = false;
  public boolean allowFileOutput = false;
  /**
   * Filled from ":name=value" arguments, with one pair of surrounding double quotes removed from
   * the value.
   */
  public Map<String,String> cmdLineArguments = new HashMap<String,String>();
  public List<String> extraCfgFilenames = new ArrayList<String>();
  public boolean pseudoc3x = false;
  public List<String> defines = new ArrayList<String>();
  public int showMaxNoOfErrors = 5;
  public AssembleInfoTypePool assembleInfos = new AssembleInfoTypePool();
  public String assembleInfoFilename = "asminfo.txt";
  public boolean noEval = false;
  
}
