// Plain stand-in for Umeng push (com.umeng.message.common.inter): no network.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}
