/*
 * Takes assemble info as sections of rows: fields are added and nextLine ends each row. Registered
 * files are listed by index through writeFilesSection.
 */
package garnemex.common.assmbleinfo;

import garnemex.parsing.sourcelocation.SourceRange;

public interface IAssembleInfoWriter {
	
	void close();

	void addSection(String sectionName);
	
	void addLine(String line);

	
	void addStringField(String string);

	void addIntField(int i);
	
	void addIntField(Integer src);
	
	void nextLine();

	
	void addSourceRangeField(SourceRange range);
	
	
	void registerFile(String fileName);

	void writeFilesSection(String sectionName);

}
