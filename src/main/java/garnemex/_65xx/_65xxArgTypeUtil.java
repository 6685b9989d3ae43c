/*
 * Maps each _65xxArgType's id number back to its constant through an array offset by the smallest
 * id, giving constant-time lookup.
 */
package garnemex._65xx;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;

public class _65xxArgTypeUtil {

    private static int minId;
    private static int maxId;
    private static _65xxArgType[] noToTypeList;

    static {
        // Both bounds start at 0, so the table always covers id 0. With ids 2 to 5 the array has
        // six slots, and slots 0 and 1 stay null.
        minId = 0;
        maxId = 0;
        for (_65xxArgType at : _65xxArgType.values()) {
            minId = Math.min(minId, at.getIdNo());
            maxId = Math.max(maxId, at.getIdNo());
        }

        noToTypeList = new _65xxArgType[maxId - minId + 1 ];

        for (_65xxArgType at : _65xxArgType.values()) {
            noToTypeList[at.getIdNo() - minId] = at;
        }
    }

    /**
     * Ids outside the range throw, while an in-range id with no constant returns null.
     */
    public static _65xxArgType getArgType(int idNo, SourceRange sourceRange) {
        if (idNo < minId || maxId < idNo) {
            throw new AsmErrorException("Invalid arg type constant", sourceRange);
        }
        return noToTypeList[idNo - minId];
    }
}
