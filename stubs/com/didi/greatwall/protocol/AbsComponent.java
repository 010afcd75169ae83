/*
 * Stand-in for the verification host's component base class.
 */
package com.didi.greatwall.protocol;

public abstract class AbsComponent implements Component {
}
