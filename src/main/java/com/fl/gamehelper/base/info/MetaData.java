/*
 * Builds a GameInfo for the running app, either from the package's manifest meta-data plus a
 * channel number read from a raw resource, or from strings the caller supplies. Both paths add the
 * installed version name. Both also pass the channel number through checkCoopId, which only warns
 * with a toast and never rejects the value. getChannelNum is static and can be called on its own;
 * it returns "-1" whenever the resource cannot be found or read, and createGameInfo takes that as
 * the cue to fall back to meta-data.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.Toast;

import com.rallara.gameplatform.sdklog.util.GLogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

public class MetaData {
    private Context aContext;

    public MetaData(Context context) {
        aContext = context;
    }

    public GameInfo createGameInfo() {
        GameInfo  mgameInfo = new GameInfo();
        PackageManager pm = aContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(aContext.getPackageName(),
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            ApplicationInfo appInfo = pm.getApplicationInfo(aContext.getPackageName(),
                        PackageManager.GET_META_DATA);
            
            // Bundle.getInt yields 0 when the key is absent, so a missing app id or company id
            // becomes the string "0" rather than an error.
            mgameInfo.setmAppId(Integer.toString(appInfo.metaData.getInt("FLGAMESDK_APP_ID")));
            String tFLGAMESDK_APP_KEY = appInfo.metaData.getString("FLGAMESDK_APP_KEY");
            // An app that declares only FL_PARTNER_KEY still gets a key; if neither key exists the
            // app key stays null.
            if(tFLGAMESDK_APP_KEY==null){
                tFLGAMESDK_APP_KEY = appInfo.metaData.getString("FL_PARTNER_KEY");
            }
            mgameInfo.setmAppKey(tFLGAMESDK_APP_KEY);
            mgameInfo.setmCompanyId(Integer.toString(appInfo.metaData.getInt("FLGAMESDK_COMPANY_ID")));
            mgameInfo.setmGameVersion(info.versionName);
            
            String mCoopId = getChannelNum(aContext);
            //读取渠道文件失败时，改用 meta-data 中的渠道号
            if(mCoopId.equals("-1")){
                String mt_CoopId = appInfo.metaData.getInt("FLGAMESDK_COOP_ID")+"";
                // A meta-data value of 0 means absent or unset, so mCoopId stays "-1" and
                // checkCoopId below shows the warning toast.
                if(!mt_CoopId.equals("0")){mCoopId =mt_CoopId;}
            }
            
            checkCoopId(mCoopId);
            mgameInfo.setmCoopId(mCoopId);
            
            
        } catch (Exception e) {
        }
        
       // Any exception above stops the filling early, so callers can get a GameInfo with only the
       // fields set before the failure.
       return mgameInfo;
        
    }
    
    private void checkCoopId(String value){
        if(value.equals("-1") || value.equals("")){
            Toast.makeText(aContext, "渠道号 "+value+" 不正确，请配置渠道号！", Toast.LENGTH_LONG).show();
                
        }
    }

    /**
     * Takes app id, app key, company id and channel number from args[0] to args[3] in that order;
     * fewer than four entries throws ArrayIndexOutOfBoundsException, which the catch below does
     * not handle.
     */
    public GameInfo createGameInfo(String[] args) {
        GameInfo  mgameInfo = new GameInfo();
        PackageManager pm = aContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(aContext.getPackageName(),
                        PackageManager.GET_UNINSTALLED_PACKAGES);
            
            mgameInfo.setmAppId(args[0]);
            mgameInfo.setmAppKey(args[1]);
            mgameInfo.setmCompanyId(args[2]);
            
            String mCoopId = args[3];
            
            checkCoopId(mCoopId);
            mgameInfo.setmCoopId(mCoopId);
            
            // The version is set last, so a NameNotFoundException leaves every field filled except
            // the version.
            mgameInfo.setmGameVersion(info.versionName);
           
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
       return mgameInfo;
        
    }
    

    
    public static String getChannelNum(Context context) {
        String parent = "-1";
        BufferedReader _bufferReader = null;
        try {
            Resources resources = context.getResources();
            // The raw resource id is looked up by reflection on the app's generated R$raw class,
            // so the resource must be named parent; a missing class or field lands in the catch
            // and yields "-1".
            Class raw = Class.forName(context.getPackageName() + ".R$raw");
            Field field = raw.getField("parent");
            Integer xmlResId = (Integer)field.get(raw); 
            InputStream _ins = resources.openRawResource(xmlResId); 
            _bufferReader = new BufferedReader(
                    new InputStreamReader(_ins, "UTF-8"));
            // Only the first line is used; an empty file makes readLine return null, and an empty
            // line makes the substring below throw, so both end as "-1".
            parent = _bufferReader.readLine().trim();
            GLogUtils.d("lyxparent", parent+" "+ parent.length());
        
           //前面有杂乱字符时去掉首字符
            if(!parent.substring(0,1).equals("-")){
                 char headchar =parent.charAt(0);
                if(headchar>'9' || headchar<'0'){parent = parent.substring(1,parent.length());}
            }
          
           GLogUtils.d("lyxparent", parent+" "+ parent.length());
        } catch (Exception e) {
          parent = "-1";
        } finally {
            try { if (_bufferReader != null) _bufferReader.close(); } catch (IOException e) {}
        }
        return parent;
    }
}
