package com.fenvitia.BeanLifeShop.base.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** The money rules the checkout and capital screens show amounts with. */
class MoneyUtilsTest {
    @Test
    fun amountsShowTwoDecimalsAndDivisionRoundsHalfUp() {
        assertEquals("¥3.50", MoneyUtils.getMoneyString(3.5))
        assertEquals("0.67", MoneyUtils.getMoney(MoneyUtils.div(2.0, 3.0)))
        assertEquals(0.333, MoneyUtils.div(1.0, 3.0), 0.0)
        assertEquals(2.13, MoneyUtils.round(2.125, 2), 0.0)
    }
}
