package com.fenvitia.BeanLifeShop.data.bean.wechat

/**
 * 微信用户信息接口的返回类型；应用没有读取其中的字段。
 */
class WxUserInfoBean
