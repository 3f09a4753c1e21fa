/*
 * Turns Base64 text into plain text by AES-CBC decryption with PKCS5 padding, using one 16-byte
 * value as both key and IV.
 */
package app.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

	public String decrypt(String cryptText,String hexKey) throws UnsupportedEncodingException,
	InvalidAlgorithmParameterException, InvalidKeyException,
	NoSuchAlgorithmException, NoSuchPaddingException {
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] key = new byte[16];
		byte[] temp = hexKey.getBytes("UTF-8");
		// The key is the UTF-8 bytes of hexKey, cut or padded with zero bytes to 16. A
		// 20-character ASCII key keeps its first 16 bytes, and a 10-character key is followed by
		// six zero bytes.
		System.arraycopy(temp, 0, key, 0, temp.length <= key.length ? temp.length : key.length);
		cipher.init(Cipher.DECRYPT_MODE,new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
		byte[] result = new byte[cryptText.length()];
		
		try
		{
			// Decoding and decryption failures are caught here, so the text then comes from the
			// pre-sized buffer.
			result = cipher.doFinal(Base64.decode(cryptText, Base64.NO_WRAP));
		}
		catch (Exception e) {
		}
		
		return new String(result, "UTF-8");
	}
	
}
