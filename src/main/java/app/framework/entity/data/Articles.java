/*
 * Response wrapper around a list of NewsList items. When data is null, getNewsList returns a new,
 * unstored empty list.
 */
package app.framework.entity.data;

import java.util.ArrayList;

/**
 * This is the List of Article
 */
public class Articles extends Ret
{
    private ArrayList<NewsList> data;

    public Articles() { }

    public ArrayList<NewsList> getNewsList() { return data == null? new ArrayList<>() : data; }


    public void setNewsList( ArrayList<NewsList> data ) { this.data = data; }


}
