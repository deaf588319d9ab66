/*
 * Collects the server endpoints the SDK uses as static constants, resolved once when the class
 * loads. The login, payment base and toolbar addresses switch between production and test hosts
 * according to VersionType.ISTESTMODE. The remaining endpoints are fixed whatever the mode.
 */
package com.fl.gamehelper.protocol;

import com.rallara.gameplatform.VersionType;

public class UrlDef {
    
    public static final String GMAE_PAY_URL =""; 

    public static final String RALLARA_SDK_LOG_URL = "http://clienterr.gather.vendor.example/clienterr/portal01";  
    public static final String RALLARA_TOOLBAR_PUSH_URL = "http://uc.vendor.example/uc/portal01";
    
    public static final String RALLARA_PROTOCAL_URL="http://wap.vendor.example/wap/agreement/index.jsp";


    //游戏
    public static final String GMAE_TEST_URL =   setLoginPath(); 
    
    //联运
    public static final String UCENTER_TEST_URL =   setLoginPath();  
    /**
     * Must stay declared above the payment constants that append to it: static fields initialise
     * in source order, so moving it below them would build those URLs from null.
     */
    private static String PAY_WAY_BASE_URL = setPayPath();
    /**
     * The WeChat, Alipay, QQ and SMS prepay constants all resolve to the same address under the
     * payment base.
     */
    public static final String UCENTER_WEIXINPAY_URL = PAY_WAY_BASE_URL+"/gateway/prepay/"; 
    public static final String UCENTER_ALiPAY_URL = PAY_WAY_BASE_URL+"/gateway/prepay/";
    public static final String UCENTER_QQPAY_URL = PAY_WAY_BASE_URL+"/gateway/prepay/";
    public static final String UCENTER_SHORTMESSAGEPAY_URL = PAY_WAY_BASE_URL+"/gateway/prepay/";
    public static final String PAY_WAP_URL = PAY_WAY_BASE_URL+"/gateway/newtrade/";
    public static final String CHECKPAY_WAP_URL = PAY_WAY_BASE_URL+"/user/queryCpOrderById/";
    
    /**
     * This endpoint and the two fixed payment addresses below use literal hosts and do not follow
     * ISTESTMODE.
     */
    public static final String PAY_YIDONG_URL = "http://203.0.113.20:8080/WG/android/OAS/chargeSms.jsp";
    
    public static final String PAY_SHORTMESSAGEPAY_URL = "http://172.16.100.161:8098/vendorpay4j/gateway/order/";
    public static final String PAY_STARTSHORTMESSAGEPAY_URL = PAY_WAY_BASE_URL+"/gateway/cmptrade/";
    
    public static final String PAY_TEST_URL = "http://172.16.100.161:8098/vendorpay4j/gateway/cmptrade/";
    
    /**
     * Returns the test login host when ISTESTMODE is set and the production host otherwise; both
     * GMAE_TEST_URL and UCENTER_TEST_URL take this value.
     */
    private static String setLoginPath(){ 
        String GMAE_TEST_URL = "http://app.altvendor.example/gamesdk/portal01";  
        if(VersionType.ISTESTMODE){GMAE_TEST_URL = "http://sdktest.vendor.example/gamesdk/portal01";}
        return GMAE_TEST_URL; 
    }

    private static String setPayPath(){ 
        String PAY_WAY_BASE_URL = "http://pay.vendor.example/vendorpay4j";  
        if(VersionType.ISTESTMODE){PAY_WAY_BASE_URL = "http://test.vendor.example/vendorpay4j";}
        return PAY_WAY_BASE_URL; 
    }

    private static String setToolBarPath(){
        String RALLARA_TOOLBAR_CONTENT_URL = "http://page.vendor.example/gamesdk_page/sdktool/main.html";    
        if(VersionType.ISTESTMODE){RALLARA_TOOLBAR_CONTENT_URL = "http://test.vendor.example/gamesdk/sdktool/main.html";}
        return RALLARA_TOOLBAR_CONTENT_URL;
    }
      
    /**
     * Like the login and payment addresses, this is chosen once at class load from ISTESTMODE.
     */
    public static final String RALLARA_TOOLBAR_CONTENT_URL = setToolBarPath();

    public static final String SERVICECENTER_URL= "http://sdkqafeedback.vendor.example/feedback/index";
}
