package com.garmetro.charge.pay;

import java.io.Serializable;

/**
 * Base of the pay parameter objects.
 */
public class BaseObject implements Serializable {
}
