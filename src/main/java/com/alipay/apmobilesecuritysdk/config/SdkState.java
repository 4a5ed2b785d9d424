/*
 * Keeps one shared status code in a static singleton and turns it into a label. A non-blank value
 * from ParamSource takes priority; otherwise the status picks a branch whose text comes from the
 * private character-by-character decoder.
 */
package com.alipay.apmobilesecuritysdk.config;

import unnamed.StringUtils;
import unnamed.ParamSource;

public final class SdkState {

	/**
	 * 单例
	 */
	public static SdkState instance = new SdkState();

	/**
	 * 当前状态
	 */
	public int status = 0;

	public static SdkState getInstance() {
		return instance;
	}

	/**
	 * Any int is accepted without checks, and values without their own case get the default label.
	 */
	public final void setStatus(int s) {
		status = s;
	}

	public final int getStatus() {
		return status;
	}

	public final String getStatusLabel() {

		// When this is non-blank, the status field is not read at all.
		String label = ParamSource.get();
		if (StringUtils.isNotBlank(label)) {
			return label;
		}

		//根据当前状态判断
		switch (status) {
		case 1:
			return decrypt("").intern();
		case 3:
			return decrypt("").intern();
		case 4:
			return decrypt("").intern();
		// Status 2 and every value other than 1, 3 and 4 go through this branch.
		case 2:
		default:
			return decrypt("").intern();
		}
	}

	/**
        * 字符串解密算法
        */
       private static String decrypt(String encryptedData) {
    		StringBuilder decryptedData = new StringBuilder();
	    	char[] chars = encryptedData.toCharArray();
    		// The index modulo 4 picks the transform for each character. Positions 0 to 2 are
    		// XORed with a constant, and the char cast keeps only the low 16 bits. Position 3 is
    		// bitwise-complemented; for example, i=7 gives 7%4=3.
    		for (int i = 0; i < chars.length; i++) {
    			switch (i % 4) {
    			case 0:
    				decryptedData.append((char) (chars[i] ^ 0x4ac60));
    				break;
    			case 1:
    				decryptedData.append((char) (chars[i] ^ 0x59c4de74));
    				break;
    			case 2:
    				decryptedData.append((char) (chars[i] ^ 0x6c0a9b75));
    				break;
    			default:
    				decryptedData.append((char) (~chars[i]));
    				break;
    			}
    		}
	    	return decryptedData.toString();
    	}

}
