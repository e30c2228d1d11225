/*
 * Checks MetaDataProvider and MetadataToolbox against an in-memory H2 database in Oracle mode,
 * filled by running hr.sql from the classpath when the connection opens.
 */
package metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Types;
import java.util.List;

import model.column.Column;

import org.junit.jupiter.api.Test;

class MetaDataProviderTest {
	@Test
	void readsTheColumnsOfATable() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:hr.sql'")) {
			MetaDataProvider provider = new MetaDataProvider(connection);
			// Lower-case names find the table; columns come in table order with upper-case names,
			// but their table keeps the name as passed.
			List<Column> columns = provider.findColumns("hr", "dept");
			assertEquals(List.of("DEPTNO", "DNAME", "LOC"), columns.stream().map(Column::getName).toList());
			assertEquals(List.of(Types.NUMERIC, Types.VARCHAR, Types.VARCHAR), columns.stream().map(Column::getType).toList());
			assertEquals("dept", columns.get(0).getTable().getName());
			// Column lookup ignores case (Sal finds SAL), and an unknown column gives null instead
			// of throwing.
			Column sal = provider.findColumn("hr", "emp", "Sal");
			assertEquals(List.of("SAL", "hr", "emp"), List.of(sal.getName(), sal.getTable().getSchemaName(), sal.getTable().getName()));
			assertNull(provider.findColumn("hr", "emp", "nosuch"));
		}
	}

	@Test
	void joinsAndSplitsSchemaAndTableNames() throws Exception {
		MetaDataProvider provider = new MetaDataProvider(DriverManager.getConnection("jdbc:h2:mem:"));
		// A null schema gives the bare table name.
		assertEquals(List.of("HR.EMP", "EMP"), List.of(provider.getSchemaDotTable("HR", "EMP"), provider.getSchemaDotTable(null, "EMP")));
		assertEquals(List.of("HR", "EMP"), List.of(MetadataToolbox.getSchemaName("HR.EMP"), MetadataToolbox.getTableName("HR.EMP")));
		// No dot means no schema, and surrounding spaces are trimmed from the table name.
		assertNull(MetadataToolbox.getSchemaName("EMP"));
		assertEquals("EMP", MetadataToolbox.getTableName(" EMP "));
	}
}
