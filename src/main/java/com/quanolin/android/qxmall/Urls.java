/*
 * Collects the server addresses and request vocabulary for the mall client. It holds the base
 * hosts, endpoint URLs formed as ROOT plus a page path, and the names of the common request
 * parameters. It also holds the interface identifiers, written as "ID-" followed by digits. Every
 * field is a static final String built only from literals and other constants, so each is a
 * compile-time constant that Java copies into the classes using it. Editing ROOT changes every URL
 * derived from it here, but calling classes only see the change after they are recompiled.
 */
package com.quanolin.android.qxmall;

/**
 * Two kinds of value sit side by side here. The first is full URLs: ROOT and the pages derived
 * from it, PICTURE, DOWNLOAD_APK, PHONE, Z0408 and Z0412. The second is short identifier strings
 * such as "ID-0502". Their digits group by feature, and a longer code extends a shorter one:
 * "ID-0701" is the cart, "ID-070101" a quantity change and "ID-070102" a deletion. The R_
 * constants give the parameter keys code, nid, stoken, pkid, pageIndex and pageSize, and CODE
 * holds the text "android".
 */
public class Urls {

	/**
	 * 根路径
	 */
	public static final String ROOT = "http://test.mallhost.example/qappx";
	
	/**
	 * 图片
	 */
	public static final String PICTURE = "http://upl.mallhost.example";
	
	/**
	 * 下载
	 */
	public static final String DOWNLOAD_APK = "http://www.mallhost.example/";
	
	/**
	 * 电话
	 */
	public static final String PHONE = "http://m.mallhost.example/client.aspx";
			
	/**
	 * 备注
	 */
	public static final String REMARK = ROOT + "/remark.aspx";
	
	/**
	 * 添加
	 */
	public static final String ADD = ROOT + "/Add.ashx";
	
	/**
	 * 编辑
	 */
	public static final String EDIT = ROOT + "/Edit.ashx";
			
	/**
	 * 根据主键获取
	 */
	public static final String QUERY_DETAIL = ROOT + "/QueryDetail.ashx";
	
	/**
	 * 多条件获取所有数据
	 */
	public static final String QUERY = ROOT + "/Query.ashx";
	
	/**
	 * 分页获取数据
	 */
	public static final String QUERY_BY_PAGE = ROOT + "/QueryByPage.ashx";
	
	/**
	 * 删除
	 */
	public static final String Delete = ROOT + "/Delete.ashx";
	
	/**
	 * 删除全部数据
	 */
	public static final String DeleteAll = ROOT + "/DeleteAll.ashx";
	
	/**
	 * 支付宝
	 */
	public static final String ALIPAY = ROOT + "/Alipay_shop.aspx";
	
	/**
	 * 回调
	 */
	public static final String ALIPAY_Notify = ROOT + "/Alipay_Notify.aspx";
			
			
	//接口验证码
	public static final String CODE = "android";
	
	//请求参数-code
	public static final String R_CODE = "code";
	//请求参数-nid
	public static final String R_INTERFACE_NO = "nid";
	//请求参数-stoken
	public static final String R_TOKEN = "stoken";
	//请求参数-pkid
	public static final String R_PKID = "pkid";
	//请求参数-pageIndex
	public static final String R_PAGE_INDEX = "pageIndex";
	//请求参数-pageSize
	public static final String R_PAGE_SIZE = "pageSize";
	
	/**
	 * 通用-版本更新
	 */
	public static final String update = "ID-0303";
	
	/**
	 * 通用-账号登陆
	 */
	public static final String my_login = "ID-0304";
	
	/**
	 * 首页-广告轮播图
	 */
	public static final String home_advertisement = "ID-0401";
	
	/**
	 * 首页-新品与热销
	 */
	public static final String home_freshAndSelling = "ID-0402";
	
	/**
	 * 首页-最新分类，最热分类和全部分类
	 */
	public static final String home_hotsclass = "ID-0403";
	
	/**
	 * 首页-显示短信条数
	 */
	public static final String my_msgquantity = "ID-0404";
	
	/**
	 * 首页-金币记录
	 */
	public static final String my_gold_record = "ID-0405";
	
	/**
	 * 首页-充值
	 */
	public static final String my_recharge = "ID-0406";
	
	/**
	 * 首页-个人资料
	 */
	public static final String my_information = "ID-0407";
	
	/**
	 * 首页-订单更改
	 */
	public static final String Z0408 = ROOT + "/Z0408.aspx";
	
	/**
	 * 首页-积分记录
	 */
	public static final String my_integral = "ID-0409";
	
	/**
	 * 首页-积分兑换
	 */
	public static final String my_exchangeintegral = "ID-0411";
	
	/**
	 * 提交版本信息
	 */
	public static final String my_appmessage = "ID-0412";
	
	/**
	 * 平台消息
	 */
	public static final String my_message = "ID-0413";
	
	/**
	 * 平台消息详细内容
	 */
	public static final String my_messagedetail = "ID-0414";
	
	/**
	 * 清空平台消息
	 */
	public static final String my_clearmessage = "ID-041401";
	
	/**
	 * 我的位置
	 */
	public static final String my_Location = "ID-0415";
	
	/**
	 * 获取应用信息
	 */
	public static final String AppInfo = "ID-0412";
	
	/**
	 * Z0412 is a full page URL, unlike the ID strings around it. Its digits match "ID-0412", which
	 * my_appmessage and AppInfo both hold. Those two names therefore carry the same value, and a
	 * lookup by value cannot tell them apart.
	 */
	public static final String Z0412 = ROOT + "/Z0412.aspx";
	/**
	 * 现金返利
	 */
	public static final String my_rebate = "ID-0828";
	
	/**
	 * 推广
	 */
	public static final String my_extension = "ID-0827";
	
	/**
	 * 获取订单按时间
	 */
	public static final String my_ordertime = "ID-0829";
	
	/**
	 * 最低取款额
	 */
	public static final String my_minimumquota = "ID-0830";
	
	/**
	 * 城市列表
	 */
	public static final String my_city = "ID-0831";
	
	/**
	 * 品类列表-按生日获取列表
	 */
	public static final String birth_list = "ID-050101";
	
	/**
	 * 品类列表-按类别获和返回不同的列分页
	 */
	public static final String variety_list = "ID-050102";
	
	/**
	 * 品类列表-获取分类
	 */
	public static final String sclass_List = "ID-050103";
	
	/**
	 * 品宥详细-推荐列表
	 */
	public static final String Rcmend_list = "ID-0601";
	
	/**
	 * 品类列表-分页查询商品信息
	 */
	public static final String prolist_list = "ID-0502";
	
	/**
	 * 查询该商品信息
	 */
	public static final String prodetail = "ID-0503";
	
	/**
	 * 分页获取对应的商品图片
	 */
	public static final String prodetail_picture = "ID-050301";
	
	/**
	 * 分页获取猜你喜欢的商品信息
	 */
	public static final String prodetail_maylike = "ID-050302";
	
	/**
	 * 获取评论详情
	 */
	public static final String assess = "ID-0505";
	
	/**
	 * 获取评论总条数
	 */
	public static final String assesscounts = "ID-050501";
	
	/**
	 * 添加到购物车
	 */
	public static final String AddShoppingcart = "ID-0508";
	
	/**
	 * 根据类型获取数据
	 */
	public static final String purchase = "ID-0509";
	
	/**
	 * 获取购物车数量
	 */
	public static final String ShoppingcartCounts = "ID-0510";
	
	/**
	 * 搜索热词
	 */
	public static final String search_hot_words = "ID-0825";

	/**
	 * 收藏产品
	 */
	public static final String collect = "ID-0507";
	
	/**
	 * 购物车
	 */
	public static final String shopcar = "ID-0701";
	
	/**
	 * 修改数量
	 */
	public static final String ModifyQuantity = "ID-070101";
	
	/**
	 * 删除
	 */
	public static final String DeleteShopcar = "ID-070102";
	
	/**
	 * 添加商品收藏
	 */
	public static final String AddCollect = "ID-0703";
	
	/**
	 * 忘记密码（验证码）
	 */
	public static final String my_find_password = "ID-0824";
	
	/**
	 * 注册
	 */
	public static final String my_registered = "ID-0823";
	
	/**
	 * 获取验证码
	 */
	public static final String my_getShortMessage = "ID-0822";
	
	/**
	 * 忘记密码（提交）
	 */
	public static final String my_Replace_Phone = "ID-0820";
	
	/**
	 * 我的收藏
	 */
	public static final String my_myCollection = "ID-0814";
	
	/**
	 * 删除收藏
	 */
	public static final String my_delectCollection = "ID-0815";
	
	/**
	 * 更改密码
	 */
	public static final String my_change_password = "ID-0819";
	
	/**
	 * 我的个人资料
	 */
	public static final String my_person = "ID-0801";
	
	/**
	 * 我的足迹
	 */
	public static final String my_footprints = "ID-0803";
	
	/**
	 * 清空足迹
	 */
	public static final String clearfootprints = "ID-080301";
	
	/**
	 * 收货地址列表
	 */
	public static final String my_AddressList = "ID-0705";
	
	/**
	 * 添加收货地址
	 */
	public static final String my_AddAddress = "ID-0707";
	
	/**
	 * 默认收货地址
	 */
	public static final String my_DefaultAddress = "ID-0706";
	
	/**
	 * 编辑收货地址
	 */
	public static final String my_EditAddress = "ID-0708";
	
	/**
	 * 获取详细地址
	 */
	public static final String my_DetailAddress = "ID-0709";
	
	/**
	 * 删除收货地址
	 */
	public static final String my_DeleteAddress = "ID-0710";
	
	
	//=================意见反馈开始=====================
	/**
	 * 意见反馈
	 */
	public static final String my_FeedBack = "ID-0821";
	//================意见反馈结束=======================
	
	
	//=================我的订单开始=====================
	/**
	 * 获取我的订单数量
	 */
	public static final String my_order_quantity = "ID-080401";
	/**
	 * 我的订单
	 */
	public static final String my_order = "ID-0804";
	/**
	 * 提交订单
	 */
	public static final String SubmitOrder = "ID-0711";
	/**
	 * 订单详情
	 */
	public static final String OrderDetail = "ID-0715";
	/**
	 * 催单
	 */
	public static final String remind = "ID-0805";
	/**
	 * 配送中取消
	 */
	public static final String CancelOrder = "ID-0714";
	/**
	 * 删除
	 */
	public static final String DelOrder = "ID-0808";
	/**
	 * 确认收货
	 */
	public static final String receiving = "ID-0806";
	/**
	 * 退货
	 */
	public static final String Return = "ID-0809";
	/**
	 * 获取评论图片
	 */
	public static final String EvaluationPicture = "ID-080701";
	/**
	 * 评价
	 */
	public static final String AddEvaluation = "ID-0807";
	/**
	 * 申请退款
	 */
	public static final String ReturnsApply = "ID-0810";
	/**
	 * 添加退货
	 */
	public static final String AddRefund = "ID-0812";
	/**
	 * 添加退货图片
	 */
	public static final String AddRefundPicture = "ID-081201";
	/**
	 * 获取退货
	 */
	public static final String RefundDetail = "ID-0813";
	
	/**
	 * 编辑个人资料
	 */
	public static final String EditPerinfo = "ID-0816";
	
	/**
	 * 编辑图片
	 */
	public static final String EditImg = "ID-081601";
	//=================我的订单结束=====================
}
