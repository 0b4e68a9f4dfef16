/*
 * Defines int codes for outcomes and events, grouped by feature. Shared codes sit at 0 and 100 to
 * 107. Each module then takes its own hundred-block: 1000s for verification codes, 1500s for
 * shipping addresses, 1800s for the cart, 1900s for orders and 2000s for personal info. Every
 * field is a compile-time constant, so Java inlines the values into the code that uses them, and a
 * changed value only takes effect once those callers are rebuilt. Every value in the class is
 * distinct, so one switch over them can tell any two cases apart, and a new code must keep that
 * true.
 */
package com.quanolin.android.qxmall;

/**
 * Inside a block, a number follows neither declaration order nor a success-before-failure pattern.
 * Registration success is 1102 and failure 1101, while delivery-time success is 1909 and failure
 * 1900. Code must therefore compare against the named constant and not assume a numbering rule.
 * The blocks also overlap other int families: MY_CODE_FAILD is 1001, the same as
 * GlobalParams.REQUEST_CODE_CAREMA, and MY_CODE_SUCCESS is 1002, the same as REQUEST_CODE_LOCAL. A
 * value therefore only has meaning alongside the channel that carried it.
 */
public class HandlerKeys {

	//====================公用消息===========================
	/**
	 * 检查升级最新版本
	 */
	public static final int COMMON_NEED_UPDATE = 0;
	
	/**
	 * 网络请求失败
	 */
	public static final int COMMON_CONNECT_NETWORK_FAILD = 100;
	
	/**
	 * 请求状态-success
	 */
	public static final int COMMON_REQUEST_SUCCESS = 101;
	
	/**
	 * 请求状态-faild
	 */
	public static final int COMMON_REQUEST_FAILD = 102;
	
	/**
	 * 请求状态-exception
	 */
	public static final int COMMON_REQUEST_EXCEPTION = 103;
	
	/**
	 * 请求状态-end
	 */
	public static final int COMMON_REQUEST_END = 104;
	
	/**
	 * 调转登录界面
	 */
	public static final int COMMON_JUM_REQUEST = 105;
	
	/**
	 * 支付宝支付回调
	 */
	public static final int COMMON_PAY_CALLBACK = 106;
	
	/**
	 * 通用请求
	 */
	public static final int COMMON_REQUEST_STATUS = 107;
	
	//============================验证模块开始==================================
	/**
	 * 获取验证码-事件
	 */
	public static final int MY_CODE_CLICK = 1000;
	
	/**
	 * 获取验证码-失败
	 */
	public static final int MY_CODE_FAILD = 1001;
	
	/**
	 * 获取验证码-成功
	 */
	public static final int MY_CODE_SUCCESS = 1002;
	
	//============================注册模块开始==================================
	/**
	 * 注册-成功
	 */
	public static final int MY_REGISTERED_SUCCESS = 1102;
	
	/**
	 * 注册-失败
	 */
	public static final int MY_REGISTERED_FAILD = 1101;
	//============================更改密码模块开始================================
	/**
	 * 修改密码-成功
	 */
	public static final int MY_CHANGEPASSWORD_SUCCESS = 1202;
	
	/**
	 * 修改密码-失败
	 */
	public static final int MY_CHANGEPASSWORD_FAILD = 1201;
	
	/**
	 * 密码为空
	 */
	public static final int MY_NULLPASSWORD = 1203;
	
	/**
	 * 两次输入的新密码不一致
	 */
	public static final int MY_DIFFERENTPASSWORD = 1204;
	//============================找回密码模块开始================================
	/**
	 * 找回密码-失败
	 */
	public static final int MY_FINDPASSWORD_FAILD = 1301;
	
	/**
	 * 找回密码-成功
	 */
	public static final int MY_FINDPASSWORD_SUCCESS = 1302;
	
	/**
	 * 找回密码-验证码时间
	 */
	public static final int MY_FINDPASSWORD_CODE_CLICK = 1303;
	
	/**
	 * 找回密码-手机号码更换
	 */
	public static final int MY_FINDPASSWORD_PHONE_CLICK = 1304;
	//============================我的收藏模板开始================================
	/**
	 * 我的收藏-success
	 */
	public static final int MY_MYCOLLECTIONLIST_LOAD_DATA_SUCCESS = 1401;
	
	/**
	 * 我的收藏-faild
	 */
	public static final int MY_MYCOLLECTIONLIST_LOAD_DATA_FAILD = 1402;
	
	/**
	 * 我的收藏-加载数据到底
	 */
	public static final int MY_MYCOLLECTIONLIST_LOAD_DATA_TO_END = 1403;
	//============================品类列表模块开始================================
	/**
	 * 品类列表-生日专区-加载数据-success
	 */
	public static final int PROLIST_BIRTH_SUCCESS = 1601;
	
	/**
	 * 品类列表-品种专区-加载数据-success
	 */
	public static final int PROLIST_VARIETY_SUCCESS = 1602;
	
	/**
	 * 品类列表-分类-加载数据-success
	 */
	public static final int PROLIST_SORTS_SUCCESS = 1603;
	//============================商品详情模块开始================================
	/**
	 * 商品详情-加载数据-实物礼物-添加到购物车-success
	 */
	public static final int PRODETAIL_ADDSHOPCART_SUCCESS = 1701;
	
	/**
	 * 商品详情-加载数据-实物礼物-添加到购物车-faild
	 */
	public static final int PRODETAIL_ADDSHOPCART_FAILD = 1702;
	
	/**
	 * 商品详情-加载数据-实物礼物-获取收藏状态
	 */
	public static final int PRODETAIL_COLLECT_STATUS = 1703;
	
	/**
	 * 商品详情-加载数据-评论总条数
	 */
	public static final int PRODETAIL_ASSESS_COUNTS = 1704;
	
	/**
	 * 商品详情-加载数据-应用-APP信息-SUCCESS
	 */
	public static final int PRODETAIL_APPINFO_STATUS = 1705;
	
	/**
	 * 商品详情-购买-数字礼物-加载数据
	 */
	public static final int PRODETAIL_PURCHASE_SUCCESS = 1706;
	
	/**
	 * 商品详情-购买-数字礼物-faild-加载数据
	 */
	public static final int PRODETAIL_PURCHASE_FAILD = 1707;
	//============================购物车详情模块开始================================
	/**
	 * 购物车-加载数据-合计SUCCESS
	 */
	public static final int SHOPCART_TOTAL = 1801;
	
	/**
	 * 购物车-加载数据-选择状态SUCCESS
	 */
	public static final int SHOPCART_SELECT = 1802;
	
	/**
	 * 购物车-加载数据-空购物车SUCCESS
	 */
	public static final int SHOPCART_NONE = 1803;
	
	/**
	 * 购物车-修改数量-SUCCESS
	 */
	public static final int SHOPCART_MODIFYQUANTITY_SUCCESS = 1804;
	
	/**
	 * 购物车-修改数量-FAILD
	 */
	public static final int SHOPCART_MODIFYQUANTITY_FAILD = 1805;
	
	/**
	 * 购物车-删除-SUCCESS
	 */
	public static final int SHOPCART_DELETE_SUCCESS = 1806;
	
	/**
	 * 购物车-清空-SUCCESS
	 */
	public static final int SHOPCART_CLEAR_SUCCESS = 1807;
	
	/**
	 * 购物车-删除-FAILD
	 */
	public static final int SHOPCART_DELETE_FAILD = 1808;
	
	//============================订单详情模块开始================================
	/**
	 * 订单详情-加载数据-获取送货时间SUCCESS
	 */
	public static final int ORDER_SERVICETIME_SUCCESS = 1909;
	
	/**
	 * 订单详情-加载数据-获取送货时间FAILD
	 */
	public static final int ORDER_SERVICETIME_FAILD = 1900;
	
	/**
	 * 订单详情-添加订单-SUCCESS
	 */
	public static final int ORDER_ADD_SUCCESS = 1901;
	
	/**
	 * 订单详情-添加订单-FAILD
	 */
	public static final int ORDER_ADD_FAILD = 1902;
	
	/**
	 * 订单详情-加载数据-催单-SUCCESS
	 */
	public static final int ORDER_REMIND_STATUS = 1905;
	
	/**
	 * 订单详情-加载数据-取消(配送中取消)-SUCCESS
	 */
	public static final int ORDER_CANCEL_STATUS = 1903;
	
	/**
	 * 订单详情-加载数据-删除-SUCCESS
	 */
	public static final int ORDER_DELETE_STATUS = 1904;
	
	/**
	 * 订单详情-加载数据-评价、退货-选择照片
	 */
	public static final int ORDER_CHOOSE_STATUS = 1908;
	
	/**
	 * 订单详情-加载数据-评价、退货-相册
	 */
	public static final int ORDER_GALLERY_SUCCESS = 1907;
	
	/**
	 * 订单详情-加载数据-确认收货-SUCCESS
	 */
	public static final int ORDER_RECEIVING_STATUS = 1906;
	//============================个人信息模块开始================================
	/**
	 * 个人信息-加载数据-编辑头像-SUCCESS
	 */
	public static final int MY_PERINFO_EDITIMG_SUCCESS = 2001;
	
	/**
	 * 个人信息-加载数据-编辑头像-FAILD
	 */
	public static final int MY_PERINFO_EDITIMG_FAILD = 2002;
	
	/**
	 * 个人信息-加载数据-编辑性别-SUCCESS
	 */
	public static final int MY_PERINFO_EDITSEX_SUCCESS = 2003;
	
	/**
	 * 个人信息-加载数据-编辑性别-FAILD
	 */
	public static final int MY_PERINFO_EDITSEX_FAILD = 2004;
	
	//============================账号与安全模块开始================================
	/**
	 * 账号与安全-加载数据-编辑收货地址-SUCCESS
	 */
	public static final int MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_SUCCESS = 1501;
	
	/**
	 * 账号与安全-加载数据-编辑收货地址-FAILD
	 */
	public static final int MY_ACCSECURITYSHIPADRSEDITINFO_REPLACE_FAILD = 1502;
	
	/**
	 * 账号与安全-加载数据-删除收货地址-SUCCESS
	 */
	public static final int MY_ACCSECURITYSHIPADRSEDITINFO_DEL_SUCCESS = 1503;
	
	/**
	 * 账号与安全-加载数据-删除收货地址-FAILD
	 */
	public static final int MY_ACCSECURITYSHIPADRSEDITINFO_DEL_FAILD = 1504;
	
}
