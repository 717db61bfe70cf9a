/*
 * Chooses the WeChat app ID that matches the running application's package name, using a fixed
 * table of seven package/ID pairs plus one main package, with a default ID for any other package.
 * The helper obtains it through the lazily created instance returned by getPlatformType.
 */
package com.app.third.wx;

import com.app.BCApplication;

public class WXConstants extends BCApplication {
    private static WXConstants instance;

    /**
     * Not synchronized, and it builds the object with new, so this instance is a plain holder for
     * the lookup table rather than the running application.
     */
    public static WXConstants getPlatformType()
    {
        if ( null == instance )
        {
            instance = new WXConstants();
        }
        return instance;
    }

    private String firstPackageName = "com.example.first";
    private String firstAppId = "YOUR_WX_APP_ID_FIRST";

    private String secondPackageName = "com.example.second";
    private String secondAppId = "YOUR_WX_APP_ID_SECOND";

    private String thirdPackageName = "com.example.third";
    private String thirdAppId = "YOUR_WX_APP_ID_THIRD";

    private String fourthPackageName = "com.example.fourth";
    private String fourthAppId = "YOUR_WX_APP_ID_FOURTH";

    private String fifthPackageName = "com.example.fifth";
    private String fifthAppId = "YOUR_WX_APP_ID_FIFTH";

    private String sixthPackageName = "com.example.sixth";
    private String sixthAppId = "YOUR_WX_APP_ID_SIXTH";

    private String seventhPackageName = "com.example.seventh";
    private String seventhAppId = "YOUR_WX_APP_ID_SEVENTH";

    public String getAppId() {

        // The package name comes from BCApplication's getInstance(), not from this object.
        String currentPackageName = getInstance().getPackageName();

        String appId = "YOUR_WX_APP_ID_DEFAULT";

        // The main package is matched against an inline literal before the table fields. The first
        // match wins, and no match keeps the default ID.
        if (currentPackageName.equals("com.example.main")) {
            appId = "YOUR_WX_APP_ID_MAIN";
        } else if (currentPackageName.equals(firstPackageName)) {
            appId = firstAppId;
        } else if (currentPackageName.equals(secondPackageName)) {
            appId = secondAppId;
        } else if (currentPackageName.equals(thirdPackageName)) {
            appId = thirdAppId;
        } else if (currentPackageName.equals(fourthPackageName)) {
            appId = fourthAppId;
        } else if (currentPackageName.equals(fifthPackageName)) {
            appId = fifthAppId;
        } else if (currentPackageName.equals(sixthPackageName)) {
            appId = sixthAppId;
        } else if (currentPackageName.equals(seventhPackageName)) {
            appId = seventhAppId;
        }
        return appId;

    }

}
