package app.status;

public abstract class BaseStatus implements Recoverable {

    @Override
    public int getCode() {
        // Headers give -99 and other sections give -100, unless a subclass
        // overrides this.
        return isHeader() ? -99 : -100;
    }
}
