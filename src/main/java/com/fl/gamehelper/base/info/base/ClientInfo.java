/*
 * Holds the client identification values: a fixed language code, an edition id taken from
 * VersionType, a product id chosen by SDK type, and a platform id built from the device's SDK
 * level.
 */
package com.fl.gamehelper.base.info.base;

import android.content.Context;
import android.os.Build;

import com.rallara.gameplatform.VersionType;

public class ClientInfo {
    public static final String DefaultSoftLanguage = "31";

    /**
     * Picks "1151" when VersionType.SDKTYPE contains "CH" anywhere and "1254" otherwise; this is
     * evaluated once, when the class loads.
     */
    public static final String DefaultProductId = VersionType.SDKTYPE.indexOf("CH") != -1  ? "1151" : "1254";

    public String EditionID = VersionType.VERSIONCODE;

    private String SoftLanguage = DefaultSoftLanguage;

    private String ProductId = DefaultProductId;

    public ClientInfo(Context context) {
    }

    public String getSoftLanguage() {
        return SoftLanguage;
    }

    public void setSoftLanguage(String softLanguage) {
        SoftLanguage = softLanguage;
    }

    public String getPlatformID() {
        // Always "1000" followed by whatever PhoneInfo.getSdkStr returns for the device's SDK
        // string.
        return "1000" + PhoneInfo.getSdkStr(Build.VERSION.SDK);
    }

    public String getEditionID() {
        return EditionID;
    }

    public void setEditionID(String editionID) {
        EditionID = editionID;
    }

    public String getProductId() {
        if (ProductId == null) {
            ProductId = DefaultProductId;
        }

        return ProductId;
    }

}
