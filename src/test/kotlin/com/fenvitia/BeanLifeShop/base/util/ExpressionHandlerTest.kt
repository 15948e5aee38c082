/*
 * Checks ExpressionHandler.calculation, which answers a pair of the result text and a success
 * flag.
 */
package com.fenvitia.BeanLifeShop.base.util

import com.fenvitia.BeanLifeShop.base.util.ExpressionHandler.ExpressionHandler
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** The quick checkout keypad's arithmetic: × ÷ before + -, two decimals, errors marked "false". */
class ExpressionHandlerTest {
    @Test
    fun evaluatesKeypadExpressions() {
        assertArrayEquals(arrayOf("15.50", "true"), ExpressionHandler.calculation("12+3.5"))
        assertArrayEquals(arrayOf("7.00", "true"), ExpressionHandler.calculation("1+2×3"))
        assertArrayEquals(arrayOf("1.50", "true"), ExpressionHandler.calculation("10÷4-1"))
        // After rounding to two decimals, 0.1+0.2 gives exactly 0.30, with no binary-fraction
        // remainder.
        assertArrayEquals(arrayOf("0.30", "true"), ExpressionHandler.calculation("0.1+0.2"))
        // A leading minus makes the first number negative: -5+2 gives -3.00.
        assertArrayEquals(arrayOf("-3.00", "true"), ExpressionHandler.calculation("-5+2"))
    }

    @Test
    fun rejectsWhatCannotBeEvaluated() {
        // Division by zero, a trailing operator, empty input, a doubled point and a lone operator
        // each give SYNTAX_ERROR with the flag false.
        for (exp in listOf("10÷0", "1+", "", "1..2", "+")) {
            assertArrayEquals(exp, arrayOf(ExpressionHandler.SYNTAX_ERROR, "false"), ExpressionHandler.calculation(exp))
        }
    }
}
