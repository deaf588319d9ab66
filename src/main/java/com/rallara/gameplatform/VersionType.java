/*
 * Holds the SDK version constants and build flags. ISDEBUG and ISTESTMODE are static, while the
 * ANE flag lives on a lazily created singleton whose getter and setter log the value.
 */
package com.rallara.gameplatform;

import com.rallara.gameplatform.sdklog.util.GLogUtils;

/** 判断SDK版本代码 */
public final class VersionType
	{
		private static VersionType inStance;
		/** sdk 是否是调试版 */
		public static boolean ISDEBUG = false;
		/** sdk 是否是测试模式 */
		public static boolean ISTESTMODE = false;
		/** sdk 是否是打包ANE版 */
		private boolean isAne = false;
		/** 版本号 */
		public final static String VERSIONCODE = "4.1.0";
		public final static String SDKTYPE = "CH";

		/**
		 * Synchronized so concurrent first calls cannot create two instances.
		 */
		public static synchronized VersionType getInstance()
		{
			if (inStance == null)
			{
				inStance = new VersionType();
			}
			return inStance;
		}

		public boolean getIsANE()
		{
			if (isAne)
			{
				GLogUtils.d("lyxane", "IsAne"); 
			}
			else
			{
				GLogUtils.d("lyxane", "notAne"); 
			}
			return isAne;
		}

		public void setIsANE(boolean input)
		{
			isAne = input;
			if (isAne)
			{
				GLogUtils.d("lyxane", "setIsAne"); 
			}
			else
			{
				GLogUtils.d("lyxane", "setNotAne"); 
			}
		}

	}
