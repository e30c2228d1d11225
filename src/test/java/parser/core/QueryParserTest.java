package parser.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import metadata.MetaDataProvider;
import model.column.BaseColumn;
import model.column.QueryResultColumn;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryParserTest {
    static final String URL = "jdbc:h2:mem:;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:hr.sql'";
    static Connection connection;

    @BeforeAll
    static void connect() throws Exception {
        connection = DriverManager.getConnection(URL);
    }

    @AfterAll
    static void close() throws Exception {
        connection.close();
    }

    /**
     * Each result column as "alias=" and its sources as schema.table.column, comma separated.
     */
    static List<String> trace(String query) throws Exception {
        List<String> columns = new ArrayList<>();
        for (QueryResultColumn column : new QueryParser(connection, query).parse().getResultColumns()) {
            List<String> sources = new ArrayList<>();
            for (BaseColumn parent : column.getParents()) {
                sources.add(parent.getTable() == null ? parent.getName()
                        : parent.getTable().getSchemaName() + "." + parent.getTable().getName() + "." + parent.getName());
            }
            columns.add(column.getAlias() + "=" + String.join(",", sources));
        }
        return columns;
    }

    @Test
    void tracesAliasedColumnsToTheirTables() throws Exception {
        assertEquals(List.of("ename=hr.emp.ENAME", "dname=hr.dept.DNAME", "doubled=hr.emp.SAL"),
                trace("select e.ename, d.dname, e.sal * 2 doubled from hr.emp e join hr.dept d on e.deptno = d.deptno"));
    }
}
