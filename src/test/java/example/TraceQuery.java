/*
 * Takes all of standard input at once, decoded as UTF-8, and prints the parse result;
 * try-with-resources closes the connection even if parsing or printing throws.
 */
package example;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;

import parser.core.QueryParser;

/**
 * Traces the SELECT read from standard input on the database at the JDBC URL given as argument.
 */
public class TraceQuery {
    public static void main(String[] args) throws Exception {
        String query = new String(System.in.readAllBytes(), StandardCharsets.UTF_8);
        try (Connection connection = DriverManager.getConnection(args[0])) {
            new QueryParser(connection, query).parse().prettyPrint();
        }
    }
}
