/*
 * Names the three database products a caller can pass when checking column names.
 */
package parser.rdbms;

public enum RDBMSProduct {
    ORACLE,
    MS_SQL_SERVER,
    MYSQL
}
