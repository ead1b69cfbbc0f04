// Stand-in for the Tencent IM SDK's error codes (com.tencent.imsdk, not served): the one the app reads.
package com.tencent.imsdk;

public class BaseConstants {
    /** The group join was refused because the user is already a member. */
    public static final int ERR_SVR_GROUP_ALLREADY_MEMBER = 10013;
}
