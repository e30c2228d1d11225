/*
 * Runs whole queries through QueryParser against an in-memory H2 database in Oracle mode, sharing
 * one static connection opened before all tests and closed after them. Most tests reduce the
 * result with trace to alias=schema.table.COLUMN strings, so each assertion shows which table
 * columns feed each output column. The rest inspect errors, unparsable sources and printed JSON
 * directly.
 */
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

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryParserTest {
    /**
     * An unnamed H2 in-memory database lasts only as long as its connection, which is why the one
     * shared connection stays open across tests.
     */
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
                // A parent without a table shows its bare name (nosuch=nosuch); otherwise the
                // parts are joined with dots, so a null schema prints as null.
                sources.add(parent.getTable() == null ? parent.getName()
                        : parent.getTable().getSchemaName() + "." + parent.getTable().getName() + "." + parent.getName());
            }
            columns.add(column.getAlias() + "=" + String.join(",", sources));
        }
        return columns;
    }

    @Test
    void tracesAliasedColumnsToTheirTables() throws Exception {
        // Unaliased columns keep their name as written (ename), while sources carry the upper-case
        // catalogue name; the literal 2 adds no source.
        assertEquals(List.of("ename=hr.emp.ENAME", "dname=hr.dept.DNAME", "doubled=hr.emp.SAL"),
                trace("select e.ename, d.dname, e.sal * 2 doubled from hr.emp e join hr.dept d on e.deptno = d.deptno"));
    }

    @Test
    void tracesThroughTheFromListByTheColumnsQualifier() throws Exception {
        // Unqualified deptno matches both FROM tables, in FROM order; a column found nowhere keeps
        // its own name as its only source.
        assertEquals(List.of("deptno=hr.emp.DEPTNO,hr.dept.DEPTNO", "ename=hr.emp.ENAME", "nosuch=nosuch"),
                trace("select deptno, emp.ename, nosuch from hr.emp, hr.dept"));
    }

    @Test
    void tracesExpressionsToTheColumnsTheyRead() throws Exception {
        // nvl lists COMM before SAL because the left side of + comes first; cast and trim trace
        // only their operand; CASE traces THEN and ELSE but not the WHEN condition on mgr; sysdate
        // has no source.
        assertEquals(List.of("total=hr.emp.COMM,hr.emp.SAL", "c=hr.emp.EMPNO", "j=hr.emp.JOB", "h=hr.emp.HIREDATE,hr.emp.SAL",
                        "sysdate=", "m=hr.dept.DNAME"),
                trace("select nvl(comm, 0) + sal total, cast(empno as varchar2(10)) c, trim(leading 'x' from job) j,"
                        + " case when mgr > 0 then hiredate else sal end h, sysdate, (select max(dname) from hr.dept) m from hr.emp"));
    }

    @Test
    void expandsStarsFromTheTablesMetadata() throws Exception {
        // A star expands in table order, each column aliased by its upper-case catalogue name; d.*
        // takes only the table aliased d.
        List<String> dept = List.of("DEPTNO=hr.dept.DEPTNO", "DNAME=hr.dept.DNAME", "LOC=hr.dept.LOC");
        assertEquals(dept, trace("select * from hr.dept"));
        assertEquals(dept, trace("select d.* from hr.emp e join hr.dept d on e.deptno = d.deptno"));
    }

    @Test
    void findsColumnsOfSubqueriesAndWithQueriesByAlias() throws Exception {
        assertEquals(List.of("n=hr.emp.ENAME"), trace("select x.n from (select ename n, sal from hr.emp) x"));
        assertEquals(List.of("n=hr.emp.ENAME"), trace("with t as (select ename n, sal from hr.emp) select n from t"));
        // a.n resolves through WITH query a by its qualifier; unqualified loc falls to hr.dept,
        // the only FROM table that has it.
        assertEquals(List.of("n=hr.emp.ENAME", "loc=hr.dept.LOC"),
                trace("with a as (select ename n from hr.emp), b as (select dname n from hr.dept) select a.n, loc from a, hr.dept"));
    }

    @Test
    void marksColumnsOfTableFunctionsAsUnparsable() throws Exception {
        // Both a qualified column and a star over TABLE(...) yield a source flagged as unparsable
        // rather than traced.
        for (String columns : List.of("t.column_value", "*")) {
            BaseColumn source = new QueryParser(connection, "select " + columns + " from table(sys.odcinumberlist(1, 2)) t")
                    .parse().getResultColumns().get(0).getParents().get(0);
            assertTrue(source.isHasUnparsableSource());
            assertEquals(UnparsableSourceType.TABLE_FUNCTION, source.getUnparsableSourceType());
        }
    }

    @Test
    void mergesSetOperationSidesByPosition() throws Exception {
        // The sides of UNION and MINUS merge by position under the first side's alias, in the
        // order they are written.
        assertEquals(List.of("ename=hr.emp.ENAME,hr.dept.DNAME,hr.emp.JOB"),
                trace("select ename from hr.emp union select dname from hr.dept minus select job from hr.emp"));
    }

    @Test
    void failsWhenSetOperationSidesDifferInColumnCount() throws Exception {
        QueryParseResult result = new QueryParser(connection, "select ename, sal from hr.emp union select dname from hr.dept").parse();
        assertFalse(result.isSuccess());
        assertEquals("QueryParser Set operator does not have same column count", result.getParseErrors().get(0).getMessage());
    }

    @Test
    void tracesOnlyTheFirstSelect() throws Exception {
        // Only the first SELECT is traced, skipping any other statements; with no SELECT at all,
        // parse returns null.
        assertEquals(List.of("dname=hr.dept.DNAME"), trace("update hr.emp set sal = 1; select dname from hr.dept; select ename from hr.emp"));
        assertNull(new QueryParser(connection, "update hr.emp set sal = 1").parse());
    }

    @Test
    void reportsSyntaxErrorsWithTheirPosition() throws Exception {
        // A syntax error leaves the result columns null and gives the 1-based row and column of
        // the token where parsing stopped.
        QueryParseResult result = new QueryParser(connection, "select ename\nfrom hr.emp\nwhere from").parse();
        assertFalse(result.isSuccess());
        assertNull(result.getResultColumns());
        ParseError error = result.getParseErrors().get(0);
        assertEquals(List.of(3, 1, "Syntax error near where at (Row: 3, Column:1)"),
                List.of(error.getRowNumber(), error.getColumnNumber(), error.getMessage()));
    }

    @Test
    void tracesWithAGivenMetaDataProvider() throws Exception {
        // This constructor takes the query first and a ready MetaDataProvider instead of a
        // connection.
        QueryParseResult result = new QueryParser("select ename from hr.emp", new MetaDataProvider(connection)).parse();
        assertEquals("emp", result.getResultColumns().get(0).getParents().get(0).getTable().getName());
    }

    @Test
    void printsTheResultAsJson() throws Exception {
        // Output goes to a buffer and System.out is restored in finally, so a failure cannot leave
        // later tests writing there.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            new QueryParser(connection, "select ename from hr.emp").parse().prettyPrint();
        } finally {
            System.setOut(out);
        }
        JsonNode json = new ObjectMapper().readTree(printed.toString());
        assertTrue(json.get("success").asBoolean());
        assertEquals("ENAME", json.get("resultColumns").get(0).get("parents").get(0).get("name").asText());
    }
}
