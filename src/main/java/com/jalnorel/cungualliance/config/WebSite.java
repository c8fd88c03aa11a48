/*
 * Holds the backend request addresses the app calls, one per action: login and SMS codes, wallet
 * and bills, POS stock and activation, the goods mall and cart, orders, payments, promotion
 * content, and the turntable activity. Each value is built once, when the class is first
 * initialized, by joining a relative path onto SERVER_HOST from AppConfig; the goods description
 * web page alone uses SERVER_HOST_IMG. Two path styles appear: "alcgadmin/..." paths, and
 * "api.php?m=...&a=..." paths whose query already carries m and a. Because those already contain
 * "?", a caller adding more parameters to them must join with "&", while the "alcgadmin" paths
 * take a fresh "?". No path starts with "/", so the host value is what decides whether a separator
 * sits between host and path.
 */
package com.jalnorel.cungualliance.config;

import static com.jalnorel.cungualliance.config.AppConfig.SERVER_HOST;
import static com.jalnorel.cungualliance.config.AppConfig.SERVER_HOST_IMG;

/**
 * Has no instance members; callers read the public static fields directly, which are not final, so
 * code elsewhere can reassign any address at run time and every later reader sees the new value.
 * Fields with the same Javadoc label still hold different addresses: GET_CASH goes to
 * "api.php?m=account&a=splitCash" while getCashUrl goes to
 * "alcgadmin/alipayapppay/choice_ali_withdraw". Likewise Shop_Submit_Order and Shop_Submit_Order2
 * go to "purcharse" and "newpurcharse", so choose a field by its path rather than its comment.
 */
public class WebSite {

    /**
     * 短信获取
     */
    public static String SmsUrl = SERVER_HOST + "alcgadmin/user/getsmscode";
    /**
     * 注册
     */
    public static String Register = SERVER_HOST + "alcgadmin/user/reg";
    /**
     * 登陆
     */
    public static String LoginUrl = SERVER_HOST + "alcgadmin/user/login";
    /**
     * 退出
     */
    public static String LoginOutUrl = SERVER_HOST + "alcgadmin/user/loginout";
    /**
     * 获取顶部数据
     */
    public static String MyWallet = SERVER_HOST + "alcgadmin/account/mywallet";


    /**
     * 个人信息修改
     */
    public static String User_UpdateUrl = SERVER_HOST + "api.php?m=user&a=upgrade";


    /**
     * 版本更新
     */
    public static String UpdateUrl = SERVER_HOST + "alcgadmin/upgrade/versionupgrade";

    /**
     * 我的村长 我的村民列表
     */
    public static String CHILDINFOLIST_URL = SERVER_HOST + "alcgadmin/user/childInfoList";
    /**
     * 有效村长详情
     */
    public static String EFFECTIVE_CUNZHANG_URL = SERVER_HOST + "api.php?m=user&a=accurateDetail";


    /**
     * 村长费升级
     */
    public static String LEVEL_FREE = SERVER_HOST + "api.php?m=levelFee&a=lists";

    /**
     * 推送消息列表
     */
    public static String PUSH_MESSAGE = SERVER_HOST + "alcgadmin/msg/pushList";

    /**
     * 提现
     */
    public static String GET_CASH = SERVER_HOST + "api.php?m=account&a=splitCash";


    /**
     * 佣金提现
     */
    public static String GET_COMM = SERVER_HOST + "api.php?m=account&a=commissionCash";
    /**
     * 易宝数据地区
     */
    public static String YI_BAO_DATA_UR = SERVER_HOST + "alcgadmin/district/choice_area";

    /**
     * 获取修改密码的验证码
     */
    public static String RESET_PASSWORD_MESSAGE = SERVER_HOST + "alcgadmin/user/resetpwdsms";

    /**
     * 重置密码
     */
    public static String RESET_PASSWORD = SERVER_HOST + "alcgadmin/user/resetpwd";


    /**
     * 账单记录
     */
    public static String Bill_URL = SERVER_HOST + "alcgadmin/account/accountlist";

    /**
     * 账单详情
     */
    public static String Bill_DETAIL_URL = SERVER_HOST + "alcgadmin/account/accountdetail";

    /**
     * 提现
     */
    public static String getCashUrl = SERVER_HOST + "alcgadmin/alipayapppay/choice_ali_withdraw";

    /**
     * 收款
     */
    public static String BILL_DETAIL_GATHERING = SERVER_HOST + "api.php?m=orderFtf&a=lists";

    /**
     * 商家收款
     */
    public static String BILL_DETAIL_SHOP_GATHERING = SERVER_HOST + "api.php?m=orderFtf&a=bg_lists";
    /**
     * 果马收款
     */
    public static String GUMA_PAY_DRAW = SERVER_HOST + "api.php?m=gumapay&a=draw";

    /**
     * 结算
     */
    public static String BILL_DETAIL_SETTLEMENT = SERVER_HOST + "api.php?m=account&a=cashList";

    /**
     * 分润
     */
    public static String BILL_DETAIL_PROFIT = SERVER_HOST + "api.php?m=account&a=splitList";

    /**
     * 推送消息内容
     */
    public static String MESSAGE_CONTENT = SERVER_HOST + "alcgadmin/msg/pullJpushMsg";

    /**
     * 村长数量 额度
     */
    public static String ChildLevelsCount_URL = SERVER_HOST + "alcgadmin/user/myuser";

    /**
     * 删除经常使用银行卡
     */
    public static String Del_Bank_url = SERVER_HOST + "api.php?m=user&a=bankcard_del";

    /**
     * 消息
     */
    public static String MsgUrl = SERVER_HOST + "alcgadmin/msg/pushMsg";


    /**
     * 轮播图
     */
    public static String AD_Img = SERVER_HOST + "alcgadmin/account/walletbanner";

    /**
     * 确认费率
     */
    public static String Get_Rate_Info = SERVER_HOST + "api.php?m=levelFee&a=getFeeInfo";

    /**
     * 商城首页  热销商品
     */
    public static String Get_Hot_Goods = SERVER_HOST + "api.php?m=goods&a=index";

    /**
     * 商城首页  菜单栏
     */
    public static String Get_NAVIGATION_BAR = SERVER_HOST + "api.php?m=goods&a=navigation_bar";

    /**
     * 全部分类(获取POS机商品分类接口)
     */
    public static String Get_Cate_Goods = SERVER_HOST + "alcgadmin/posgoods/mallindex";

    /**
     * 子商品列表（获取POS机商品详情接口）
     */
    public static String Get_Cate_Goods_Item = SERVER_HOST + "alcgadmin/posgoods/categorylist";


    /**
     * 获取商品详情接口  商品详情
     */
    public static String Get_Goods_info = SERVER_HOST + "alcgadmin/posgoods/detail";

    /**
     * 商品 详情 网页
     */
    public static String Get_Goods_Web_info = SERVER_HOST_IMG + "api.php?m=goods&a=desc_web";

    /**
     * 加入果幣購物車
     */
    public static String Add_To_Cart = SERVER_HOST + "api.php?m=goodsCart&a=join_cart";
    /**
     * 果幣購物車列表
     */
    public static String Get_Shop_Cart = SERVER_HOST + "api.php?m=goodsCart&a=index";
    /**
     * 果幣購物車商品 选择或 不选择
     */
    public static String Get_Shop_Cart_Check = SERVER_HOST + "api.php?m=goodsCart&a=edit_checked_status";

    /**
     * 果幣購物車全选
     */
    public static String Get_Shop_Cart_Check_All = SERVER_HOST + "api.php?m=goodsCart&a=all_checked_status";

    /**
     * 果幣購物車改变商品数量
     */
    public static String Shop_Change_Goods_Num = SERVER_HOST + "api.php?m=goodsCart&a=edit_num";

    /**
     * 果幣購物車 商品 删除
     */
    public static String Shop_delete_Goods = SERVER_HOST + "api.php?m=goodsCart&a=delete_checked_cart";

    /**
     * 立即購買
     */
    public static String Shop_Buy_Goods_Now = SERVER_HOST + "alcgadmin/posgoods/buy";

    /**
     * 立即計算物流費
     */
    public static String SHOP_BUY_GOODS_LOGSTIC_FEE = SERVER_HOST + "api.php?m=goods&a=calculate_logstic_fee";

    /**
     * 物流地址列表
     */
    public static String Get_Shop_Address = SERVER_HOST + "alcgadmin/address/index";
    /**
     * 購物車内去购买 商品 信息  果幣
     */
    public static String Get_CUNBI_MONEY = SERVER_HOST + "api.php?m=goodsCart&a=cunbi_info";

    /**
     * 购物车 新增 物流地址
     */
    public static String Shop_Address_Add = SERVER_HOST + "alcgadmin/address/addpost";

    /**
     * 購物車编辑物流地址
     */
    public static String Shop_Address_edit = SERVER_HOST + "alcgadmin/address/editpost";

    /**
     * 設置默认物流地址
     */
    public static String Shop_Address_defaultadd = SERVER_HOST + "alcgadmin/address/defaultadd";

    /**
     * 刪除物流地址
     */
    public static String Shop_Del_Address_edit = SERVER_HOST + "alcgadmin/address/deladd";

    /**
     * 購物車内去购买 提交
     */
    public static String Shop_Cart_Buy_Goods = SERVER_HOST + "api.php?m=goodsCart&a=purchase";

    /**
     * 立即購買 提交
     */
    public static String Shop_Submit_Order = SERVER_HOST + "alcgadmin/posgoods/purcharse";

    /**
     * 立即購買 提交 新接口
     */
    public static String Shop_Submit_Order2 = SERVER_HOST + "alcgadmin/posgoods/newpurcharse";

    /**
     * 我的訂單 列表 all
     */
    public static String Shop_Order_index = SERVER_HOST + "alcgadmin/order/index";

    /**
     * 我的訂單 订单 详情
     */
    public static String Shop_Order_Detail = SERVER_HOST + "api.php?m=orderMall&a=detail";

    /**
     * 我的訂單 物流查询
     */
    public static String Shop_Address_Detail = SERVER_HOST + "alcgadmin/user/logicquery";
    /**
     * 我的訂單 取消 订单
     */
    public static String Shop_Order_Cancel = SERVER_HOST + "alcgadmin/order/refund";

    /**
     * 我的訂單 确认收货
     */
    public static String Shop_Order_Sure = SERVER_HOST + "alcgadmin/order/sureorder";

    /**
     * 我的訂單 支付 订单
     */
    public static String Shop_Order_Pay = SERVER_HOST + "api.php?m=orderMall&a=order_pay";

    /**
     * 个人中心 上传头像
     */
    public static String Shop_Up_Head_Portrait = SERVER_HOST + "api.php?m=user&a=upload_head_portrait";

    /**
     * 个人中心 获取头像
     */
    public static String Shop_Get_Head_Portrait = SERVER_HOST + "api.php?m=user&a=get_head_portrait";

    /**
     * 商城个人中心  提成记录
     */
    public static String Shop_Mall_SplitList = SERVER_HOST + "api.php?m=account&a=mallSplitList";

    /**
     * 商城个人中心 月销量排名
     */
    public static String SHOP_RANKING = SERVER_HOST + "api.php?m=account&a=month_sale_ranking";

    /**
     * 商城个人中心  提成记录 详情
     */
    public static String Shop_Mall_SplitList_Detail = SERVER_HOST + "api.php?m=account&a=mallSplitListDetail";
    /**
     * 商城个人中心  after_buy_service
     */
    public static String Shop_AFTER_BUY_SERVICE = SERVER_HOST + "api.php?m=msg&a=after_buy_service";

    /**
     * 商城个人中心 获取 马上到账数据
     */
    public static String Shop_Mall_SplitCash = SERVER_HOST + "api.php?m=account&a=mallSplitCash";

    /**
     * 获取我的 上级
     */
    public static String Get_My_Superior = SERVER_HOST + "api.php?m=user&a=last_referee";

    /**
     * 使用说明外链列表
     */
    public static String Get_Instructions_List = SERVER_HOST + "api.php?m=msg&a=moreList";

    /**
     * 使用說明 下载数量
     */
    public static String TxtGeneralize_addDownNum = SERVER_HOST + "alcgadmin/msg/adddownloadnum";

    /**
     * 生成支付宝 扫码
     * api.php?m=mspay&a=alipay_scan
     */
    public static String Ali_Scan_Code_Url = SERVER_HOST + "api.php?m=mspay&a=alipay_scan";

    /**
     * 生成微信 扫码
     * api.php?m=mspay&a=wxpay_scan
     */
    public static String Wx_Scan_Code_Url = SERVER_HOST + "api.php?m=mspay&a=wxpay_scan";

    /**
     * 在线客服 账户列表
     */
    public static String On_Line_Service_Url = SERVER_HOST + "alcgadmin/msg/hotlinelist";
    /**
     * 献爱心 支付
     * api.php?m=account&a=offer_love
     */
    public static String Show_love_PAY = SERVER_HOST + "api.php?m=account&a=offer_love";

    /**
     * 享惠转载须知
     */
    public static String SHARE_STATEMENT = SERVER_HOST + "api.php?m=msg&a=important_announce";

    /**
     * 享惠 微信外链
     */
    public static String SHARE_WEB = SERVER_HOST + "api.php?m=msg&a=xin_wx_url";

    /**
     * 選擇商家主界面 地址
     */
    public static String SELECT_MAIN_WEB = SERVER_HOST + "api.php?m=msg&a=posmall";

    /**
     * 支付寶 驗證碼
     */
    public static String ALI_CODE_VERIFY = SERVER_HOST + "alcgadmin/alipayapppay/getalicode";

    /**
     * 支付寶 绑定支付宝帐号
     */
    public static String ALI_BANDING_VERIFY = SERVER_HOST + "alcgadmin/alipayapppay/bindingaliaccount";

    /**
     * 设置支付密码
     */
    public static String SETTING_PAYPASSWORD = SERVER_HOST + "api.php?m=convenientPay&a=settingpaypassword";


    /**
     * 验证码 重置支付密码
     */
    public static String RESET_PAY_PASSWD_CODE = SERVER_HOST + "api.php?m=convenientPay&a=resetpaypwdsms";
    /**
     * 重置支付密码
     */
    public static String RESET_PAY_PASSWD = SERVER_HOST + "api.php?m=convenientPay&a=resetpaypwd";

    /**
     * 升级界面
     */
    public static String GET_LEVEL_INFO = SERVER_HOST + "alcgadmin/user/getlevelinfo";

    /**
     * 新用户 邀购POS激活
     */
    public static String NEW_USER_ACTIVATEPOS = SERVER_HOST + "alcgadmin/user/activatepos";

    /**
     * 老用户 升值
     */
    public static String OLD_USER_ACTIVATEPOS = SERVER_HOST + "alcgadmin/user/olduserlevelup";
    /**
     * 获取升级，邀购POS列表
     */
    public static String GET_UPDATE_LEVEL_LIST = SERVER_HOST + "alcgadmin/upgrade/levellist";

    /**
     * 升级草经过详情 外链
     */
    public static String UPDATA_CAO_URL = SERVER_HOST + "alcgadmin/upgrade/desc_cao_web";

    /**
     * 升级BIG.V经过详情 外链
     */
    public static String UPDATA_BIGV_URL = SERVER_HOST + "alcgadmin/upgrade/desc_bigv_web";

    /**
     * 升级草或BIG.V 支付
     */
    public static String PAY_CAO_OR_BIGV_URL = SERVER_HOST + "alcgadmin/posgoods/buymanager";

    /**
     * 装备管理  孩子账号列表
     */
    public static String EQUIPMENT_ACTION_CHILDRENLIST = SERVER_HOST + "alcgadmin/pos/childrenlist";

    /**
     * 装备管理  装备类型
     */
    public static String EQUIPMENT_GET_POS_TYPE = SERVER_HOST + "alcgadmin/pos/getpostype";

    /**
     * 装备管理  装备仓库 列表
     */
    public static String EQUIPMENT_GET_POS_LISTT = SERVER_HOST + "alcgadmin/pos/poslist";

    /**
     * 内部转机
     */
    public static String EQUIPMENT_POS_MACHINE_CHANGE = SERVER_HOST + "alcgadmin/user/posMachineChange";

    /**
     * 村长库存
     */
    public static String EQUIPMENT_MANAGER_STOCK = SERVER_HOST + "alcgadmin/pos/managerstock";

    /**
     * 下级村长库存
     */
    public static String EQUIPMENT_MANAGER_STOCK_DETAIL = SERVER_HOST + "alcgadmin/pos/managerstockdetail";

    /**
     * 运营中心 交易流水
     */
    public static String EQUIPMENT_POS_CHANGE_WATER = SERVER_HOST + "alcgadmin/pos/poschangewater";

    /**
     * 运营中心 下属 交易流水
     */
    public static String EQUIPMENT_POS_CHANGE_WATER_DETAIL = SERVER_HOST + "alcgadmin/pos/poschangewaterdetail";

    /**
     * 我的库存
     */
    public static String EQUIPMENT_MY_STOCK = SERVER_HOST + "alcgadmin/pos/mystock";

    /**
     * 我的 管理的分类查询
     */
    public static String EQUIPMENT_MY_TOTAL_POSLIST = SERVER_HOST + "alcgadmin/pos/mytotalposlist";
    /**
     * 我的下级分类查询
     */
    public static String EQUIPMENT_MY_POSLIST = SERVER_HOST + "alcgadmin/pos/myposlist";

    /**
     * 我的 下级村长  直属 转账
     */
    public static String UNDER_LING_MANAGER = SERVER_HOST + "alcgadmin/user/zsmanager";

    /**
     * 我的 设置给下级转账金额
     */
    public static String UNDER_LING_MANAGER_BACKMONEY = SERVER_HOST + "alcgadmin/user/setbackmoney";

    /**
     * 获取返佣的利润
     */
    public static String UNDER_LING_GET_BACKMONEY = SERVER_HOST + "alcgadmin/user/getbackmoney";

    /**
     * 平台介绍 外链
     */
    public static String WEB_PRO_INTRO = SERVER_HOST + "alcgadmin/user/pro_intro";

    /**
     * 公司介绍 外链
     */
    public static String WEB_COM_INTRO = SERVER_HOST + "alcgadmin/user/com_intro";

    /**
     * 学习思路 外链
     */
    public static String WEB_STUDY_LIST = SERVER_HOST + "alcgadmin/msg/studyList";

    /**
     * 联系方式 外链
     */
    public static String WEB_CON_ME = SERVER_HOST + "alcgadmin/user/con_me";

    /**
     * 推广文案 图片列表
     */
    public static String GENERALIZE_SHOW_LIST = SERVER_HOST + "alcgadmin/msg/showList";

    /**
     * 推广中心  列表
     */
    public static String GENERALIZE_DOWNLOAD_LIST = SERVER_HOST + "alcgadmin/msg/downloadList";

    /**
     * 获取分享链接
     */
    public static String SHARE_MAKE_MONEY_URL = SERVER_HOST + "alcgadmin/user/shareurl";

    /**
     * 推广文案 - 分享图片列表
     */
    public static String SHARE_PIC_LIST = SERVER_HOST + "alcgadmin/msg/sharepiclist";

    /**
     * POS激活
     */
    public static String ACTIVATE_POS = SERVER_HOST + "alcgadmin/pos/activatepos";

    /**
     * 授权冻结金额
     */
    public static String ALIPAY_AUTH = SERVER_HOST + "alcgadmin/alipayfreecharge/freezemoney";

    /**
     * 激活列表
     */
    public static String NO_ACTIVATED_LIST = SERVER_HOST + "alcgadmin/pos/noActivatedList";


    /**
     * 支付类型
     */
    public static String PAY_TYPE_LIST = SERVER_HOST + "alcgadmin/posgoods/paytypelist";

    /**
     * 转盘列表
     */
    public static String TURNTABLE_LIST = SERVER_HOST + "alcgadmin/activity/turntablelist";

    /**
     * 点击转盘
     */
    public static String TURNTABLE = SERVER_HOST + "alcgadmin/activity/turntable";


}
