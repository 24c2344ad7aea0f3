package com.ixtetec.ixtetec.activity;

import java.security.Permission;

/**
 * Where the app ends its process (System.exit), the test JVM must go on: the exit is refused with
 * a SecurityException the test expects.
 */
final class ExitGuard extends SecurityManager {
    private final SecurityManager mBefore = System.getSecurityManager();

    static ExitGuard install() {
        ExitGuard guard = new ExitGuard();
        System.setSecurityManager(guard);
        return guard;
    }

    void uninstall() {
        System.setSecurityManager(mBefore);
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("the app ends its process");
    }

    @Override
    public void checkPermission(Permission perm) {
    }
}
