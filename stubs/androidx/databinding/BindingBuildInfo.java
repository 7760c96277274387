// Stand-in for androidx.databinding.BindingBuildInfo (the data binding runtime is not served): the marker
// annotation on the generated app.core.DataBindingInfo.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
