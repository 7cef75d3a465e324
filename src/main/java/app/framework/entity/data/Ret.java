/*
 * Carries the fields common to every server reply: an error code, an error message and a now
 * string. The list and user reply classes inherit them through extends.
 */
package app.framework.entity.data;

import java.io.Serializable;

public class Ret implements Serializable{

    private String now = "";
    private int error_code = 0;
    private String error_msg = "";

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getNow() {
        return now;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public void setNow(String now) {
        this.now = now;
    }
}
