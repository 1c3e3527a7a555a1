/* Stand-in for the maker's framework library, which no registry serves. */
package jp.co.evrevan.framework;

import android.app.Application;

/**
 * Application that makes the framework's one instance on MobaFrameworkLib.getInstance's first call.
 */
public abstract class MobaFrameworkLibApplication extends Application {

    public abstract MobaFrameworkLib createFrameworkInstance() throws MobaFrameworkException;
}
