/*
 * Holds a status code and raw body bytes; the constructor's Map argument is not stored.
 */
package app.core;

import java.util.Map;

public class ByteResult 
{
    public int statusCode;

    /**
     * 数据
     */
    public byte[] body;


    public ByteResult(int statusCode, byte[] body, Map t) 
    {
        this.statusCode = statusCode;
        this.body = body;

    }

}
