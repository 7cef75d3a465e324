/*
 * Describes one country choice for a list adapter: an iso code, a display name, a checked flag and
 * a drawable resource id. Every instance reports the same item type.
 */
package app.framework.entity.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *   This is CountryData Model.
 */
public class Iso implements MultiItemEntity
{

    private String iso = "";
    private String name = "";
    /**
     * isCheck starts false and drawable starts at 0, which Android never uses as a resource id, so
     * a default instance has no icon until setDrawable runs.
     */
    private boolean  isCheck = false;
    private int   drawable = 0;

    /**
     * Constructor setting all fields
     */
    public Iso( String iso, String name, boolean isCheck, int drawable )
    {
        this.iso = iso;
        this.name = name;
        this.isCheck = isCheck;
        this.drawable = drawable;
    }

    /**
     * default constructor.
     */
    public Iso() {}

    /**
     * Item type used by the multi-item adapter
     */
    public static final int TYPE = 1;
    /**
     * Returns the shared TYPE constant, the same value getItemType gives for every instance, so
     * code without an instance can match this row type.
     */
    public static int getType()
    {
        return TYPE;
    }

    public int getDrawable()
    {
        return drawable;
    }

    public String getIso()
    {
        return iso;
    }

    @Override
    public int getItemType()
    {
        return TYPE;
    }

    public String getName()
    {
        return name;
    }

    public boolean isCheck()
    {
        return isCheck;
    }

    public void setCheck( boolean check )
    {
        isCheck = check;
    }

    public void setDrawable( int drawable )
    {
        this.drawable = drawable;
    }

    public void setIso( String iso )
    {
        this.iso = iso;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return "Iso{" +
                "iso='" + iso + '\'' +
                ", name='" + name + '\'' +
                ", isCheck=" + isCheck +
                ", drawable=" + drawable +
                '}';
    }
}
