package cn.ixvelor.zhjj.util;

import java.io.UnsupportedEncodingException;

/**
 * String helpers for DataEncryptionUtil.
 */
public class StringUtil
{
	/**
	 * The hex text of the string's bytes in the given charset.
	 */
	public static String toHex(String text, String charset) throws UnsupportedEncodingException
	{
		return ByteFormat.toHex(text.getBytes(charset));
	}
}
