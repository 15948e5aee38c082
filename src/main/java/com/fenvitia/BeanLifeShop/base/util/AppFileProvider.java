/*
 * Empty subclass that adds nothing to the support-library FileProvider.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
