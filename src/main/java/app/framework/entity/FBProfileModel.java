/*
 * Wraps a Facebook profile record that holds a url and an is_silhouette flag.
 */
package app.framework.entity;

/**
 *  get the user's Facebook profile .
 */
public class FBProfileModel
{
    private Profile data;

    public FBProfileModel() {}

    public Profile getData()
    {
        // With no profile set, returns a new empty Profile so callers need no null check. That
        // object is not stored, so changes made to it are lost.
        return data == null? new Profile() : data;
    }

    public void setData( Profile data )
    {
        this.data = data;
    }

    /**
     *  This class represent the Facebook user's profile
     */
    public static class Profile
    {
        private String url  = "";
        private boolean is_silhouette = false;

        public Profile() {}

        public String getUrl() { return url; }

        public boolean isIs_silhouette() { return is_silhouette; }

        public void setIs_silhouette( boolean is_silhouette ) { this.is_silhouette = is_silhouette; }

        public void setUrl( String url ) { this.url = url; }

    }

}
