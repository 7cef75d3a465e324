/*
 * Carries a typed message with an optional number or text. Each constructor sets the type plus at
 * most one of these, leaving the other at 0 or the empty string.
 */
package app.framework.entity;

public class MessageEvent
{
	private String type = "";
    private int    number = 0;
	private String msg = "";

    public MessageEvent( String type ) { this.type = type; }

	public MessageEvent( String type, int number )
    {
        this.type = type;
        this.number = number;
    }

    public MessageEvent( String type , String msg )
    {
        this.type = type;
        this.msg = msg;
    }

    public int getNumber()
	{
		return number;
	}

	public String getMsg()
	{
		return msg;
	}

	public String getType()
	{
		return type;
	}

    public void setNumber( int number )
	{
		this.number = number;
	}

    public void setMsg( String msg )
	{
		this.msg = msg;
	}

    public void setType( String type )
	{
		this.type = type;
	}
}
