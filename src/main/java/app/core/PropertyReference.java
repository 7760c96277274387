package app.core;

public class PropertyReference extends PropertyBase {

    public PropertyReference(KProperty i, String name, String signature) {
        super(
                NoReceiver.NO_RECEIVER,
                ((KPropertyImpl)i).getOwner(),
                name,
                signature,
                !(i instanceof KMutableProperty) ? 1 : 0
        );
    }

    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    public void set(Object receiver, Object value) {
        getSetter().call(receiver, value);
    }

    @SinceKotlin(
            version = "1.4"
    )
    public PropertyReference(Class owner, String name, String signature, int flags) {
        super(NoReceiver.NO_RECEIVER, owner, name, signature, flags);
    }

    @SinceKotlin(
            version = "1.4"
    )
    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
