/*
 * Response wrapper around one NewsDetail. getData never returns null and gives a fresh default
 * NewsDetail instead.
 */
package app.framework.entity.data;

public class ArticleDetails extends Ret
{
    private NewsDetail data;


    public ArticleDetails() {}

    public NewsDetail getData() { return data == null? new NewsDetail() : data; }

    public void setData( NewsDetail data ) { this.data = data; }

}
