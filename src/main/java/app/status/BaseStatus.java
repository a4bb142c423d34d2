package app.status;

public abstract class BaseStatus implements Recoverable {

    @Override
    public int getCode() {
        // Recoverable statuses give -99 and unrecoverable ones give -100, unless a subclass
        // overrides this.
        return isRecoverable() ? -99 : -100;
    }
}
