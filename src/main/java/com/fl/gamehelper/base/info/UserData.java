/*
 * Persists the signed-in user's account fields in one preferences store named propertiesInfo and
 * reads them back as strings, PropertiesInfo or UserInfo objects. Every method first goes through
 * getPreferencesUtil, which creates the shared PreferencesUtil once and keeps it in the public
 * static mInfoUtil for the life of the process. As a result, the Context of the first caller backs
 * all later calls. The login flag is stored under the key "stauts", with "1" meaning logged in,
 * and every writer and reader must use that exact spelling. Readers apply their own defaults when
 * a key is missing, such as "0" for uuid and sign and "-1" for accountType.
 */
package com.fl.gamehelper.base.info;

import android.content.Context;

import com.fl.gamehelper.base.info.base.PropertiesInfo;
import com.fl_standard.kit.preferences.PreferencesUtil;

public class UserData {
    
    public static final String USER_INFO = "propertiesInfo";
    
    /**
     * Set by getPreferencesUtil on first use and reused afterwards; because it is public,
     * replacing or nulling it from outside changes which store every method here uses.
     */
    public static PreferencesUtil mInfoUtil = null;
    
    public static String getAid(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        // Defaults to "0" when no announcement id has been saved.
        return mInfoUtil.getString("announce_aid", "0");
    }
    
    public static void saveAid(Context context, String aid) {
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("announce_aid", aid);
    }
    public static void setFLipList(Context context, String iplist) {
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("iplist", iplist);
    }
    
    public static String getUuid(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        return mInfoUtil.getString("uuid");
    }
    
    public static void setFLNickname(Context context,String nickname) {
        
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("flnickname",nickname);
    }
    
    public static String getFLNickname(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        return mInfoUtil.getString("flnickname");
    }
    
    public static String getSourceId(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        return mInfoUtil.getString("sourceid");
    }
    
    /**
     * True only when the stored uuid is non-null and equal to the argument; a null argument never
     * matches.
     */
    public static boolean isSelfByUuid(Context context, String uuid) {
        String mUuid = getUuid(context);
        if (mUuid != null && mUuid.equals(uuid)) {
            return true;
        }
        return false;
    }
    
    public static boolean isLogged(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        String status = mInfoUtil.getString("stauts");
        // Any value other than "0" or "1", including a missing key, counts as not logged in.
        if ("0".equals(status)) {
            return false;
        } else if ("1".equals(status)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns true when the given uuid is null or differs from the stored one, so data held for
     * another user gets reloaded.
     */
    public static boolean isReload(Context context, String uuid) {
        if (uuid == null || !uuid.equals(UserData.getUuid(context))) {
            return true;
        }
        
        return false;
    }

    /**
     * Writes all ten PropertiesInfo fields, including the login status; it does not touch
     * flnickname or thirdtoken, so those keep whatever saveUserInfo stored.
     */
    public static void putPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
        mInfoUtil = getPreferencesUtil(context);
        mInfoUtil.putString("username", propertiesInfo.username);
        mInfoUtil.putString("uuid", propertiesInfo.uuid);
        mInfoUtil.putString("accountType", propertiesInfo.accountType);
        mInfoUtil.putString("isChecked", propertiesInfo.isChecked);
        mInfoUtil.putString("sourceid", propertiesInfo.sourceid);
        mInfoUtil.putString("stauts", propertiesInfo.stauts);
        mInfoUtil.putString("mobileBound", propertiesInfo.mobileBound);
        mInfoUtil.putString("emailBound", propertiesInfo.emailBound);
        mInfoUtil.putString("sign", propertiesInfo.sign);
        mInfoUtil.putString("timestamp", propertiesInfo.timestamp);
    }
    
    /**
     * Fills the caller's object in place using the same keys and defaults as the overload below,
     * which builds a new PropertiesInfo instead; keep the two in step when adding a field.
     */
    public static void getPropertiesInfo(Context context, PropertiesInfo propertiesInfo) {
        mInfoUtil = getPreferencesUtil(context);
        propertiesInfo.accountType = mInfoUtil.getString("accountType", "-1");
        propertiesInfo.isChecked = mInfoUtil.getString("isChecked", "0");
        propertiesInfo.sourceid = mInfoUtil.getString("sourceid", "0");
        propertiesInfo.stauts = mInfoUtil.getString("stauts", "0");
        propertiesInfo.username = mInfoUtil.getString("username");
        propertiesInfo.uuid = mInfoUtil.getString("uuid", "0");
        propertiesInfo.mobileBound = mInfoUtil.getString("mobileBound");
        propertiesInfo.emailBound = mInfoUtil.getString("emailBound");
        propertiesInfo.sign = mInfoUtil.getString("sign", "0");
        propertiesInfo.timestamp = mInfoUtil.getString("timestamp");
    }
    
    
    public static PropertiesInfo getPropertiesInfo(Context context) {
        mInfoUtil = getPreferencesUtil(context);
        PropertiesInfo propertiesInfo = new PropertiesInfo(context);
        propertiesInfo.accountType = mInfoUtil.getString("accountType", "-1");
        propertiesInfo.isChecked = mInfoUtil.getString("isChecked", "0");
        propertiesInfo.sourceid = mInfoUtil.getString("sourceid", "0");
        propertiesInfo.stauts = mInfoUtil.getString("stauts", "0");
        propertiesInfo.username = mInfoUtil.getString("username");
        propertiesInfo.uuid = mInfoUtil.getString("uuid", "0");
        propertiesInfo.mobileBound = mInfoUtil.getString("mobileBound");
        propertiesInfo.emailBound = mInfoUtil.getString("emailBound");
        propertiesInfo.sign = mInfoUtil.getString("sign", "0");
        propertiesInfo.timestamp = mInfoUtil.getString("timestamp");
        
        return propertiesInfo;
    }
    
    public static UserInfo getUserInfo(Context aContext) {
        mInfoUtil = getPreferencesUtil(aContext);
        UserInfo  _userInfo = new UserInfo();
        _userInfo.setmUserName(mInfoUtil.getString("username"));
        _userInfo.setmUUid(mInfoUtil.getString("uuid", "0"));
        // sourceid is stored as text and parsed here; the "0" default keeps a missing key
        // parseable, but a stored non-numeric value throws NumberFormatException.
        _userInfo.setmSourceType(Integer.parseInt(mInfoUtil.getString("sourceid", "0"))); 
        _userInfo.setmToken(mInfoUtil.getString("thirdtoken"));
        _userInfo.setmSign(mInfoUtil.getString("sign", "0"));
        _userInfo.setmTimeStamp(mInfoUtil.getString("timestamp"));
        _userInfo.setFlnickname(mInfoUtil.getString("flnickname"));
        return _userInfo;
    }
    
    /**
     * Writes the UserInfo fields and the login status; accountType, isChecked and the bound flags
     * keep their previous values.
     */
    public static void saveUserInfo(Context aContext ,UserInfo aUserInfo) {
        mInfoUtil = getPreferencesUtil(aContext);
        mInfoUtil.putString("username", aUserInfo.getmUserName());
        mInfoUtil.putString("uuid", aUserInfo.getmUUid());
        mInfoUtil.putString("sourceid", Integer.toString(aUserInfo.getmSourceType()));
        mInfoUtil.putString("sign", aUserInfo.getmSign());
        mInfoUtil.putString("timestamp",aUserInfo.getmTimeStamp());
        mInfoUtil.putString("flnickname",aUserInfo.getFlnickname());
        // String.valueOf turns getIsLogin into the stauts text that isLogged compares with "0" and
        // "1".
        mInfoUtil.putString("stauts", String.valueOf(aUserInfo.getIsLogin()));
        String _token = aUserInfo.getmToken();
        // A null token is not written, so a previously saved thirdtoken survives a save that
        // carries no token.
        if(_token!=null){
            mInfoUtil.putString("thirdtoken", aUserInfo.getmToken());
        }
    }

    private static  PreferencesUtil getPreferencesUtil(Context context) {
        // Created only once; on later calls the Context argument is ignored.
        if(mInfoUtil==null){
                    mInfoUtil =  new PreferencesUtil(context,USER_INFO);
        }
        
        return  mInfoUtil;
    }
}
