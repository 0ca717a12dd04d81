package cn.ixvelor.zhjj.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Utility class to sign data with HMAC-SHA1 and to encrypt and decrypt data using the XXTEA algorithm.
 * 
 */
public class DataEncryptionUtil
{
	private static final String HMAC_SHA1 = "HmacSHA1";

	/**
	 * Computes the HMAC-SHA1 of the given data with the given key as an upper-case hex string.
	 */
	public static String getSignature(String data, String key) throws Exception
	{
		byte[] keyBytes = key.getBytes();
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
		Mac mac = Mac.getInstance(HMAC_SHA1);
		mac.init(signingKey);
		byte[] rawHmac = mac.doFinal(data.getBytes());
		StringBuilder sb = new StringBuilder();

		for (byte b : rawHmac)
		{
			sb.append(byteToHexString(b));
		}
		return sb.toString().toUpperCase();
	}

	private static String byteToHexString(byte bt)
	{
		char[] Digit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] ob = new char[2];
		ob[0] = Digit[(bt >>> 4) & 0xf];
		ob[1] = Digit[bt & 0xf];
		return new String(ob);
	}

	/**
	 * Encrypt the given input with given key.
	 */
	public static String encrypt(String input, String encoding, String key) throws Exception
	{
		if (input != null && encoding != null && key != null)
		{
			return ByteFormat.toHex(encrypt(input.getBytes(encoding), ByteFormat.hexToBytes(key)));
		}
		else
			return null;
	}

	public static String encrypt(String input, String key) throws Exception
	{
		if (input != null && key != null)
		{
			String hexKey = StringUtil.toHex(key, "UTF-8");
			return ByteFormat.toHex(encrypt(input.getBytes("UTF-8"), ByteFormat.hexToBytes(hexKey)));
		}
		else
			return null;
	}

	/**
	 * Decrypt the given input with given key.
	 */
	public static String decrypt(String input, String encoding, String key) throws Exception
	{
		if (input != null && encoding != null && key != null)
		{
			byte[] output = decrypt(ByteFormat.hexToBytes(input), ByteFormat.hexToBytes(key));
			return output == null ? null : new String(output, encoding);
		}
		else
			return null;
	}

	public static String decrypt(String input, String key) throws Exception
	{
		if (input != null && key != null)
		{
			String hexkey = StringUtil.toHex(key, "UTF-8");
			byte[] output = decrypt(ByteFormat.hexToBytes(input), ByteFormat.hexToBytes(hexkey));
			return output == null ? null : new String(output, "utf-8");
		}
		else
			return null;
	}

	/**
	 * Encrypt the given input with given key.
	 */
	public static byte[] encrypt(byte input[], byte key[])
	{
		if (input == null || input.length == 0 || key == null)
		{
			return null;
		}
		return toByteArray(encrypt(toIntArray(input, true), toIntArray(key, false)), false);
	}

	/**
	 * Decrypt the given input with given key.
	 */
	public static byte[] decrypt(byte input[], byte key[])
	{
		if (input == null || input.length == 0 || key == null)
		{
			return null;
		}

		return toByteArray(decrypt(toIntArray(input, false), toIntArray(key, false)), true);
	}

	/**
	 * Performs the XXTEA encryption on the given input array with given key.
	 */
	private static int[] encrypt(int v[], int k[])
	{
		int n = v.length - 1;
		int y;
		int DELTA = 0x9e3779b9;
		int mx, sum, p, e;
		if (n < 1)
		{
			return v;
		}
		if (k.length < 4)
		{
			int key[] = new int[4];
			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		int z = v[n], q = 6 + 52 / (n + 1);
		for (sum = 0; q-- > 0;)
		{
			sum += DELTA;
			e = sum >>> 2 & 3;
			for (p = 0; p < n; p++)
			{
				y = v[p + 1];

				mx = (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
				z = v[p] += mx;
			}
			y = v[0];
			z = v[n] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
		}
		return v;
	}

	/**
	 * Performs the XXTEA decryption on the given input array with given key.
	 */
	private static int[] decrypt(int v[], int k[])
	{
		int n = v.length - 1;
		int y;
		int DELTA = 0x9e3779b9;
		int z, sum, p, e;

		if (n < 1)
		{
			return v;
		}
		if (k.length < 4)
		{
			int key[] = new int[4];

			System.arraycopy(k, 0, key, 0, k.length);
			k = key;
		}
		z = v[n];
		y = v[0];
		sum = (6 + 52 / (n + 1)) * DELTA;
		while (sum != 0)
		{

			e = sum >>> 2 & 3;
			for (p = n; p > 0; p--)
			{
				z = v[p - 1];
				y = v[p] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			}
			z = v[n];
			y = v[0] -= (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
			sum -= DELTA;
		}
		return v;
	}

	/**
	 * Utility to convert the given input byte array to INT array.
	 */
	private static int[] toIntArray(byte[] data, boolean includeLength)
	{
		int n = (((data.length & 3) == 0) ? (data.length >>> 2) : ((data.length >>> 2) + 1));
		int result[];

		if (includeLength)
		{
			result = new int[n + 1];
			result[n] = data.length;
		}
		else
		{
			result = new int[n];
		}
		n = data.length;
		for (int i = 0; i < n; i++)
		{
			result[i >>> 2] |= (0x000000ff & data[i]) << ((i & 3) << 3);
		}
		return result;
	}

	/**
	 * Utility to convert the given input INT array to byte array.
	 */
	private static byte[] toByteArray(int[] data, boolean includeLength)
	{
		int n = data.length << 2;
		if (includeLength)
		{
			int m = data[data.length - 1];

			if (m > n || m <= 0)
			{
				return null;
			}
			else
			{
				n = m;
			}
		}
		byte[] result = new byte[n];
		for (int i = 0; i < n; i++)
		{
			result[i] = (byte) ((data[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
		}
		return result;
	}

}
