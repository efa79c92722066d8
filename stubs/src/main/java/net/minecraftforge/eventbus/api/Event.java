// Stand-in for Forge 36: base of every bus event, with cancel state and result.
package net.minecraftforge.eventbus.api;

public class Event {
    public enum Result { DEFAULT }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    /** True when this class or a superclass carries {@link Cancelable}. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != Event.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException(
                    "Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        result = value;
    }
}
