/*
 * Holds an image URL, an image path and a logo name as non-null strings.
 */
package com.fenvitia.BeanLifeShop.data.bean

class VideoBean(val imgUrl: String, val img_path: String, val logo_name: String) {
}
