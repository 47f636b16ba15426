/*
 * Central table of server endpoint addresses: one base address plus paths for login, lists,
 * product edits, labels, discounts, reports, door opening, stock and the cMode actions. All but
 * cMode_upload21 are built by string concatenation when the class is first loaded.
 */
package com.lannotor.smallboxowner.constant;

/**
 * 放的是常量
 */

public class Constant {
    /**
     * The fields are static but not final, so reassigning baseUrl later changes nothing in the
     * fields built from it, because those already hold their full strings. The trailing slash is
     * needed since each path is appended without one.
     */
    public static String baseUrl = "https://www.shop-backend.example:8077/";

    /**
     * Static initialization runs in declaration order, so baseUrl must stay above every field that
     * uses it. If it were moved below, it would still be null here and this would read
     * "nullapp_user/login".
     */
    public static String loginUrl = baseUrl + "app_user/login";
    public static String changePsd = baseUrl + "app_user/changePwd";


    public static String shopsUrl = baseUrl + "app_mall/list";
    public static String goodsUrl = baseUrl + "app_product/list";
    public static String labelUrl = baseUrl + "app_tags/list";
    public static String discountUrl = baseUrl + "app_discount/list";
    public static String typeUrl = baseUrl + "app_product/typeList";

    public static String goodsInsert_icon = baseUrl + "app_product/uploadPic";
    public static String goodsInsert_property = baseUrl + "app_product/insert";
    public static String goodsReset_property = baseUrl + "app_product/update";//重设商品信息
    public static String updateGoodsStatus = baseUrl + "app_product/updateStatus";
    public static String updateDiscountStatus = baseUrl + "app_discount/updateStatus";//变更折扣活动状态

    public static String applyLabel = baseUrl + "app_tags/insert";
    public static String devideLabel = baseUrl + "app_tags/update";//分区打标签
    public static String adddiscount = baseUrl + "app_discount/save";//新增折扣
    public static String shopsAndGoods = baseUrl + "app_discount/pmList";//商品和商家列表


    public static String report_repertory = baseUrl + "app_report/inv_situation_list";//库存
    public static String report_sell = baseUrl + "app_report/sale_situation_list";//销售统计
    public static String report_upload = baseUrl + "app_report/on_shelf_list";//上架
    public static String report_download = baseUrl + "app_report/off_shelf_list";//下架
    public static String report_sellmoneytable = baseUrl + "app_report/sale_stream_list";//销售额列表
    public static String report_validitypriod = baseUrl + "app_report/shelf_Life_list";//有效期
    public static String report_sellmoney = baseUrl + "app_report/mall_sale_list";//销售额

    public static String opendoor = baseUrl + "app_mall/dooropen";//开门
    public static String addrepertory = baseUrl + "app_inv/save";//盘点后库存加一

    public static String getrepertory = baseUrl + "app_inv/list";//库存请求
    public static String deleterepertory = baseUrl + "app_inv/deleteMin";//库存删除一件商品
    public static String getVersion = baseUrl + "api/getVersion";

    public static String cMode_upload = baseUrl + "app_cmodel/onSaleTags";//c模式上架
    /**
     * A full address written out rather than built from baseUrl, so it keeps its own host and does
     * not follow any change to baseUrl.
     */
    public static String cMode_upload21 = "https://member.shop-backend.example:8077/app_cmodel/onSaleTags21";//c模式上架
    public static String cMode_download = baseUrl + "app_cmodel/offShelves";//c模式下架
    public static String checkCmodeGoods = baseUrl + "app_cmodel/compareInv";//检查c模式盘点数据
    public static String getUHF = baseUrl + "app_cmodel/getUhf";//获取副料包uhf标签
}
