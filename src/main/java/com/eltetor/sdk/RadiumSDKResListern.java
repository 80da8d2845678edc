package com.eltetor.sdk;

import com.eltetor.sdk.RadiumProtocol.PassportInfo;

/**
 * Login, account creation and payment progress callbacks; every method must be implemented even
 * where a caller never fires it.
 */
public interface RadiumSDKResListern {
    /***** login******/
    /**
     * 已调用登陆接口
     */
    public  void  willlogin();

    /**
     * 正在登陆中
     */
    public void  onloging();

    /**
     * 登陆过程已完成
     */
    public void didloging();

    /**
     * 已登陆完成
     * @param passport
     */
    public  void didlogined(PassportInfo passport);

    /**
     * 已经登陆过，无需重复登陆
     */
    public  void userlogined();



    /**
     * 完成登出
     */
    public  void onlogout();

    /***** create user******/
    /**
     * venus SDK 未注册
     */
   public void Creatinguser();
    /**
     * 即将注册venus SDK
     */
   public void willCreateuser();
    /**
     * 正在注册venus SDK
     */
    public void didCreateuser();

    /**
     *正在重复注册venus SDK
     */
    public void otherstate();

    /****** pay ********/
    /**
     *订单正在提交
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public void willpurchasing(String product_id , String pay_id ,String orderId);
    /**
     * 订单提交完成
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public void didpurchasing(String product_id , String pay_id ,String orderId);

    /**
     * 正在确认订单
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public  void  willconsume(String product_id , String pay_id ,String orderId);
    /**
     * 确认订单完成
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public void didconsume(String product_id , String pay_id ,String orderId);

    /**
     * 以下为unity不需要的接口，仅供其他游戏定制化接口
     */

    /**
     * 正在请求未确认的订单
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public void willquerypurchase(String product_id , String pay_id ,String orderId);

    /**
     * 请求未确认订单完成
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public void  didonquerypurchase(String product_id , String pay_id ,String orderId);
    /**
     * 收到未确订单
     * @param product_id
     * @param pay_id
     * @param orderId
     */
    public void  onquerypurchase(String product_id , String pay_id ,String orderId);
    /**
     * These purchase and consume progress callbacks take the same product, pay and order ids as
     * the will and did pairs above.
     */
    public void  onpurchaseing(String product_id , String pay_id ,String orderId);
    public void  onconsume(String product_id , String pay_id ,String orderId);


    /***********************/


    public void setUpPycontext(String Openid,String Ptnm , String Vt );

    public  void payClickItem(String PayType);

    /**
     * Receives only an order id, with no product or pay id.
     */
    public  void unissuedOrder(String orderId);
}
