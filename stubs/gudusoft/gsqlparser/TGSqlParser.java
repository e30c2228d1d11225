// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser;

import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.parser.ParseException;
import net.sf.jsqlparser.parser.Token;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.Select;

/**
 * Hands the parsing to JSqlParser, in its own grammar whatever the vendor.
 */
public class TGSqlParser {
    private String sqltext;
    private String errormessage;
    private final List<TSyntaxError> syntaxErrors = new ArrayList<>();
    private final List<TCustomSqlStatement> sqlstatements = new ArrayList<>();

    public TGSqlParser(EDbVendor dbVendor) {
    }

    public void setSqltext(String sqltext) {
        this.sqltext = sqltext;
    }

    public int parse() {
        syntaxErrors.clear();
        sqlstatements.clear();
        try {
            for (Statement statement : CCJSqlParserUtil.newParser(sqltext).Statements()) {
                // Statements other than SELECT become a bare TCustomSqlStatement here, whereas the
                // real parser builds a specific subclass for each kind, such as
                // TUpdateSqlStatement.
                sqlstatements.add(statement instanceof Select
                        ? new TSelectSqlStatement((Select) statement, sqltext) : new TCustomSqlStatement());
            }
            return 0;
        } catch (ParseException e) {
            errormessage = e.getMessage();
            if (e.currentToken != null) {
                Token token = e.currentToken.next;
                TSyntaxError syntaxError = new TSyntaxError();
                syntaxError.lineNo = token.beginLine;
                syntaxError.columnNo = token.beginColumn;
                syntaxError.tokentext = token.image;
                syntaxErrors.add(syntaxError);
            }
            return 1;
        }
    }

    public String getErrormessage() {
        return errormessage;
    }

    public List<TSyntaxError> getSyntaxErrors() {
        return syntaxErrors;
    }

    public List<TCustomSqlStatement> getSqlstatements() {
        return sqlstatements;
    }
}
