package com.fenvitia.BeanLifeShop.base.util.ExpressionHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates the arithmetic the quick checkout keypad builds: decimal numbers joined by + - and
 * × ÷ (also * /), × ÷ before + -, left to right, with a leading sign allowed. The calculation runs
 * on a worker thread of QuickCheckoutFragment.
 *
 * calculation returns {result, valid}: the result rounded to two decimals ("12.50") and "true", or
 * {@link #SYNTAX_ERROR} and "false" for anything that cannot be evaluated (including division by
 * zero, and a calculation stopped by {@link #stop()}), which the caller checks for before it reads
 * the result as a number.
 */
public class ExpressionHandler {

    public static final String SYNTAX_ERROR = "表达式语法错误";

    private static volatile boolean stopped;

    /**
     * Makes a calculation that is still running give up (the keypad's clear key).
     */
    public static void stop() {
        stopped = true;
    }

    public static String[] calculation(String expression) {
        stopped = false;
        try {
            BigDecimal value = evaluate(expression);
            if (stopped) {
                return error();
            }
            return new String[]{value.setScale(2, RoundingMode.HALF_UP).toPlainString(), "true"};
        } catch (ArithmeticException | IllegalArgumentException e) {
            return error();
        }
    }

    private static String[] error() {
        return new String[]{SYNTAX_ERROR, "false"};
    }

    /**
     * Splits into numbers and operators, then folds × ÷ into their terms and sums the terms.
     */
    private static BigDecimal evaluate(String expression) {
        if (expression == null) {
            throw new IllegalArgumentException("no expression");
        }
        List<BigDecimal> numbers = new ArrayList<>();
        List<Character> operators = new ArrayList<>();
        String exp = expression.replace(" ", "");
        int i = 0;
        boolean expectNumber = true;
        while (i < exp.length()) {
            if (stopped) {
                throw new IllegalArgumentException("stopped");
            }
            char c = exp.charAt(i);
            if (expectNumber) {
                int start = i;
                if (c == '+' || c == '-') {
                    i++;
                }
                while (i < exp.length() && (Character.isDigit(exp.charAt(i)) || exp.charAt(i) == '.')) {
                    i++;
                }
                // BigDecimal rejects "", "-", "." and "1.2.3"
                numbers.add(new BigDecimal(exp.substring(start, i)));
                expectNumber = false;
            } else {
                operators.add(normalize(c));
                i++;
                expectNumber = true;
            }
        }
        if (expectNumber) {
            throw new IllegalArgumentException("missing operand");
        }

        List<BigDecimal> terms = new ArrayList<>();
        List<Character> signs = new ArrayList<>();
        BigDecimal term = numbers.get(0);
        for (int k = 0; k < operators.size(); k++) {
            char op = operators.get(k);
            BigDecimal next = numbers.get(k + 1);
            if (op == '*') {
                term = term.multiply(next);
            } else if (op == '/') {
                term = term.divide(next, 10, RoundingMode.HALF_UP);
            } else {
                terms.add(term);
                signs.add(op);
                term = next;
            }
        }
        terms.add(term);

        BigDecimal result = terms.get(0);
        for (int k = 0; k < signs.size(); k++) {
            result = signs.get(k) == '+' ? result.add(terms.get(k + 1)) : result.subtract(terms.get(k + 1));
        }
        return result;
    }

    private static char normalize(char op) {
        switch (op) {
            case '+':
            case '-':
                return op;
            case '*':
            case '×':
            case 'x':
                return '*';
            case '/':
            case '÷':
                return '/';
            default:
                throw new IllegalArgumentException("unknown operator " + op);
        }
    }
}
