package app.pool;

/**
 * The recycled-state flag that FactoryPools flips on acquire and release.
 */
public abstract class StateVerifier {
    public abstract void setRecycled(boolean isRecycled);
}
