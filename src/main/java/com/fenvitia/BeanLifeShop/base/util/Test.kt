/*
 * Declares an empty class with no members or behavior.
 */
package com.fenvitia.BeanLifeShop.base.util

class Test
