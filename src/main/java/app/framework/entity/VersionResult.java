/*
 * Holds update information: an apk url, a current version string, a version date, an integer
 * version code and update notes. Strings start empty and the code starts at 0, so an unset result
 * reads as version code 0 with no url or notes.
 */
package app.framework.entity;

/**
 *  This is the wrapper class that store all the versions's information
 */
public class VersionResult
{
    private String apk_url         = "";
    private String current_version = "";
    private String version_date    = "";
    private int    version_code    = 0;
    private String update_notes    = "";

    public VersionResult() {}

    public String getApkUrl()
    {
        return apk_url;
    }

    public String getCurrentVersion()
    {
        return current_version;
    }

    public String getUpdateNotes()
    {
        return update_notes;
    }

    public int getVersionCode()
    {
        return version_code;
    }

    public String getVersionDate()
    {
        return version_date;
    }

    public void setApkUrl( String apk_url )
    {
        this.apk_url = apk_url;
    }

    public void setCurrentVersion( String current_version )
    {
        this.current_version = current_version;
    }

    public void setUpdateNotes( String update_notes )
    {
        this.update_notes = update_notes;
    }

    public void setVersionCode( int version_code )
    {
        this.version_code = version_code;
    }

    public void setVersionDate( String version_date )
    {
        this.version_date = version_date;
    }
}
