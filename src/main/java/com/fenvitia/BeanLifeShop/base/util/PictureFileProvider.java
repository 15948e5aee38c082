/*
 * Empty subclass of FileProvider; all behavior is inherited.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
