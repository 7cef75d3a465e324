/*
 * Wraps a reply whose data is a list of SourceOffLine entries. The getter returns a new empty list
 * when data is null, so callers can iterate without a check.
 */
package app.framework.entity.data;

import java.util.ArrayList;

public class SourceOffLineRet extends Ret{
    private ArrayList<SourceOffLine> data;

    public ArrayList<SourceOffLine> getSourceOffLine() {
        return data == null ? new ArrayList<SourceOffLine>() : data;
    }

    public void setSourceOffLine(ArrayList<SourceOffLine> data) {
        this.data = data;
    }

}
