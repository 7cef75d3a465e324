package app.framework.entity.data;

/**
 *  This class holds the various User's Auth information  return from the Server
 */
public class AuthRet extends Ret
{
    private Auth data;

     /**
     * default constructor
     */
    public AuthRet() { }


    /**
     * Never returns null; a new empty Auth is returned and not stored.
     */
    public Auth getAuthRet()
    {
        return data == null? new Auth() : data;
    }

    public void setAuthRet( Auth data )
    {
        this.data = data;
    }

    @Override
    public String toString()
    {
        // Prints the raw field, so "null" appears when no auth data was set.
        return "AuthRet{" +
                "data=" + data +
                '}';
    }
}
