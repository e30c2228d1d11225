/*
 * Traces each output column of an Oracle SELECT back to the table columns it reads. parse runs the
 * general SQL parser, turns syntax errors into ParseError entries, and hands the first SELECT
 * statement to parseResultSetNode, which recurses through set operations and merges both sides
 * column by column. For each select-list item, parseColumnExpression collects the referenced
 * columns from operands, function arguments, CASE results and scalar subqueries, and
 * findColumnInFromList then matches each one to the FROM items by correlation name, recursing into
 * subqueries and WITH queries and asking MetaDataProvider about plain tables. Stars expand into
 * one result column per source column. A column-count mismatch in a set operation ends the parse
 * with a failed result.
 */
package parser.core;

import gudusoft.gsqlparser.EDbVendor;
import gudusoft.gsqlparser.EExpressionType;
import gudusoft.gsqlparser.EFunctionType;
import gudusoft.gsqlparser.ETableSource;
import gudusoft.gsqlparser.TCustomSqlStatement;
import gudusoft.gsqlparser.TGSqlParser;
import gudusoft.gsqlparser.TSourceToken;
import gudusoft.gsqlparser.TSyntaxError;
import gudusoft.gsqlparser.nodes.TCTE;
import gudusoft.gsqlparser.nodes.TCaseExpression;
import gudusoft.gsqlparser.nodes.TExpression;
import gudusoft.gsqlparser.nodes.TFunctionCall;
import gudusoft.gsqlparser.nodes.TObjectName;
import gudusoft.gsqlparser.nodes.TResultColumn;
import gudusoft.gsqlparser.nodes.TTable;
import gudusoft.gsqlparser.nodes.TTableList;
import gudusoft.gsqlparser.nodes.TTrimArgument;
import gudusoft.gsqlparser.nodes.TWhenClauseItem;
import gudusoft.gsqlparser.nodes.TWhenClauseItemList;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import metadata.MetaDataProvider;

import model.column.BaseColumn;
import model.column.Column;
import model.column.QueryResultColumn;
import model.table.Table;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import parser.exception.UnaryColumnCountException;
import parser.rdbms.RDBMSProduct;
import parser.rdbms.RDBMSProductApi;

public class QueryParser {
    Logger logger = LoggerFactory.getLogger("parser.core.QueryParser");
    private final String query;
    /**
     * Every plain-table lookup goes through this provider, and each one runs a query on its
     * connection.
     */
    private MetaDataProvider metaDataProvider;

    public QueryParser(Connection connection, String query) throws SQLException {
        this.query = query;
        this.metaDataProvider = new MetaDataProvider(connection);
    }

    public QueryParser(String query, MetaDataProvider metaDataProvider) {
        this.query = query;
        this.metaDataProvider = metaDataProvider;
    }

    public QueryParseResult parse() throws SQLException {
        // The dialect is fixed to Oracle, which matches the RDBMSProduct.ORACLE check used for
        // special column names.
        TGSqlParser sqlParser = new TGSqlParser(EDbVendor.dbvoracle);
        QueryParseResult parseResult;
        try {
            sqlParser.setSqltext(query);
            int parseReturnCode = sqlParser.parse();
            // A nonzero return code means syntax errors. Each one becomes a ParseError carrying
            // its row, column and the token text, and the result is marked as failed without any
            // columns.
            if (parseReturnCode != 0) {
                logger.error(sqlParser.getErrormessage());

                List<ParseError> parseErrors = new ArrayList<>();
                List<TSyntaxError> syntaxErrors = sqlParser.getSyntaxErrors();
                for (TSyntaxError syntaxError : syntaxErrors) {
                    ParseError parseError = new ParseError();
                    // The parser reports line and column as long values; they are narrowed to int
                    // here.
                    parseError.setRowNumber((int) syntaxError.lineNo);
                    parseError.setColumnNumber((int) syntaxError.columnNo);
                    String message = String.format("Syntax error near %s at (Row: %s, Column:%s)", syntaxError.tokentext, parseError.getRowNumber(), parseError.getColumnNumber());
                    parseError.setMessage(message);
                    parseErrors.add(parseError);
                }
                parseResult = new QueryParseResult();
                parseResult.setSuccess(false);
                parseResult.setParseErrors(parseErrors);
                return parseResult;
            }
            // Only the first SELECT statement is traced. Other kinds of statement are skipped, and
            // any statements after that SELECT are ignored.
            for (int i = 0; i < sqlParser.getSqlstatements().size(); i++) {
                TCustomSqlStatement sqlStatement = sqlParser.getSqlstatements().get(i);
                if (sqlStatement instanceof TSelectSqlStatement) {
                    TSelectSqlStatement selectNode = (TSelectSqlStatement) sqlStatement;
                    return parseResultSetNode(selectNode);
                }
            }
        } catch (UnaryColumnCountException e) {
            // A set operation whose sides have different column counts ends the whole parse. The
            // result is marked failed and holds one error with the exception message, without a
            // row or column.
            parseResult = new QueryParseResult();
            parseResult.setSuccess(false);
            ParseError parseError = new ParseError();
            parseError.setMessage(e.getMessage());
            parseResult.addParseError(parseError);
            return parseResult;
        }
        // Reached only when the text parses but contains no SELECT statement.
        return null;
    }

    public QueryParseResult parseResultSetNode(TSelectSqlStatement resultSetNode) throws SQLException, UnaryColumnCountException {
        QueryParseResult parseResult = null;
        // a non-zero set operator means a union, intersect or minus of two statements
        if (resultSetNode.getSetOperator() != 0) {
            // Either side can itself be a set operation, so the recursion handles chains such as A
            // UNION B MINUS C. Each side is resolved against its own FROM list.
            QueryParseResult leftParseResult = parseResultSetNode(resultSetNode.getLeftStmt());
            QueryParseResult rightParseResult = parseResultSetNode(resultSetNode.getRightStmt());
            parseResult = mergeParseResults(leftParseResult, rightParseResult);
        } else {
            parseResult = parseSelectNode(resultSetNode);
        }
        return parseResult;
    }

    /**
     * The merged result keeps the left side's column objects, with their text and alias, and adds
     * right column i's parents to left column i. For example, "select a from t union select b from
     * u" yields one column aliased "a" whose parents are t.a and u.b.
     */
    private QueryParseResult mergeParseResults(QueryParseResult leftParseResult, QueryParseResult rightParseResult) throws UnaryColumnCountException {
        QueryParseResult queryParseResult = new QueryParseResult();
        List<QueryResultColumn> leftResultColumns = leftParseResult.getResultColumns();
        List<QueryResultColumn> rightResultColumns = rightParseResult.getResultColumns();
        // The counts are compared before pairing, so get(i) on the left list cannot run past its
        // end.
        if (leftResultColumns.size() != rightResultColumns.size()) {
            String message = "Set operator does not have same column count";
            logger.error(message);
            throw new UnaryColumnCountException(this.getClass(), message);
        }
        int i = 0;
        for (QueryResultColumn queryResultColumn : rightResultColumns) {
            // This changes the left side's column objects in place instead of copying them.
            leftResultColumns.get(i).addParents(queryResultColumn.getParents());
            i++;
        }
        queryParseResult.setResultColumns(leftResultColumns);
        return queryParseResult;
    }

    private QueryParseResult parseSelectNode(TSelectSqlStatement selectNode) throws SQLException {
        QueryParseResult queryParseResult = new QueryParseResult();
        // A single select-list item can yield several result columns when it is a star, so they
        // are appended as a list.
        for (int i = 0; i < selectNode.getResultColumnList().size(); i++) {
            TResultColumn resultColumn = selectNode.getResultColumnList().getResultColumn(i);
            List<QueryResultColumn> queryResultColumns = parseResultColumn(resultColumn, selectNode);
            queryParseResult.addResultColumns(queryResultColumns);
        }
        return queryParseResult;
    }

    /**
     * An explicit alias clause wins. Otherwise a bare column reference gives its name without
     * qualifier, so "e.ename" gives "ename". Any other expression gives null.
     */
    private String getAlias(TResultColumn resultColumn) {
        String alias = null;
        if (resultColumn.getAliasClause() != null) {
            alias = resultColumn.getAliasClause().toString();
        } else {
            TExpression expression = resultColumn.getExpr();
            if (expression.getExpressionType() == EExpressionType.simple_object_name_t) {
                TObjectName columnReference = expression.getObjectOperand();
                alias = columnReference.getColumnNameOnly();
            }
        }
        return alias;
    }

    private boolean isAStar(BaseColumn column) {
        return column.getName().equals("*");
    }

    /**
     * Decided from the alias, so only an item with no alias clause whose bare name is "*" counts
     * as a star.
     */
    private boolean isAStar(TResultColumn resultColumn) {
        return "*".equals(getAlias(resultColumn));
    }

    /**
     * For a non-star item this builds one result column. Its text is the item as written, and its
     * alias is getAlias, or the item text with newlines and spaces removed when that is null, so
     * "sal + comm" becomes "sal+comm". Its parents are the referenced columns resolved through the
     * FROM list.
     */
    private List<QueryResultColumn> parseResultColumn(TResultColumn resultColumn, TSelectSqlStatement selectNode) throws SQLException {
        List<QueryResultColumn> queryResultColumns = new ArrayList<>();
        QueryResultColumn queryResultColumn = null;
        // Parsed before the star test because the star branch reads the first parsed entry. A
        // scalar subquery inside the expression is fully resolved here, which may run metadata
        // queries.
        List<BaseColumn> parents = parseColumnExpression(resultColumn.getExpr());
        if (!isAStar(resultColumn)) {
            queryResultColumn = new QueryResultColumn();
            queryResultColumn.setText(resultColumn.toString());

            String alias = getAlias(resultColumn);
            if (alias == null) {
                alias = resultColumn.toString().replaceAll("\n", "").replaceAll(" ", "");
            }
            queryResultColumn.setAlias(alias);
            for (BaseColumn parent : parents) {
                // Columns parsed straight from the expression carry no table and are resolved
                // through this statement's FROM list. Columns that already have a table came from
                // a scalar subquery and were resolved in its own scope.
                if (parent.getTable() == null) {
                    // When nothing matches, the lookup returns the column itself, so it stays a
                    // parent without a table.
                    queryResultColumn.addParents(findColumnInFromList(parent, selectNode));
                } else {
                    queryResultColumn.addParent(parent);
                }
            }
            queryResultColumns.add(queryResultColumn);
            return queryResultColumns;
        } else {
            // A star parses to a single entry named "*". Table and subquery lookups expand it to
            // result columns; a star that stays unresolved or reads a table function becomes one
            // result column with that entry as its source.
            BaseColumn column = parents.get(0);
            for (BaseColumn baseColumn : findColumnInFromList(column, selectNode)) {
                System.out.println(baseColumn.getName());
                if (baseColumn instanceof QueryResultColumn) {
                    queryResultColumns.add((QueryResultColumn) baseColumn);
                } else {
                    queryResultColumn = new QueryResultColumn();
                    queryResultColumn.setText(resultColumn.toString());
                    queryResultColumn.setAlias(getAlias(resultColumn));
                    queryResultColumn.addParent(baseColumn);
                    queryResultColumns.add(queryResultColumn);
                }
            }
            return queryResultColumns;
        }
    }

    /**
     * Tries each FROM item that isPossibleOwner accepts, so an unqualified column can collect a
     * source from every table that has a column of that name. The WITH check comes before the
     * plain-table case because the plain-table case queries the database by the item's name.
     */
    private List<BaseColumn> findColumnInFromList(BaseColumn baseColumn, TSelectSqlStatement selectNode) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        TTableList fromList = selectNode.tables;
        for (int i = 0; i < fromList.size(); i++) {
            TTable fromTable = fromList.getTable(i);
            if (isPossibleOwner(fromTable, baseColumn)) {
                if (fromTable.getTableType() == ETableSource.subquery) {
                    baseColumns.addAll(findColumnInSubquery(baseColumn, fromTable.getSubquery()));
                } else if (fromTable.getTableType() == ETableSource.tableExpr) {
                    // The incoming column object itself is flagged and added, so its single
                    // instance represents the table function.
                    baseColumns.add(linkColumnToUnparsableSource(baseColumn, fromTable, UnparsableSourceType.TABLE_FUNCTION));
                } else if (isCommonTableExpression(fromTable, selectNode)) {
                    baseColumns.addAll(findColumnInCommonTableExpression(baseColumn, fromTable, selectNode));
                } else {
                    baseColumns.addAll(linkColumnToTable(baseColumn, fromTable));
                }
            }
        }
        // An empty result falls back to the input column, so callers always get at least one entry
        // and unresolved columns stay visible.
        if (baseColumns.isEmpty()) {
            baseColumns.add(baseColumn);
        }
        return baseColumns;
    }

    /**
     * Only called after isCommonTableExpression returned true, so the WITH list is known to be
     * non-null here. Each WITH entry whose name matches the FROM item, ignoring case, is resolved
     * as a subquery.
     */
    private List<BaseColumn> findColumnInCommonTableExpression(BaseColumn baseColumn, TTable fromTable, TSelectSqlStatement selectNode) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        for (int i = 0; i < selectNode.getCteList().size(); i++) {
            TCTE cteExpression = selectNode.getCteList().getCTE(i);
            if (cteExpression.getTableName().toString().equalsIgnoreCase(fromTable.getFullName())) {
                baseColumns.addAll(findColumnInSubquery(baseColumn, cteExpression.getSubquery()));
            }
        }
        return baseColumns;
    }

    /**
     * A from item is a WITH query when its name as written matches, ignoring case, the name of an
     * item in the statement's WITH list.
     */
    private boolean isCommonTableExpression(TTable fromTable, TSelectSqlStatement selectNode) {
        // The null check in the loop condition lets statements without a WITH clause return false.
        for (int i = 0; selectNode.getCteList() != null && i < selectNode.getCteList().size(); i++) {
            if (selectNode.getCteList().getCTE(i).getTableName().toString().equalsIgnoreCase(fromTable.getFullName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the subquery fully. For a star, every result column is returned as is, so the caller
     * expands it. For a named column, the parents of each result column whose alias matches are
     * returned, so tracing reaches the base tables; "select x from (select a + b as x from t)"
     * traces x to t.a and t.b.
     */
    private List<BaseColumn> findColumnInSubquery(BaseColumn baseColumn, TSelectSqlStatement selectNode) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        QueryParseResult parseResult = parseResultSetNode(selectNode);
        for (QueryResultColumn queryResultColumn : parseResult.getResultColumns()) {
            if (isAStar(baseColumn) || queryResultColumn.getAlias().equalsIgnoreCase(baseColumn.getName())) {
                if (isAStar(baseColumn)) {
                    baseColumns.add(queryResultColumn);
                } else {
                    baseColumns.addAll(queryResultColumn.getParents());
                }

            }
        }
        return baseColumns;
    }

    /**
     * Binds a column, or a star, to a plain table through database metadata. The schema comes from
     * the first token only when the full name contains a dot, so "hr.emp" gives owner "hr" and
     * table "emp". Otherwise the owner stays null and the bare table name is queried.
     */
    private List<BaseColumn> linkColumnToTable(BaseColumn baseColumn, TTable fromTable) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        String owner = null;
        String tableName = fromTable.getName();
        TSourceToken startToken = fromTable.getStartToken();
        String fullName = fromTable.getFullName();
        if (startToken != null && fullName.contains(".")) {
            owner = startToken.astext;
        }

        // Only object-name tables are looked up. Any other table type gives an empty list, which
        // findColumnInFromList may replace with the input column.
        switch (fromTable.getTableType()) {
            case objectname:
                if (isAStar(baseColumn)) {
                    // A star becomes one result column per table column. Its text and alias are
                    // the database's column label, and its single parent is a new column bound to
                    // this table.
                    for (Column c : metaDataProvider.findColumns(owner, tableName)) {
                        QueryResultColumn queryResultColumn = new QueryResultColumn();
                        queryResultColumn.setText(c.getName());
                        queryResultColumn.setAlias(c.getName());
                        BaseColumn bc = new BaseColumn();
                        bc.setName(c.getName());
                        bc.setTable(new Table(owner, tableName));
                        queryResultColumn.addParent(bc);
                        baseColumns.add(queryResultColumn);
                    }
                } else {
                    // This runs a query on the table. On a match, a new column with the
                    // database's spelling of the name is returned, so each table gives its own source.
                    Column c = metaDataProvider.findColumn(owner, tableName, baseColumn.getName());
                    if (c != null) {
                        BaseColumn bc = new BaseColumn();
                        bc.setName(c.getName());
                        // Keeps the qualifier from the reference so the new column still records
                        // which correlation name it was reached through.
                        bc.setTableCorrelationName(baseColumn.getTableCorrelationName());
                        bc.setTable(new Table(owner, tableName));
                        baseColumns.add(bc);
                    }
                }
                break;
            default:
                break;
        }
        return baseColumns;
    }

    /**
     * Marks the incoming column in place and returns that same object.
     */
    private BaseColumn linkColumnToUnparsableSource(BaseColumn baseColumn, TTable fromTable, UnparsableSourceType unparsableSourceType) {
        baseColumn.setHasUnparsableSource(true);
        baseColumn.setUnparsableSourceType(unparsableSourceType);
        return baseColumn;
    }

    /**
     * The FROM item's correlation name is its alias clause if present, otherwise its name for a
     * plain table, otherwise null. An item is excluded only when both names are known and differ,
     * ignoring case. So "e.ename" matches "emp e" but not "dept d", and an unqualified column
     * matches every item.
     */
    private boolean isPossibleOwner(TTable fromTable, BaseColumn baseColumn) {
        String tableCorrelationName = null;
        if (fromTable.getAliasClause() != null) {
            tableCorrelationName = fromTable.getAliasClause().toString();
        } else {
            if (fromTable.getTableType() == ETableSource.objectname) {
                tableCorrelationName = fromTable.getName();
            }
        }
        if (baseColumn.getTableCorrelationName() != null && tableCorrelationName != null
                && !tableCorrelationName.equalsIgnoreCase(baseColumn.getTableCorrelationName())) {
            return false;
        }
        return true;
    }

    /**
     * Collects the columns an expression reads. A simple name is checked first, then any
     * expression with a left operand is treated as an operation, before the function, CASE and
     * scalar-subquery cases. Names that RDBMSProductApi marks as special for Oracle, literals and
     * other expression types yield an empty list.
     */
    private List<BaseColumn> parseColumnExpression(TExpression expression) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        if (expression.getExpressionType() == EExpressionType.simple_object_name_t) {
            TObjectName columnReference = expression.getObjectOperand();
            if (!RDBMSProductApi.isSpecialColumnName(RDBMSProduct.ORACLE
                    , columnReference.getColumnNameOnly())) {
                BaseColumn baseColumn = new BaseColumn();
                baseColumn.setName(columnReference.getColumnNameOnly());
                // For "e.ename" the name is "ename" and the correlation name is "e".
                if (columnReference.getObjectToken() != null) {
                    baseColumn.setTableCorrelationName(columnReference.getObjectToken().toString());
                }
                baseColumns.add(baseColumn);
            }

        } else if (expression.getLeftOperand() != null) {
            baseColumns = parseExpressionOperationNode(expression);
        } else if (expression.getExpressionType() == EExpressionType.function_t) {
            TFunctionCall functionCall = expression.getFunctionCall();
            baseColumns = parseFunctionCallNode(functionCall);
        } else if (expression.getExpressionType() == EExpressionType.case_t) {
            TCaseExpression conditionalNode = expression.getCaseExpression();
            baseColumns = parseConditionalNode(conditionalNode);
        } else if (expression.getExpressionType() == EExpressionType.subquery_t) {
            TSelectSqlStatement resultSetNode = expression.getSubQuery();
            // A scalar subquery contributes the parents of all its result columns, already bound
            // in the subquery's own scope.
            QueryParseResult queryParseResult = parseResultSetNode(resultSetNode);
            for (QueryResultColumn queryResultColumn : queryParseResult.getResultColumns()) {
                baseColumns.addAll(queryResultColumn.getParents());
            }
        }
        return baseColumns;
    }

    /**
     * The right operand is optional, so an operation with only a left operand contributes just
     * that side.
     */
    private List<BaseColumn> parseExpressionOperationNode(TExpression expression) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        baseColumns.addAll(parseColumnExpression(expression.getLeftOperand()));
        if (expression.getRightOperand() != null) {
            baseColumns.addAll(parseColumnExpression(expression.getRightOperand()));
        }
        return baseColumns;
    }

    /**
     * CAST reads only its first expression, and TRIM reads only the string being trimmed, not the
     * trim characters. Every other function reads all its arguments; CAST is kept out of the
     * argument loop by the else-if condition.
     */
    private List<BaseColumn> parseFunctionCallNode(TFunctionCall node) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        if (node.getFunctionType() == EFunctionType.cast_t) {
            TExpression expression = node.getExpr1();
            baseColumns.addAll(parseColumnExpression(expression));
        }

        if (node.getFunctionType() == EFunctionType.trim_t) {
            TTrimArgument argument = node.getTrimArgument();
            TExpression expression = argument.getStringExpression();
            baseColumns.addAll(parseColumnExpression(expression));

        } else if (node.getFunctionType() != EFunctionType.cast_t && node.getArgs() != null) {
            for (int i = 0; i < node.getArgs().size(); i++) {
                TExpression expression = node.getArgs().getExpression(i);
                baseColumns.addAll(parseColumnExpression(expression));
            }
        }
        return baseColumns;
    }

    /**
     * Only THEN and ELSE results are collected. WHEN conditions are not, so a column used only in
     * a condition does not become a parent.
     */
    private List<BaseColumn> parseConditionalNode(TCaseExpression conditionalNode) throws SQLException {
        List<BaseColumn> baseColumns = new ArrayList<>();
        TWhenClauseItemList whenClauseItemList = conditionalNode.getWhenClauseItemList();
        for (int i = 0; i < whenClauseItemList.size(); i++) {
            TWhenClauseItem node = whenClauseItemList.getWhenClauseItem(i);
            baseColumns.addAll(parseColumnExpression(node.getReturn_expr()));
        }
        if (conditionalNode.getElse_expr() != null) {
            baseColumns.addAll(parseColumnExpression(conditionalNode.getElse_expr()));
        }
        return baseColumns;
    }
}
