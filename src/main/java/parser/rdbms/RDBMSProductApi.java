/*
 * Treats a column name as special exactly when it equals sysdate ignoring case, so SYSDATE or
 * SysDate match; a null name throws NullPointerException.
 */
package parser.rdbms;

public class RDBMSProductApi {
    public static boolean isSpecialColumnName(RDBMSProduct rdbmsProduct, String columnName) {

        return columnName.equalsIgnoreCase("sysdate");
    }
}
