/*
 * Reply wrapper for a list of Source; a null data field reads as a new empty list.
 */
package app.framework.entity.data;

import java.util.ArrayList;

public class SourceRet extends Ret{
    private ArrayList<Source> data;

    public ArrayList<Source> getSourceRet() {
        return data == null ? new ArrayList<Source>() : data;
    }

    public void setSourceRet(ArrayList<Source> data) {
        this.data = data;
    }

}
