/*
 * Response wrapper around one Photo. When none is set, getData returns a new Photo instead of
 * null.
 */
package app.framework.entity.data;

public class ArticlePhoto extends Ret
{
    private Photo data;

    public ArticlePhoto() {}

    public Photo getData()
    {
        return data == null? new Photo() : data;
    }

    public void setData( Photo data )
    {
        this.data = data;
    }
}
