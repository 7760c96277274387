/*
 * Turns a byte source into a String. decodeBytes wraps an array in a stream and hands it to
 * decodeStream, which copies it into memory through StreamCopier with CodecConfig.getDefault() and
 * decodes the buffer, trying UTF-8 first. Both methods return null instead of throwing, and close
 * the streams they create.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class StreamDecoder {

    public static String decodeStream(InputStream data, Long expectedSize) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        String result = null;

        try {
            byteArrayOutputStream = new ByteArrayOutputStream();

            // The boolean returned by copy decides whether anything is decoded, so false leaves
            // result null.
            boolean intContent = StreamCopier.copy(data, expectedSize, byteArrayOutputStream, CodecConfig.getDefault());

            if (intContent) {
                try {
                    result = new String(byteArrayOutputStream.toByteArray(), "utf8");
                } catch (UnsupportedEncodingException e) {
                    // default use ascii code
                    try {
                        // Each fallback runs only when the previous charset name is reported
                        // unsupported, ending with the platform default charset.
                        result = new String(byteArrayOutputStream.toByteArray(), "US-ASCII");
                    } catch (UnsupportedEncodingException ex) {
                        result = new String(byteArrayOutputStream.toByteArray());
                    }
                }
            }
        } catch (Exception e) {
            // Failures while copying or decoding are logged only when SdkLogger.ENABLED is set,
            // and always yield null.
            if (SdkLogger.ENABLED) {
                SdkLogger.logErrorCause("decode exception", e);
            }
        } finally {
            // The buffer is closed on every path, including after an exception.
            FileUtils.closeQuietly(byteArrayOutputStream);
        }

        return result;
    }

    public static String decodeBytes(byte[] data) {
        String result = null;
        // Null input returns null without reaching decodeStream, while an empty array still goes
        // through it.
        if (data == null) {
            if (SdkLogger.ENABLED) {
                SdkLogger.logWarning(SdkLogger.TAG, "data is empty");
            }
            return null;
        }

        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            // The array length is the expected size, so a 10-byte array passes 10L.
            result = StreamDecoder.decodeStream(byteArrayInputStream, (long) data.length);

        } catch (Exception e) {
            // This logs whether or not SdkLogger.ENABLED is set, unlike the handler in
            // decodeStream.
            SdkLogger.logErrorCause(e.getMessage(), e);
        } finally {
            FileUtils.closeQuietly(byteArrayInputStream);
        }

        return result;
    }

}
