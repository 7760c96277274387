/*
 * Error type whose constructors forward an optional cause or error details to ErrorInfo.
 */
package app.core;

public class ScanException extends ErrorInfo
{
    public ScanException()
    {
    }

    public ScanException(Throwable cause)
    {
        super(cause);
    }

    public ScanException(ErrorDetails info)
    {
        super(info);
    }
}
