// Stand-in for Umeng push (com.umeng.message, not served): only the members this app calls.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;
        public String msg;

        public Result() {
        }
    }
}
