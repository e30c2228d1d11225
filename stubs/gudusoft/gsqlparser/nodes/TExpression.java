// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.EExpressionType;
import gudusoft.gsqlparser.EFunctionType;
import gudusoft.gsqlparser.stmt.TSelectSqlStatement;

import java.util.List;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.CaseExpression;
import net.sf.jsqlparser.expression.CastExpression;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.TrimFunction;
import net.sf.jsqlparser.expression.WhenClause;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.AllTableColumns;
import net.sf.jsqlparser.statement.select.Select;

/**
 * Built from a JSqlParser expression; parentheses around a single expression give that expression.
 * Kinds QueryParser does not trace are other_t with no operands.
 */
public class TExpression {
    private EExpressionType expressionType = EExpressionType.other_t;
    private TObjectName objectOperand;
    private TExpression leftOperand;
    private TExpression rightOperand;
    private TFunctionCall functionCall;
    private TCaseExpression caseExpression;
    private TSelectSqlStatement subQuery;

    public TExpression(Expression expression, String sql) {
        while (expression instanceof ParenthesedExpressionList && ((ParenthesedExpressionList<?>) expression).size() == 1) {
            expression = ((ParenthesedExpressionList<?>) expression).get(0);
        }
        if (expression instanceof AllTableColumns) {
            expressionType = EExpressionType.simple_object_name_t;
            objectOperand = new TObjectName("*", ((AllTableColumns) expression).getTable().getName());
        } else if (expression instanceof AllColumns) {
            expressionType = EExpressionType.simple_object_name_t;
            objectOperand = new TObjectName("*", null);
        } else if (expression instanceof Column) {
            Column column = (Column) expression;
            expressionType = EExpressionType.simple_object_name_t;
            objectOperand = new TObjectName(column.getColumnName(), column.getTable() == null ? null : column.getTable().getName());
        } else if (expression instanceof BinaryExpression) {
            // Binary operators keep the default other_t here with only their two operands set,
            // whereas the real parser gives each operator a type of its own, such as
            // arithmetic_times_t or simple_comparison_t.
            leftOperand = new TExpression(((BinaryExpression) expression).getLeftExpression(), sql);
            rightOperand = new TExpression(((BinaryExpression) expression).getRightExpression(), sql);
        } else if (expression instanceof Function) {
            expressionType = EExpressionType.function_t;
            functionCall = new TFunctionCall(EFunctionType.other_t, null, expressions(((Function) expression).getParameters(), sql));
        } else if (expression instanceof CastExpression) {
            expressionType = EExpressionType.function_t;
            TExpression operand = new TExpression(((CastExpression) expression).getLeftExpression(), sql);
            functionCall = new TFunctionCall(EFunctionType.cast_t, operand, new TExpressionList());
        } else if (expression instanceof TrimFunction) {
            TrimFunction trim = (TrimFunction) expression;
            expressionType = EExpressionType.function_t;
            TExpression operand = new TExpression(trim.getFromExpression() != null ? trim.getFromExpression() : trim.getExpression(), sql);
            functionCall = new TFunctionCall(EFunctionType.trim_t, operand, new TExpressionList());
        } else if (expression instanceof CaseExpression) {
            expressionType = EExpressionType.case_t;
            Expression elseExpression = ((CaseExpression) expression).getElseExpression();
            caseExpression = new TCaseExpression(elseExpression == null ? null : new TExpression(elseExpression, sql));
            for (WhenClause whenClause : ((CaseExpression) expression).getWhenClauses()) {
                caseExpression.getWhenClauseItemList().add(new TWhenClauseItem(new TExpression(whenClause.getThenExpression(), sql)));
            }
        } else if (expression instanceof Select) {
            expressionType = EExpressionType.subquery_t;
            subQuery = new TSelectSqlStatement((Select) expression, sql);
        }
    }

    private static TExpressionList expressions(List<?> expressions, String sql) {
        TExpressionList list = new TExpressionList();
        if (expressions != null) {
            for (Object expression : expressions) {
                list.add(new TExpression((Expression) expression, sql));
            }
        }
        return list;
    }

    public EExpressionType getExpressionType() {
        return expressionType;
    }

    public TObjectName getObjectOperand() {
        return objectOperand;
    }

    public TExpression getLeftOperand() {
        return leftOperand;
    }

    public TExpression getRightOperand() {
        return rightOperand;
    }

    public TFunctionCall getFunctionCall() {
        return functionCall;
    }

    public TCaseExpression getCaseExpression() {
        return caseExpression;
    }

    public TSelectSqlStatement getSubQuery() {
        return subQuery;
    }
}
