/*
 * Holds the SDK's process-wide configuration: pay channels, app identity, Helpshift, ad and
 * purchase settings, and per-channel SDK and component definitions. getInstance creates the single
 * instance with the Google and MyCard pay items. init must then run after RadiumSDKClient has an
 * Application; it parses SDKConfig.xml into these maps and settings. Lookups such as
 * getComponentName and getSDKDefine only return parsed data after init has run. purchaseuserinfo
 * and getextra combine the parsed app id with the server and player ids held in PurchaseConfig.
 */
package com.eltetor.sdk.common;

import android.app.Activity;
import android.util.Log;
import android.util.Xml;

import com.eltetor.sdk.RadiumSDKActivity;
import com.eltetor.sdk.RadiumSDKClient;
import com.eltetor.sdk.common.exceptions.RadiumSDKException;
import com.eltetor.sdk.common.utils.PurchaseConfig;
import com.eltetor.sdk.common.utils.RadiumUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RadiumSDKConfig {
    // 支付相关
    private List<PayItem> itemsdata =  new ArrayList<>();
    /**
     * Can only be set from a RadiumSDKActivity, though it is read back as a plain Activity.
     */
    private  Activity currentpayactivity = null;
    public Activity getCurrentpayactivity() {
        return currentpayactivity;
    }
    public void setCurrentpayactivity(RadiumSDKActivity currentpayactivity) {
        this.currentpayactivity = currentpayactivity;
    }
    public List<PayItem> getItemsdata() {
        return itemsdata;
    }
    /**
     * Replaces the list reference; a PayDialog built earlier keeps the list it captured.
     */
    public void setItemsdata(List<PayItem> itemsdata) {
        this.itemsdata = itemsdata;
    }

    /**
     * Volatile like the callback manager, and set only once its default pay channels are in place.
     */
    private  static volatile RadiumSDKConfig sConfig;
    public int version;
    /**
     * Maps a channel to the list built from that channel's components tag; loadSDKDefine fills it.
     */
    private  HashMap<String,ArrayList<RadiumSDKComponentDefine>> componentDefineMap = new HashMap<String, ArrayList<RadiumSDKComponentDefine>>();
    /**
     * Maps a channel to its SDKDefine; a later SDKDefine with the same channel replaces the
     * earlier one.
     */
    private HashMap<String,RadiumSDKDefine> sdkDefineMap = new HashMap<String,RadiumSDKDefine>();
    private RadiumSDKAppDefine appDefine = new RadiumSDKAppDefine();
    private AdConfigMap adConfigdic = new AdConfigMap();
    public  AdConfigMap getAdConfigdic() {
        return adConfigdic;
    }

    public void setAdConfigdic(AdConfigMap adConfigdic) {
        this.adConfigdic = adConfigdic;
    }
    private HelpShiftConfig helpShiftConfig = null;

    public HelpShiftConfig getHelpShiftConfig() {
        return helpShiftConfig;
    }

    public void setHelpShiftConfig(HelpShiftConfig helpShiftConfig) {
        this.helpShiftConfig = helpShiftConfig;
    }

    /**
     * Created up front because loadSDKDefine calls methods on this object rather than building a
     * new one.
     */
    private PurchaseConfig purchaseconfig = new PurchaseConfig();

    public PurchaseConfig getPurchaseconfig() {
        return purchaseconfig;
    }
    public void setPurchaseconfig(PurchaseConfig purchaseconfig) {
        this.purchaseconfig = purchaseconfig;
    }

    /**
     * The unlocked check skips locking once the instance exists; the locked re-check keeps two
     * threads from both building one.
     */
    public static RadiumSDKConfig getInstance(){
        if(sConfig == null) {
            synchronized (RadiumSDKConfig.class) {
                if(sConfig == null) {
                    // Fully set up, default pay items included, before being assigned to sConfig,
                    // so no reader sees it without them.
                    RadiumSDKConfig config = new RadiumSDKConfig();
                    //默认支付渠道配置
                    List<PayItem> defaultItems = new ArrayList<PayItem>();
                    // Default entries: Google with channel 2 and MyCard with channel 3, which
                    // setItemsdata can replace.
                    PayItem item1 = new  PayItem("Google","glstore",2);
                    PayItem item2 =  new PayItem("MyCard","mycard",3);
                    defaultItems.add(item1);
                    defaultItems.add(item2);
                    config.setItemsdata(defaultItems);
                    sConfig = config;
                }
            }
        }

        return  sConfig;
    }

    //判断只有一个支付渠道时

    public PayItem judgeOnePayload(){

        // With exactly one channel that entry is returned. Zero entries, or two or more, give
        // null; the two defaults give null.
        if(itemsdata.size() == 1){

            return  itemsdata.get(0);

        } else {

            return null;

        }
    }
    /**
     * Builds a new map on each call from the app id parsed by init and the server and player ids
     * in PurchaseConfig. Before init, the app id is the empty default.
     */
    public HashMap<String,String> purchaseuserinfo(){

        HashMap<String,String> userdata = new HashMap<String,String>();
        userdata.put("app_id",getAppDefine().radiumAppID);
        userdata.put("server",getPurchaseconfig().serverid);
        userdata.put("player",getPurchaseconfig().playerid);

        return userdata;
    }

    /**
     * Must run after the client's Application is set, since loadSDKDefine reads the file through
     * it. Calling it again parses the file again into the same objects.
     */
    public   void init() {
        this.loadSDKDefine();
    }


    private void loadSDKDefine() {
        RadiumSDKFactory.getLogger();
        // Opens SDKConfig.xml through RadiumUtil using the client's Application.
        InputStream ins = RadiumUtil.getSDKConfig(RadiumSDKClient.getInstance().getApplication(), "SDKConfig.xml");
        XmlPullParser xmlpp = Xml.newPullParser();
        // try-with-resources closes the reader, and with it the underlying stream, whether parsing
        // finishes or throws.
        try (InputStreamReader reader = new InputStreamReader(ins)) {
            AdConfigMap adConfigMap;
            xmlpp.setInput(reader);
            int type = xmlpp.getEventType();
            // The SDKDefine currently open. It is reset at its end tag, so components and
            // component tags that come after it are rejected.
            RadiumSDKDefine sdkDefine = null;
            String channel = "",name="";
            String appID ="";
            String appKey ="";
            String className="";
            String initComponent = "";
            // Pull loop: each event is handled by the switch, then next() advances until
            // END_DOCUMENT.
            while(type != XmlPullParser.END_DOCUMENT) {
                switch(type) {
                    case XmlPullParser.START_TAG:
                        name = xmlpp.getName();
                        if ("AppDefine".equals(name)){
                            // Attributes are read by position, not name, so their order in the XML
                            // matters: name, id, key.
                            appDefine.radiumAppName = xmlpp.getAttributeValue(0);
                            appDefine.radiumAppID = xmlpp.getAttributeValue(1);
                            appDefine.radiumAppKey = xmlpp.getAttributeValue(2);

                        }
                        if("HelpShiftConfig".equals(name)){

                            // Also positional: key, domain, app id.
                            String key = xmlpp.getAttributeValue(0);
                            String domain = xmlpp.getAttributeValue(1);
                            String aid = xmlpp.getAttributeValue(2);
                            helpShiftConfig = new HelpShiftConfig(key,domain,aid);
                        }
                        if("PurchaseConfig".equals(name)){
                            // The base key is optional; without it an error is logged and parsing
                            // continues.
                            if (xmlpp.getAttributeCount() > 0 && xmlpp.getAttributeValue(0)!=null){
                                purchaseconfig.setPurchaseBaseKey(xmlpp.getAttributeValue(0));
                            }else {
                                Log.e("RadiumSDKConfig","has not set basepublickey in SDKConfig.xml ");
                            }
                        }
                        // Each cskuid or sskuid tag contributes one sku, taken from its first
                        // attribute.
                        if ("cskuid".equals(name)){
                            purchaseconfig.addconsumsku(xmlpp.getAttributeValue(0));
                        }
                        if ("sskuid".equals(name)){
                            purchaseconfig.addsubsku(xmlpp.getAttributeValue(0));
                        }
                        if ("ADJConfigDefines".equals(name)){
                             String token = xmlpp.getAttributeValue(0);
                             String issanbox = xmlpp.getAttributeValue(1);
                             // A later ADJConfigDefines tag replaces the earlier settings.
                             adConfigMap = new AdConfigMap();
                             adConfigMap.token = token;
                             adConfigMap.issanbox = issanbox;
                             this.setAdConfigdic(adConfigMap);
                        }

                        if("SDKDefine".equals(name)) {
                            // The first attribute is skipped; the next five are channel, app id,
                            // app key, activity class and init component.
                            xmlpp.getAttributeValue(0);
                            channel = xmlpp.getAttributeValue(1);
                            appID = xmlpp.getAttributeValue(2);
                            appKey = xmlpp.getAttributeValue(3);
                            className = xmlpp.getAttributeValue(4);
                            initComponent = xmlpp.getAttributeValue(5);
                            sdkDefine = new RadiumSDKDefine();
                            sdkDefine.appID = appID;
                            sdkDefine.appKey = appKey;
                            sdkDefine.channel = channel;
                            sdkDefine.activityImpl = className;
                            sdkDefine.initComponent = initComponent;
                            sdkDefineMap.put(channel,sdkDefine);
                        } else if ("components".equals(name)){

                            ArrayList<RadiumSDKComponentDefine> defines;

                            // A components tag must sit inside an SDKDefine; otherwise parsing
                            // stops with a RadiumSDKException.
                            if (sdkDefine == null){

                                throw new RadiumSDKException("Invalid config, components should be defined inside <SDKDefine><SDKDefine/> Tag");

                            }

                            // Each components tag starts a new list, replacing any earlier list
                            // for the same channel.
                            defines = new ArrayList<RadiumSDKComponentDefine>();
                            componentDefineMap.put(sdkDefine.channel, defines);

                        } else if ("component".equals(name)){
                            // A component outside any SDKDefine (sdkDefine null) gets the error below.
                            ArrayList<RadiumSDKComponentDefine> defines = sdkDefine == null ? null : componentDefineMap.get(sdkDefine.channel);
                            if (defines == null) {
                                throw new RadiumSDKException("Invalid config, component should be defined inside <components><components/> Tag");
                            }

                            // Positional: type first, then class name.
                            String type_define = xmlpp.getAttributeValue(0);
                            String className_def = xmlpp.getAttributeValue(1);
                            RadiumSDKComponentDefine def = new RadiumSDKComponentDefine();
                            def.className = className_def;
                            def.type = type_define;
                            // sdkDefine is non-null here, since a null one would have left defines
                            // null and thrown above.
                            def.channel = sdkDefine.channel;
                            defines.add(def);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = xmlpp.getName();
                        if("SDKDefine".equals(name)) {
                            // Ends the SDKDefine's scope so later components tags cannot attach to
                            // it.
                            sdkDefine = null;
                        }
                        break;
                }
                type = xmlpp.next();
            }

        } catch (XmlPullParserException ee) {

            // Parser and I/O errors are rethrown wrapped in the SDK's own exception.
            throw new RadiumSDKException(ee);
        } catch (IOException ee) {

            throw new RadiumSDKException(ee);
        }
    }

    /**
     * Returns the live list, or null for a channel without a components tag.
     */
    public  List<RadiumSDKComponentDefine> getComponentDefineList(String channel) {
        return componentDefineMap.get(channel);
    }

    /**
     * TYPE_INIT is answered from the channel's SDKDefine. Any other type returns the class name of
     * the first component with that type, or null if there is none. The channel must have an
     * SDKDefine and, for other types, a components list.
     */
    public  String getComponentName(String  channel,String type) {
        if(type.equals("TYPE_INIT")) {
            return sdkDefineMap.get(channel).initComponent;
        }
        List<RadiumSDKComponentDefine> componentDefineList = componentDefineMap.get(channel);
        for(RadiumSDKComponentDefine def : componentDefineList) {
            if(def.type.equals(type)) {
                return def.className;
            }
        }
        return null;
    }

    /**
     * Returns the live map, so changes made by callers affect the config.
     */
    public HashMap<String, RadiumSDKDefine> getSDKDefineMap() {
        return sdkDefineMap;
    }


    /**
     * Returns the same as a plain get: null for an unknown channel.
     */
    public RadiumSDKDefine getSDKDefine(String channel) {
        if(sdkDefineMap.containsKey(channel)) {
            return sdkDefineMap.get(channel);
        }
        return null;
    }

    /**
     * Carries the same data as purchaseuserinfo but as a JSON string, read through
     * PurchaseConfig's getters. JSONObject.put drops a key whose value is null.
     */
    public String getextra(){

        JSONObject custominfo = new JSONObject();

            try {
                custominfo.put("app_id", getAppDefine().radiumAppID);
                custominfo.put("server", getPurchaseconfig().getServerid());
                custominfo.put("player", getPurchaseconfig().getPlayerid());
            }catch (JSONException e){
                e.printStackTrace();
            }

        return custominfo.toString();
    }

    public RadiumSDKAppDefine getAppDefine() {
        return appDefine;
    }
}
