package com.fenvitia.BeanLifeShop.data.bean.goods

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 线上仓库商品详情
 * */
@Parcelize
data class OnlineGoodsDetailBean(
    //品牌ID
    var brand_id: Int,
    //品牌名称
    var brand_name: String,
    //分类ID
    var category_id: Int,
    //分类名称
    var category_names: CategoryNames,
    //物流模板ID
    var delivery_template_id: Int,
    //描述
    var desc: String,
    // 分组
    var group_names: List<EditLibraryGroup>?,
    //线上分销商品id
    var distribute_goods_id: Int,
    //0=未分销1=待提交2=待微店审核3=待代理商审核4=微店审核不通过5=微店已通过6=代理商不通过
    var distribute_status: Int,
    //副仓库商品ID
    var goods_id: String,
    //商品类型1=礼包 0=普通
    var goods_type: Int,
    //商品ID（主键）
    var id: String,
    //图片
    var images: List<String>,
    //是否存在多规格（0=否1=是）
    var is_format: Int,
    //商品限购配置
    var limit_config: String,
    //最小价格
    var min_price: String,
    //名称
    var name: String,
    //商品预购配置
    var pre_config: String,
    //库存
    var pre_stock: Int,
    //售卖方式：0=整售 1=零售
    var sell_type: Int,
    //上下架状态:0=上架 1=下架
    var shelf_status: Int,
    //商品编码
    var shop_spu: String,
    //所有SKU
    var skus: ArrayList<OnlineGoodsSku>,
    //淘宝标准商品编辑格式
    var standards: ArrayList<StandardLocalBean>,
    //开始售卖时间
    var start_sell_time: Int,
    //主仓库总店ID
    var store_id: Int,
    //单位ID
    var unit_id: Int,
    //单位名称
    var unit_name: String,
    //是否使用会员折扣（0=不使用 1=使用）
    var use_member_discount: Int,
    //启用规格
    var valid_standards: ArrayList<StandardLocalBean>,
    //商品视频地址
    var video_desc: String,
    //物流模板名称
    var delivery_template_name:String,
    //运费价格
    var freight_price:String,
    //0=不包邮 1=包邮
    var delivery_type:String,
    //商品详情图
    var image_desc: ArrayList<String>,
    //商品详情介绍
    var content_desc: String,
    //文本描述详情
    var content: String,
    //分组ID
    var group_id: String,
    //系统分组
    var system_group_names: ArrayList<EditLibraryGroup>,
    //商品类型名称
    var goods_type_name: String
) : Parcelable
