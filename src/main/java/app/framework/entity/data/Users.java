/*
 * Reply wrapper for one User; a null data field reads as a new empty User.
 */
package app.framework.entity.data;

public class Users extends Ret {

    private User data;

    public User getData() {
        return data == null ? new User() : data;
    }

    public void setData(User data) {
        this.data = data;
    }

}
