/*
 * Adapts Kotlin's MutablePropertyReference1 so a one-receiver property can be read and written
 * reflectively. get and set call the reflected getter or setter with the given receiver. Each
 * constructor passes the owner class, name, signature and flags to the base. The first constructor
 * derives the owner from a declaration container and sets the flag to 1 unless that container is a
 * KClass.
 */
package app.core;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.jvm.internal.MutablePropertyReference1;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class PropertyReference extends MutablePropertyReference1 {

    public PropertyReference(KDeclarationContainer i, String name, String signature) {
        // The container must be a ClassBasedDeclarationContainer, or this cast throws
        // ClassCastException.
        super(
                CallableReference.NO_RECEIVER,
                ((ClassBasedDeclarationContainer)i).getJClass(),
                name,
                signature,
                !(i instanceof KClass) ? 1 : 0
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
        super(CallableReference.NO_RECEIVER, owner, name, signature, flags);
    }

    @SinceKotlin(
            version = "1.4"
    )
    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
