/*
 * Provides one lazily created, shared SecurityManager. getInstance ignores its Context, and the
 * class declares no other members.
 */
package gedi;

import android.content.Context;

public class SecurityManager implements PosFeature {

    private static SecurityManager instance;

    private SecurityManager() {
    }


    protected static SecurityManager getInstance(Context context) {
        synchronized (SecurityManager.class) {
            if (instance == null) {
                instance = new SecurityManager();
            }
            return instance;
        }
    }


}
