// Stand-in for the commercial gudusoft.gsqlparser library (no registry serves it): only what QueryParser calls.
package gudusoft.gsqlparser.nodes;

import gudusoft.gsqlparser.EFunctionType;

public class TFunctionCall {
    private final EFunctionType functionType;
    private final TExpression expr1;
    private final TTrimArgument trimArgument;
    private final TExpressionList args = new TExpressionList();

    /**
     * The operand is CAST's expression or the string TRIM trims; other functions have their
     * arguments instead.
     */
    public TFunctionCall(EFunctionType functionType, TExpression operand, TExpressionList args) {
        this.functionType = functionType;
        this.expr1 = functionType == EFunctionType.cast_t ? operand : null;
        this.trimArgument = functionType == EFunctionType.trim_t ? new TTrimArgument(operand) : null;
        this.args.addAll(args);
    }

    public EFunctionType getFunctionType() {
        return functionType;
    }

    public TExpression getExpr1() {
        return expr1;
    }

    public TTrimArgument getTrimArgument() {
        return trimArgument;
    }

    public TExpressionList getArgs() {
        return args;
    }
}
