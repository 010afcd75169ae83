package com.weltetor.loc.transfer.adapter;

/**
 * Service through which the host hands the Bluetooth location transfer its service info; the
 * registry names it, nothing in the transfer asks it for anything yet.
 */
public interface IBTServiceInfoProvider {
}
