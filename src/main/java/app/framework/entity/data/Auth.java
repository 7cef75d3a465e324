package app.framework.entity.data;

import java.io.Serializable;

/**
 * The user record in the register, login and logout replies (AuthRet's data).
 */
public class Auth implements Serializable {

    /**
     * Fields start as empty strings, and auth_type starts as 0, which is neither of the listed
     * types.
     */
    private String id = "";
    private String name = "";
    private String profile = "";
    /**
     * 1 Facebook, 3 Twitter.
     */
    private int auth_type = 0;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfile() {
        return profile;
    }

    public int getAuth_type() {
        return auth_type;
    }
}
