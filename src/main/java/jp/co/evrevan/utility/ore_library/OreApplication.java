/*
 * Supplies the plain ConstData; a build that needs other values returns a subclass here instead.
 */
package jp.co.evrevan.utility.ore_library;

/**
 * The app's Application class, named in the manifest.
 */
public class OreApplication extends OreApplicationBase {

    @Override
    protected ConstData getConstData() {
        return new ConstData();
    }
}
