package app.core;

public enum ToObservableFunction implements Function2<SingleSource<Object>, FlowableSource<Object>> {
    INSTANCE;

    @Override
    public FlowableSource<Object> apply(SingleSource<Object> t) throws Exception {
        return new FlowableFromSource<Object>(t);
    }

    @SuppressWarnings("unchecked")
    public static <T> Function2<SingleSource<T>, FlowableSource<T>> instance() {
        return (Function2)INSTANCE;
    }
}
