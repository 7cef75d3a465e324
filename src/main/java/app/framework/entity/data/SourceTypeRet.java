/*
 * Reply wrapper holding the list of SourceType entries; the getter returns a new empty list
 * instead of null.
 */
package app.framework.entity.data;

import java.util.ArrayList;

public class SourceTypeRet extends Ret{
    private ArrayList<SourceType> data;

    public ArrayList<SourceType> getSourceTypeRet() {
        return data == null ? new ArrayList<SourceType>() : data;
    }

    public void setSourceTypeRet(ArrayList<SourceType> data) {
        this.data = data;
    }

}
