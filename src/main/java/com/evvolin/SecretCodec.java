package com.evvolin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds one symmetric key and its algorithm name. Strings are exchanged as uppercase hex. Each
 * call builds a fresh Cipher, so no cipher state carries over between calls.
 */
public final class SecretCodec
{
	// NEW PRIVATE VARIABLES
	private SecretKeySpec key;
	private byte[] keyBytes;
	private String algorithm;
	
	// NEW CONSTRUCTOR
	public SecretCodec(byte[] keyBytes, String algorithm)
	{
		// Set fields
		this.keyBytes = keyBytes;
		// The same name is used for the key spec and for Cipher.getInstance, so it must be valid
		// for both.
		this.algorithm = algorithm;
		
		// Generate key object
		key = new SecretKeySpec(this.keyBytes, this.algorithm);
	}
	
	// NEW METHOD - ENCRYPT
	private byte[] encrypt(String plainText)
	{
		// Any failure, such as an unknown algorithm or a key of the wrong length, returns null
		// instead of throwing.
		try
		{
			// Create cipher
			Cipher cipher = Cipher.getInstance(algorithm);
			// The text below is encoded with the platform default charset, and decrypt decodes
			// with the same default. A round trip only matches when both sides share that charset.
			cipher.init(Cipher.ENCRYPT_MODE, key);
			
			// Encrypt data
			byte[] cipherText = cipher.doFinal(plainText.getBytes());
			
			// Return ciphertext
			return cipherText;
		}
		
		catch (Exception ex)
		{
			// Error occurred, return null
			return null;
		}
	}
	
	// NEW METHOD - DECRYPTION
	private String decrypt(byte[] cipherText)
	{
		// A wrong key or a corrupt, truncated or badly padded ciphertext ends here and returns
		// null.
		try
		{
			// Create cipher
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, key);
			
			// Decrypt data
			byte[] decryptedText = cipher.doFinal(cipherText);
			
			// Return in plain text
			return new String(decryptedText);
		}
		
		catch (Exception ex)
		{
			// Error occurred, return null
			return null;
		}
	}
	
	// NEW METHOD - ENCRYPT TO HEX
	public final String encryptToHex(String plainText)
	{
		// Encrypt first
		byte[] encrypted = this.encrypt(plainText);
		
		// Create char array
		char[] hexName = new char[encrypted.length * 2];
		// Each byte becomes two hex digits, high nibble first. For byte -2, (-2 >> 4) is -1, and &
		// 0xf turns it into 15, so the output is "FE".
		int index = 0;
		
		// Iterate through encrypted bytes
		for (int i = 0; i < encrypted.length; ++i)
		{
			// Get byte and convert to hex and add to char array
			hexName[index++] = "0123456789ABCDEF".charAt((encrypted[i] >> 4) & 0xf);
			hexName[index++] = "0123456789ABCDEF".charAt(encrypted[i] & 0xf);
		}
		
		return new String(hexName);
	}
	
	// NEW METHOD - DECRYPT FROM HEX
	public final String decryptFromHex(String encryptedHex)
	{
		// Get byte count - half of char array
		byte[] encryptedBytes = new byte[encryptedHex.length() / 2];
		// Two characters make one byte, and an odd trailing character is ignored. Only uppercase
		// digits as written by encryptToHex are recognised.
		int encryptedIndex = 0; 
		
		// Iterate through all bytes
		for (int i = 0; i < encryptedBytes.length; ++i)
		{
			// Get half byte from each char
			int highNibble = "0123456789ABCDEF".indexOf(encryptedHex.charAt(encryptedIndex++)) << 4;
			// For "FE", 15 << 4 = 240 and 240 + 14 = 254, which casts to byte -2.
			int lowNibble = "0123456789ABCDEF".indexOf(encryptedHex.charAt(encryptedIndex++));
			
			// Add together to create bytes
			encryptedBytes[i] = (byte)(highNibble + lowNibble);
		}
		
		// Return decryption
		return this.decrypt(encryptedBytes);
	}
	
	// NEW METHOD - REVERSE STRING
	private static String reverse(String toReverse)
	{
		// String buffer to return
		StringBuffer output = new StringBuffer();
		
		// Iterate through input
		for (int i = toReverse.length() - 1; i >= 0; --i)
			// Take char and add to end
			output.append(toReverse.charAt(i));
		
		// All done
		return output.toString();
	}
	
	// NEW METHOD - SCRAMBLE STRING
	private String scramble(String toScramble, String customAlphabet)
	{
		// Variables
		long kombi = 1;
		// 'A' (index 0) and characters outside this set are skipped, so no factor is zero. "BCD"
		// gives 1*2*3 = 6. The loop stops once the product passes 99999999, so it stays far below
		// the long limit.
		String alphabetic = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
		
		// Iterate through input string
		for (int i = 0; i < toScramble.length(); ++i)
		{
			// If found beyond the first position
			if (alphabetic.indexOf(toScramble.charAt(i)) > 0)
			{
				// Multiply letter position
				kombi = kombi * alphabetic.indexOf(toScramble.charAt(i));
				
				// Stop once the product exceeds eight digits
				if (kombi > 99999999)
					// Exit loop
					break;
			}
		}
		
		// Working copy of the custom alphabet
		StringBuffer reversedCustomAlphabet = new StringBuffer(customAlphabet);
		
		// Turn number into string
		String kombiString = String.valueOf(kombi);
		
		// Iterate through characters
		for (int j = 0; j < kombiString.length(); ++j)
		{
			// Mini-array
			char[] charArray = new char[1];
			charArray[0] = 'A';
			// A single digit is parsed to 0-9, so only the first ten positions of the alphabet are
			// ever picked.
			charArray[0] = kombiString.charAt(j);
			
			// Digit value is used as index into the custom alphabet
			int charIndex = Integer.valueOf(new String(charArray)).intValue();
			
			// Copy and remove item and append to end
			String buffs = reversedCustomAlphabet.substring(charIndex, charIndex + 1);
			// Removing and appending keeps the length. On "ABCD...", digit 2 gives "ABD...C".
			reversedCustomAlphabet.replace(charIndex, charIndex + 1, "");
			reversedCustomAlphabet.append(buffs);
		}
		
		// All finished, return reversed custom alphabet
		return reverse(reversedCustomAlphabet.toString());
	}
	
	// NEW METHOD - GET KEY
	final String[] deriveKeyParts(String rawInput)
	{
		// Convert password string to upper case
		String password = rawInput.toUpperCase();
		
		// Create one-use alphabet
		String alphabetic = new String("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
		
		// String buffer
		StringBuffer cleanedPassword = new StringBuffer();
		
		// Iterate through characters
		for (int i = 0; i < password.length(); ++i)
			// If character is alphanumeric
			if (alphabetic.indexOf(password.charAt(i)) != -1)
				// Add to password
				cleanedPassword.append(password.charAt(i));
		
		// Create custom alphabet
		StringBuffer customAlphabet = new StringBuffer();
		
		// Iterate through cleaned password
		for (int i = 0; i < cleanedPassword.length(); ++i)
			// If character not in custom alphabet
			if (customAlphabet.toString().indexOf(cleanedPassword.charAt(i)) == -1)
				// Add character
				customAlphabet.append(cleanedPassword.charAt(i));
		
		// Iterate through alphabetic
		for (int i = 0; i < alphabetic.length(); ++i)
			// If character not in custom alphabet
			if (customAlphabet.toString().indexOf(alphabetic.charAt(i)) == -1)
				// Add alphabet character
				customAlphabet.append(alphabetic.charAt(i));
		
		// Scramble characters
		String scrambledChar = this.scramble(cleanedPassword.toString(), customAlphabet.toString());
		
		// Get bytes from cleaned password
		byte[] passwordBytes = cleanedPassword.toString().getBytes();
		// The custom alphabet above holds the password's distinct characters in order, then the
		// rest of A-Z0-9, so it always has all 36. A short password repeats to fill 16 bytes, so
		// "AB7" becomes "AB7AB7AB7AB7AB7A". Input with no letters or digits leaves zero bytes, and
		// the modulo throws ArithmeticException. Longer input keeps every byte, but only the first
		// 16 are read.
		byte[] finalPasswordBytes = new byte[16];
		
		// Check there are enough byte
		if (passwordBytes.length < 16)
		{
			// Iterate through 16 bytes
			for (int j = 0; j < 16; ++j)
				// Bytes available
				if (j < passwordBytes.length)
					// Cycle through existing bytes to complete start
					finalPasswordBytes[j] = passwordBytes[j];
			
				else
					// Used cycled bytes
					finalPasswordBytes[j] = passwordBytes[j % passwordBytes.length];
		}
		
		else
			// All bytes available
			finalPasswordBytes = passwordBytes;
		
		// Get padded password string
		String hashedPassword = new String(finalPasswordBytes);
		
		// Variables
		int scrambledCharOffset;
		// Every padded character comes from A-Z0-9, and the scrambled alphabet is a reordering of
		// those 36, so indexOf always finds it.
		int charPos = 0;
		int finalIndex = 0;
		
		// Create string buffer
		StringBuffer scrambledPassword = new StringBuffer();
		
		// Iterate fixed number of times
		for (int h = 0; h < 16; ++h)
		{
			// Get offset of this char in scrambled string
			scrambledCharOffset = scrambledChar.indexOf(hashedPassword.charAt(h));
			// The index is the offset times the loop index, so h = 0 always picks position 0.
			// Larger values wrap modulo 35: offset 20 at h = 3 gives 60, and 60 % 35 = 25.
			finalIndex = scrambledCharOffset * h;
			
			// Check for index out of bounds
			if (finalIndex > scrambledChar.length() - 1)
				// Work remaining index
				finalIndex = finalIndex % (scrambledChar.length() - 1);
			
			// Add character at index position
			scrambledPassword.append(scrambledChar.charAt(finalIndex));
		}
		
		// Create output strings
		String[] output = new String[4];
		// The 16 characters are split into four groups of four.
		output[0] = scrambledPassword.toString().substring(0, 4);
		output[1] = scrambledPassword.toString().substring(4, 8);
		output[2] = scrambledPassword.toString().substring(8, 12);
		output[3] = scrambledPassword.toString().substring(12, 16);
		
		// Return parts
		return output;
	}
	
	// NEW METHOD - MD5 HASH
	// Static as not dependent on any instance fields
	public static String md5Hex(String toMd5)
	{
		// The result is 32 uppercase hex characters. Adding 0x100 forces three digits, so
		// substring(1, 3) keeps a leading zero: 0x0A gives "10A", which becomes "0A".
		try
		{
			// Get instance
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			
			// Get digest from bytes
			byte[] digest = messageDigest.digest(toMd5.getBytes());
			
			// Create string buffer for output
			StringBuffer hexString = new StringBuffer();
			
			// Iterate through digest bytes
			for (int b = 0; b < digest.length; b++)
				hexString.append(Integer.toHexString(0x0100 + (digest[b] & 0x00FF)).toUpperCase().substring(1, 3));
			
			// Return hash
			return hexString.toString();
		}
		
		catch (NoSuchAlgorithmException ex)
		{
			return null;
		}
	}
}
