/*
 * Marker class carrying the data binding build annotation; it has no members.
 */
package app.core;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
