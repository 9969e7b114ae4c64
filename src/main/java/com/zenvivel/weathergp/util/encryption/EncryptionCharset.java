/*
 * Holds the one charset used to turn text into bytes for the encryption helpers.
 */
package com.zenvivel.weathergp.util.encryption;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EncryptionCharset {
    /** The bytes that are signed are the UTF-8 bytes of the text. */
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
